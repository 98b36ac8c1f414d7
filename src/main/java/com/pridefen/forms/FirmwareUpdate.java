/*
 * Shows firmware update progress for a programming interface. The caller stores every value
 * through setItems, then calls run, where javaFirmUpCmd selects create, update, or
 * show-final-state-then-close. The create path also runs whenever the shell is missing or
 * disposed, whatever the command. The form shows a picture chosen by imageInt beside the
 * detected-interface text, original, current and update firmware rows with versions, and a
 * progress line; bkgColor sets the background colour.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class FirmwareUpdate implements Runnable
{
    Display disp;
    Shell shell;
    Shell parentShell;
	public Label picLabel;
	private Image img;
	public Label interfaceDetectedLabel;
	public Label orgFirmLabel;
	public Label curFirmLabel;
	public Label upFirmLabel;
	public Label updateFormLabel;
	public Label orgVerLabel;
	public Label curVerLabel;
	public Label upVerLabel;
	
	/**
	 * Read by run on each call and set through setItems.
	 */
	public short javaFirmUpCmd;
	public String javaTitle = "";
	public String interfaceDetectedString = "";
	public String originalFirmwareString = "";
	public String currentFirmwareString = "";
	public String updateFirmwareString = "";
	public String originalVersion = "";
	public String currentVersion = "";
	public String updateVersion = "";
	public short imageInt = 0;  
	public short bkgColor = 0;
	public String outs = "";

    
    public void run()
    { 
    	disp = PlatformUI.getWorkbench().getDisplay();
		parentShell  = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    	// 0 = create, 1 = update, 2 = close
    	if((javaFirmUpCmd == 0) ||(shell == null) || (shell.isDisposed())) { 
			shell = new Shell(parentShell, SWT.DIALOG_TRIM); 
			createContents();
			shell.open();
			shell.layout();
    	}	
		// A command of 1 with no live shell first creates the form in the block above, then
		// updates it here in the same call.
		if((javaFirmUpCmd == 1) && (!shell.isDisposed())){
			updateContents();	
			shell.update();
			shell.setActive(); 
		}
    	// The final state is held for one second, then the form closes. The event loop runs
    	// during the hold, so the final state is painted.
    	if(javaFirmUpCmd == 2){
  			// On the final call only the colour, the interface text and the current version are
  			// refreshed.
  			setBkgColor(bkgColor); 
			interfaceDetectedLabel.setText(interfaceDetectedString);
			curVerLabel.setText(currentVersion);
			shell.update();
			shell.setActive();
			// The timer disposes the shell after 1000 ms, and the loop exits once it is disposed,
			// whether by the timer or by the user, so run returns only then.
			disp.timerExec(1000, this::close);
			while(!shell.isDisposed())
				if(!disp.readAndDispatch()) disp.sleep();
    	}
    }    

	public void close()
	{
  		if(!shell.isDisposed()) shell.dispose();
	}
	
    /**
     * 1 gives green, 2 gives maroon, and any other value gives the default gray. The update()
     * calls ask for the repaint at once; under GTK it is drawn when the event loop runs.
     */
    private void setBkgColor(short bkgColor){
		Color defaultColor = new Color(disp, JFS.BACKGROUND_GRAY);
        Color maroon = new Color(disp, JFS.MAROON);
        Color green = new Color(disp, JFS.GREEN);
        Color color;
		switch(bkgColor){
		case 0  : color = defaultColor; break;
		case 1  : color = green; break;
		case 2  : color = maroon; break;
		default : color = defaultColor;	break;	
		}
     	// Because createContents set INHERIT_FORCE, the labels take this shell background too.
     	shell.setBackground(color);
     	shell.update();
     	picLabel.update();
     	interfaceDetectedLabel.update();
     	orgFirmLabel.update();
      	curFirmLabel.update();
      	upFirmLabel.update();
    	updateFormLabel.update();
     	orgVerLabel.update();
    	curVerLabel.update();
    	upVerLabel.update();
   
    }
    
    /**
     * Only stores the values; nothing on screen changes until run is called.
     */
    public void setItems(short javaFirmUpCmd, String javaTitle, String interfaceDetectedString, String originalFirmwareString, String currentFirmwareString,
    		String updateFirmwareString, String originalVersion, String currentVersion, String updateVersion, short imageInt, short bkgColor, String outs){
    	
    	
    	
    	this.javaFirmUpCmd = javaFirmUpCmd;
    	this.javaTitle = javaTitle;
    	this.interfaceDetectedString = interfaceDetectedString;
    	this.originalFirmwareString  = originalFirmwareString;
    	this.currentFirmwareString  = currentFirmwareString;
    	this.updateFirmwareString = updateFirmwareString;
    	this.originalVersion   = originalVersion;
    	this.currentVersion   = currentVersion;
    	this.updateVersion = updateVersion;
    	this.imageInt   = imageInt;
    	this.bkgColor = bkgColor;
    	this.outs = outs;
    	
    }
    
  	protected void updateContents()
  	{
   		// Updates change only the progress line; the other strings from setItems are reapplied
   		// only by a create or by the final call.
   		updateFormLabel.setText(outs);
		updateFormLabel.pack();  
    	shell.setBackgroundMode(SWT.INHERIT_FORCE);
 		shell.pack();
	}
	
	protected void createContents()
  	{
		Rectangle bounds;
		bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
				
          
        /* set layout for the shell */
		GridLayout layout = new GridLayout(3, false);
		shell.setLayout(layout);
		
        shell.setBackgroundMode(SWT.INHERIT_FORCE);

       
		GridData data = new GridData();
		// Spanning five rows keeps the picture in the first column beside the interface text, the
		// three firmware rows and the progress line.
		data.verticalSpan = 5;
		picLabel = new Label(shell, SWT.None);
		// Values 0 to 4 pick a bundled picture. Any other value keeps whatever img already holds,
		// which is none on first creation. A new picture disposes the one it replaces.
		Image old = img;
		switch(imageInt){
		case 0 : img = JFS.loadImage(disp, "/images/firmwareUpdate/multilink_universal_small.bmp");break;
		case 1 : img = JFS.loadImage(disp, "/images/firmwareUpdate/parallel_ml_small.bmp");break;
		case 2 : img = JFS.loadImage(disp, "/images/firmwareUpdate/cyclonepro_small.bmp");break;
		case 3 : img = JFS.loadImage(disp, "/images/firmwareUpdate/cyclonemax_small.bmp");break;
		case 4 : img = JFS.loadImage(disp, "/images/firmwareUpdate/tower_image.bmp");break;
		default:break;
		}
		if (old != null && old != img) old.dispose();
		picLabel.setImage(img);
		picLabel.setLayoutData(data);
		picLabel.pack();
		
		
		
		data = new GridData();
		data.horizontalSpan = 2;
		// The width hint gives the wrapping label a width, so long interface text breaks onto more
		// lines instead of widening the form.
		data.widthHint = 500;
		interfaceDetectedLabel = new Label(shell, SWT.WRAP);
		interfaceDetectedLabel.setText(interfaceDetectedString);
		interfaceDetectedLabel.setLayoutData(data);
		
	
		orgFirmLabel = new Label(shell, SWT.None);
		orgVerLabel = new Label(shell, SWT.None);
		curFirmLabel = new Label(shell, SWT.None);
		curVerLabel = new Label(shell, SWT.None);
		upFirmLabel = new Label(shell, SWT.None);
		upVerLabel = new Label(shell, SWT.None);


		data = new GridData();
		data.horizontalSpan = 2;
		updateFormLabel = new Label(shell, SWT.WRAP);
		updateFormLabel.setLayoutData(data);


		
		shell.setText(javaTitle);
		interfaceDetectedLabel.pack(); 
		orgFirmLabel.setText(originalFirmwareString);
		curFirmLabel.setText(currentFirmwareString);
		upFirmLabel.setText(updateFirmwareString);
		orgVerLabel.setText(originalVersion);
		curVerLabel.setText(currentVersion);
		upVerLabel.setText(updateVersion);
		updateFormLabel.setText(outs);
		updateFormLabel.pack();  
		
		orgVerLabel.setForeground(new Color(disp, JFS.BLUE));
		curVerLabel.setForeground(new Color(disp, JFS.BLUE));
		upVerLabel.setForeground(new Color(disp, JFS.BLUE));
		
		shell.pack();
		
		// Centres the packed form on the workbench window; for example, a window at x 0, 1200
		// wide, and a form 600 wide gives x 300.
		shell.setLocation(bounds.x + (bounds.width - shell.getSize().x)/2,bounds.y + (bounds.height - shell.getSize().y)/2);
		
		setBkgColor(bkgColor);
		
		// the original firmware row is only shown for image 0
		if(imageInt != 0){
			data = new GridData();
			// Excluded cells are skipped by GridLayout, so the later rows move up instead of
			// leaving a blank row.
			data.exclude = true;
			orgFirmLabel.setVisible(false);
			orgFirmLabel.setLayoutData(data);

			data = new GridData();
			data.exclude = true;
			orgVerLabel.setVisible(false);
			orgVerLabel.setLayoutData(data);	

		}
	
  	}

}
