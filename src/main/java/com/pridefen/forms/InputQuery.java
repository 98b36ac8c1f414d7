/*
 * Shows a small modal dialog with a wrapping caption, one text field and OK and Cancel buttons,
 * and blocks the calling thread in its own event loop until the dialog is closed. A caller first
 * passes the title, caption and starting text through setItems, then calls run, then reads
 * getInput and isNewInputSelected. OK or Enter stores the field's text and sets the flag, while
 * Cancel or Escape stores the starting text and clears it. Closing from the window frame leaves
 * the empty input and cleared flag that run set at its start.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class InputQuery implements Runnable 
{
	private Text inputText;
	private Button okButton;
	private Button cancelButton;
	private Label captionLabel;
	private Shell shell;
	private Shell parentShell;
	private String input;
	private boolean newInputSelected = false;
	private String header;
	private String caption;
	private String value;
	
	/**
	 * Must be called on the display's UI thread after setItems, because a null caption fails in
	 * createContents when its length is taken. The loop below returns only once a listener or the
	 * window frame disposes the shell.
	 */
	public void run()
	{
		Display disp = PlatformUI.getWorkbench().getDisplay();
		newInputSelected = false;
		input = "";
		parentShell = PlatformUI.getWorkbench().getDisplay().getShells()[0];
		shell = new Shell(parentShell, SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE);
		this.createContents(header, caption, value);
	   	shell.open();
		shell.layout();
		shell.setActive();
		while (!shell.isDisposed())
		{
			if (!disp.readAndDispatch()) disp.sleep();
		}		
	}
	
	public void close()
	{
		if (!shell.isDisposed())
		{
			shell.dispose();
		}
	}
	
    protected void createContents(String header, String caption, String value) 
	{
		// Kept final so the key and selection listeners below can hand the starting text back on
		// cancel.
		final String orignalValue = value;
		Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
		
		// Set window icon
        shell.setImage( PlatformUI.getWorkbench().getDisplay().getShells()[0].getImage());
        
        // Create layout
		captionLabel = new Label(shell,SWT.WRAP);
		inputText = new Text(shell,SWT.BORDER);
		okButton = new Button(shell,SWT.NONE);
		cancelButton = new Button(shell,SWT.NONE);
		
		// Initial values
		int shellWidth = 222;
		int shellHeight = 135;
		// Centres the 222-pixel width over the active workbench window, and the vertical centre
		// uses the starting height of 135.
		int shellX = bounds.x + (bounds.width-shellWidth)/2;
		int shellY = bounds.y + (bounds.height-shellHeight)/2;
		int captionLabelX = 10;
		int captionLabelY = 10;
		int captionLabelWidth = shellWidth - 10;
		// Gives one 15-pixel row per ceil(222/8)=28 caption characters, rounded up. A 60-character
		// caption needs 3 rows, or 45 pixels, and an empty caption gets height 0.
		int captionLabelHeight =  15*(int) Math.ceil((float) caption.length()/Math.ceil(shellWidth/8.0f));
		int inputTextX = 10;
		int inputTextY = captionLabelY + captionLabelHeight + 10;
		int inputTextWidth = shellWidth - 20;
		int inputTextHeight = 25;
		int buttonX = 10;
		int buttonY = inputTextY + inputTextHeight + 10;
		int buttonWidth = 90;
		int buttonHeight = 25;
		int buttonNumber = 1;
		
		// Ensure minimum shell height
		if (shellHeight < 40 + captionLabelHeight + inputTextHeight + buttonHeight + 25)
		{
			// Grows the shell only when the caption needs two or more rows. With 45 pixels, 135 <
			// 115+45, so the height becomes 120+45=165, while a single 15-pixel row keeps 135.
			shellHeight = 40 + captionLabelHeight + inputTextHeight + buttonHeight + 30;
		}
		
		// Resize components
		shell.setBounds(shellX, shellY, shellWidth, shellHeight);
		shell.setText(header);
		captionLabel.setBounds(captionLabelX, captionLabelY, captionLabelWidth, captionLabelHeight);
		captionLabel.setText(caption);
		inputText.setBounds(inputTextX, inputTextY, inputTextWidth, inputTextHeight);
		inputText.setText(value);	
		inputText.setFocus();
		// The same Escape/Enter handling is attached to the field and to both buttons, so the keys
		// work wherever the focus sits.
		inputText.addKeyListener
		(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) 
			{
				// Cancel key
				if (e.keyCode == SWT.ESC)
				{
					setInput(orignalValue);
					setNewInputSelected(false);
					close();
				}
				// Return key
				if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR))
				{
					setInput(inputText.getText());
					setNewInputSelected(true);
					close();
				}
			}
		});		
		// Button n sits at n*10 + (n-1)*90, which puts OK at x=10 and Cancel at x=110 and leaves
		// 10 pixels between them.
		okButton.setBounds(buttonNumber*buttonX + (buttonNumber-1)*buttonWidth, buttonY, buttonWidth, buttonHeight);
		buttonNumber++;
		cancelButton.setBounds(buttonNumber*buttonX + (buttonNumber-1)*buttonWidth, buttonY, buttonWidth, buttonHeight);
		buttonNumber++;
		okButton.setText("OK");
		okButton.addSelectionListener
		(new SelectionAdapter()
		{
			public void widgetSelected (SelectionEvent e)
			{
					setInput(inputText.getText());
					setNewInputSelected(true);
					close();
			}
		});
		okButton.addKeyListener
		(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) 
			{
				// Cancel key
				if (e.keyCode == SWT.ESC)
				{
					setInput(orignalValue);
					setNewInputSelected(false);
					close();
				}
				// Return key
				if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR))
				{
					setInput(inputText.getText());
					setNewInputSelected(true);
					close();
				}
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.addSelectionListener
		(new SelectionAdapter()
		{
			public void widgetSelected (SelectionEvent e)
			{
					// Cancel hands back the starting text rather than the edited one.
					setInput(orignalValue);
					setNewInputSelected(false);
					close();
			}
		});
		cancelButton.addKeyListener
		(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) 
			{
				// Cancel key
				if (e.keyCode == SWT.ESC)
				{
					setInput(orignalValue);
					setNewInputSelected(false);
					close();
				}
				// Return key
				if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR))
				{
					setInput(inputText.getText());
					setNewInputSelected(true);
					close();
				}
			}
		});
	}
    
	/**
	 * Only stores the strings, which take effect on the next run.
	 */
	public void setItems(String header, String caption, String value)
	{
		this.header = header;
		this.caption = caption;
		this.value = value;
	}
	public String getInput()
	{
		return input;
	}
	
	public void setInput(String input)
	{
		this.input = input;
	}

	public boolean isNewInputSelected() 
	{
		return newInputSelected;
	}

	public void setNewInputSelected(boolean newInputSelected) 
	{
		this.newInputSelected = newInputSelected;
	}	
}
