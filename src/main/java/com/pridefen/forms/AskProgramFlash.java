/*
 * Modal yes/no dialog asking whether to erase and program flash memory. run resets result to
 * false, builds the shell over the first workbench shell and runs a nested event loop until a
 * button or the window trim disposes it. The caller then reads getResult, which is true only if
 * Yes was clicked in that run.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class AskProgramFlash implements Runnable{
	
	protected Shell shell;
	Shell parentShell;
	Display disp;
	private boolean result;
	
	public void run() {
	
		// Reset on every run so that closing through the trim reports false even after an earlier
		// run returned true.
		result = false;
		disp = PlatformUI.getWorkbench().getDisplay();
		parentShell = PlatformUI.getWorkbench().getDisplay().getShells()[0];
		shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
		createContents();
		
		/* Opening the Shell */
	    shell.open();
	    /* Setup Layout Default/maximum size */
        shell.layout();
        shell.setActive();
	   
        /* Poll for Events */
        while (!shell.isDisposed()) {
    		// Sleeps when no event is pending so the loop does not busy-wait while the dialog is
    		// open.
    		if (!disp.readAndDispatch()) {
    			disp.sleep();
    		}
    	}
		
	}
	
	public void close(){
		
		if(!shell.isDisposed())
			shell.dispose();
		
	}
	
	/**
	 * @return the result
	 */
	public boolean getResult() {
		return result;
	}

	protected void createContents(){
		/*Open a window that is centered*/
		Rectangle bounds = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow()
		.getShell()
		.getBounds();
		
		int width = 558;
	    int height = 117;
		
		// Centers the dialog on the active window: with a window at x = 0 that is 1000 wide, x =
		// (1000 - 558) / 2 = 221.
		int x = bounds.x + (bounds.width - width) / 2;
	    int y = bounds.y + (bounds.height - height) / 2;
	    Rectangle newBounds = new Rectangle(x, y, width, height);
	    
	    shell.setBounds(newBounds);
		/*Functionality of Form*/
		shell.setText("Erase and Program Flash?");
		
		Label label = new Label(shell, SWT.NONE);
		label.setText("Label");
		label.setBounds(10, 10, 49, 49);
		// The image is shown in place of the label's placeholder text.
		Image img = JFS.loadImage(disp, "/images/advProgrammingOptions/chip.bmp");
		label.setImage(img);
		// The image and the bold font below are freed when their labels are disposed, since SWT
		// leaves such resources allocated otherwise.
		label.addDisposeListener(e -> img.dispose());
		
		Button yesButton = new Button(shell,SWT.NONE);
		yesButton.setText("Yes");
		yesButton.setBounds(80, 51, 314, 23);
		yesButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				// result must be set before close, because close ends the event loop and run
				// returns right after.
				result = true;
				close();
			}
		});
		
		Label loadImageContainsLabel = new Label(shell, SWT.NONE);
		Font font = new Font(disp,"",10,SWT.BOLD);
		loadImageContainsLabel.setFont(font);
		loadImageContainsLabel.addDisposeListener(e -> font.dispose());
		loadImageContainsLabel.setText("Load image contains flash memory data. Erase and Program flash?");
		loadImageContainsLabel.setBounds(77, 10, 430, 23);

		Button noButton = new Button(shell,SWT.NONE);
		noButton.setText("No");
		noButton.setBounds(406, 51, 101, 23);
		noButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent evt) {
				// Sets false explicitly even though run already reset it, so No always reports
				// false.
				result = false;
				close();
			}
		});
	}
}
