/*
 * Shows a modal "Advanced Options" dialog built around OptionsDialog and turns the user's choices
 * into an OptionsResponse. A caller passes settings with setData and then invokes run. The data's
 * function code picks what run does: 1 creates and opens the shell, 2 or 3 refresh the open dialog
 * and wait again, and 4 or any other value disposes it. While waiting, run pumps the event loop
 * until the Done button, the window's close button, an alternative algorithm choice or disposal
 * ends the wait. generateOutputs then copies widget state into the shared response that
 * getResponse returns. The shell, dialog and flags persist across calls, so function 1 must run
 * before 2, 3 or 4.
 */
package com.pridefen.forms.advProgrammingOptions;

import com.pridefen.debugView.CoreDebug;
import com.pridefen.forms.advProgrammingOptions.data.OptionsData;
import com.pridefen.forms.advProgrammingOptions.data.OptionsResponse;
import com.pridefen.forms.advProgrammingOptions.widget.OptionsDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class AdvProgrammingOptions implements Runnable
{
	private OptionsDialog optionsDialog;
	/**
	 * Created only by function 1 and reused by later calls; close and generateOutputs dereference
	 * it, so calling them before a first open throws NullPointerException.
	 */
	Shell shell;
	Display disp;
	private Shell parentShell;
	/**
	 * Set by the Done button and by the window's close handler; run clears both on entry so that a
	 * refresh waits anew.
	 */
	private boolean closeRequest = false;
	private boolean abortRequest = false;
	private OptionsData data;
	/**
	 * One response object for the life of this instance; generateOutputs overwrites its fields on
	 * each call and getResponse hands out this same object.
	 */
	private OptionsResponse response = new OptionsResponse();
	
	public void run()
	{
		 // Widget creation and readAndDispatch below are legal only on the display's own thread,
		 // so run has to be executed there.
		 disp=PlatformUI.getWorkbench().getDisplay();
		 parentShell=PlatformUI.getWorkbench().getDisplay().getShells()[0];
		 closeRequest=false;
		 abortRequest=false;
		 switch(data.getFunction())
		 {
			 case 1:
			 {
				shell = new Shell(parentShell, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);	
		     	// Closing by the window button records an abort and captures outputs at once,
		     	// while the shell still exists, because generateOutputs does nothing once the
		     	// shell is disposed.
		     	shell.addListener(SWT.Close, new Listener() 
		     	{
		     			   public void handleEvent(Event event) 
		     			   {
		     				   abortRequest = true;
		     				   generateOutputs();
		     				   shell.setVisible(false);
		     				   // the shell is only really closed when the close function was requested
		     				   event.doit = data.getFunction() == 4;
		     			   }
		     		  });
		     	shell.setImage(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getImage());		
		     	Rectangle bounds=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
			    int shellWidth = 610;
			    int shellHeight = 550;
			    // Centres the dialog over the workbench window: for a window at x=0 with width
			    // 1920, shellX = 0 + (1920 - 610) / 2 = 655. A window narrower than 610 gives a
			    // negative offset. pack() below replaces the size with the content's preferred
			    // size but keeps this location.
			    int shellX=bounds.x+((bounds.width-shellWidth)/2);
			    int shellY=bounds.y+((bounds.height-shellHeight)/2);
			    Rectangle shellBounds = new Rectangle(shellX,shellY,shellWidth,shellHeight);
			    shell.setBounds(shellBounds);
			    shell.setText("Advanced Options");
		    
		    	optionsDialog = new OptionsDialog(shell,data);
		    	// Cleared before the wait loop so that a stale choice cannot end it at once.
		    	optionsDialog.setAlternativeAlgorithmChosen(false);
		    	optionsDialog.getDoneButton().addSelectionListener(new SelectionAdapter() 
		    	{
		    		public void widgetSelected(SelectionEvent e) 
		    		{
		    			CoreDebug.writeDebug(1, "ADV PROG OPT = DONE PRESSED");
		    			closeRequest = true;
		    		}
		    	});
			    shell.pack();
			    shell.open();
			    shell.layout();
			    shell.setActive();
				
			    // Dispatches events until any of the four exit conditions holds; sleep yields the
			    // thread while no event is pending.
			    while (!shell.isDisposed() && !optionsDialog.isAlternativeAlgorithmChosen() && !closeRequest && !abortRequest) 
			    {
			    	if (!disp.readAndDispatch()) 
			    	{
			    		disp.sleep();
			    	}
			    }		
			    CoreDebug.writeDebug(1, "ADV PROG OPT SHELL DISPOSED =" + shell.isDisposed());
			    CoreDebug.writeDebug(1, "ADV PROG OPT ALT ALG CHOSEN =" + optionsDialog.isAlternativeAlgorithmChosen());
			    CoreDebug.writeDebug(1, "ADV PROG OPT close Request =" + closeRequest);
			    CoreDebug.writeDebug(1, "ADV PROG OPT Abort Request =" + abortRequest);
			    // Runs even if the shell was disposed, in which case it changes nothing and the
			    // response keeps its earlier values.
			    generateOutputs();
			    break;
			   }
			   
			   case 2:
			   case 3:
			   {
				   // This refreshes the existing dialog in place with the new data. The flags
				   // cleared above and the algorithm choice cleared here let the loop wait again.
				   optionsDialog.update(data);
				   optionsDialog.setAlternativeAlgorithmChosen(false);
				   while (!shell.isDisposed() && !optionsDialog.isAlternativeAlgorithmChosen() && !closeRequest && !abortRequest) 
					{
						if (!disp.readAndDispatch()) 
					   	{
					   		disp.sleep();
					   	}
					}		
				   generateOutputs();
				   break;
			   }
			   case 4:
			   {
				   close();
				   break;
			   }
			   // Any other code, including the field default 0, also disposes the shell.
			   default:
			   {
				   close();
				   break;
			   }
		 }
		 
		
	}
	
	public void setData(OptionsData data)
	{
		this.data=data;
		// Logs the ten alternative algorithm names labelled 1 to 10 for getters 0 to 9. The
		// reference is kept, not copied, so later changes to data, such as a new function code,
		// are seen by the next run and by the close handler.
		CoreDebug.writeDebug(1, String.format("ADV PROG OPT ALT ALGS = 1- %s 2 - %s 3- %s 4- %s 5- %s 6 -%s 7 -%s 8 -%s 9 -%s 10 - %s",
						data.getAltAlgorithm0(),
						data.getAltAlgorithm1(),
						data.getAltAlgorithm2(),
						data.getAltAlgorithm3(),
						data.getAltAlgorithm4(),
						data.getAltAlgorithm5(),
						data.getAltAlgorithm6(),
						data.getAltAlgorithm7(),
						data.getAltAlgorithm8(),
						data.getAltAlgorithm9()));
	}
		
	/**
	 * Does nothing once the shell is disposed. The command checks run in order and a later one
	 * overrides an earlier one: with both closeRequest and abortRequest set, the command ends as
	 * 3. If none holds, the command keeps whatever the response last had.
	 */
	private void generateOutputs()
	{
		if(!shell.isDisposed())
		{
			// command: 1 = alternative algorithm chosen, 2 = done, 3 = aborted
			if(optionsDialog.isAlternativeAlgorithmChosen())
				response.setCommand((short)1);
			
			if(closeRequest)
				response.setCommand((short)2);
			
			if (abortRequest)
			{
				response.setCommand((short)3);			
			}
			
			response.setAskProgram(optionsDialog.getAlwaysEraseCheckButton().getSelection());
			// A disabled combo reports index 0. Otherwise the selection index is cast to short,
			// and SWT returns -1 when nothing is selected.
			if (!optionsDialog.getFlashAlgorithmCombo().isEnabled())											
			{
					response.setCurrentAlgorithmIdx((short)0);
			}
			else
				response.setCurrentAlgorithmIdx((short)optionsDialog.getFlashAlgorithmCombo().getSelectionIndex());
			
			response.setUseAlternativeAlgorithm(optionsDialog.getUseAlternativeAlgorithmButton().getSelection());
			response.setAutoSync(optionsDialog.getFreqSyncChangeCheckButton().getSelection());
			response.setDoTrim(optionsDialog.getTrimCheckButton().getSelection());
			response.setPreserve1Checkbox(optionsDialog.getPreserveRange1CheckButton().getSelection());
			// Address fields get a "$" prefix: the text "1000" becomes "$1000", and an empty field
			// becomes "$".
			response.setPreserve1Start("$"+optionsDialog.getFrom1Text().getText());
			response.setPreserve1End("$"+optionsDialog.getTo1Text().getText());
			response.setPreserve2Checkbox(optionsDialog.getPreserveRange2CheckButton().getSelection());
			response.setPreserve2Start("$"+optionsDialog.getFrom2Text().getText());
			response.setPreserve2End("$"+optionsDialog.getTo2Text().getText());										
			response.setPreserve3Checkbox(optionsDialog.getPreserveRange3CheckButton().getSelection());
			response.setPreserve3Start("$"+optionsDialog.getFrom3Text().getText());
			response.setPreserve3End("$"+optionsDialog.getTo3Text().getText());					
			response.setPreserveEEProm(optionsDialog.getPreserveEEPROMCheckButton().getSelection());	
			response.setCustomTrimText(optionsDialog.getCustomTrimText().getText());
			response.setCustomTrimEnabled(optionsDialog.getCustomTrimButton().getSelection());	
			// The EEPROM range is always sent as "$0" to "$0", whatever the dialog shows.
			response.setPreserveEEPromStart("$0");
			response.setPreserveEEPromEnd("$0");
			response.setEnableFlashProgDlg(optionsDialog.getEnableProgDlgCheckButton().getSelection());	
			response.setUserAlgorithm(optionsDialog.getFileName().getText());
			
			// Partition fields are read only at api level 3 or more; at lower levels the response
			// keeps its earlier partition values.
			if (data.getApi() >= 3)
			{
				response.setPartitionChecked(optionsDialog.getPartitionCheckButton().getSelection());
				response.setPartition("$"+optionsDialog.getPartitionText().getText());
			}
		}
	}
	
	public OptionsResponse getResponse()
	{
		return response;
	}
	
	public void close()
	{
		// The guard makes repeated calls, or a call after the user already closed the window, do
		// nothing.
		if(!shell.isDisposed())
			shell.dispose();
	}
	

}
