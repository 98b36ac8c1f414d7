/*
 * Shows a small info window of clock and cycle readings laid out as label, value and units rows.
 * The caller sets the texts and a function type, then calls run. CreateForm builds the shell once
 * and only reopens it later, because closing it just hides it. UpdateForm rewrites the value texts
 * in an existing shell and does nothing if none was ever created, which getShellExists reports.
 * The label and units texts are applied only at creation.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class Cycles implements Runnable
{
    Shell shell;
    Display disp;
    Shell parentShell;
    
    /**
     * Unlike the other forms these start at 1; any other value makes run do nothing beyond
     * fetching the display.
     */
    public static final int CreateForm = 1;
    public static final int UpdateForm = 2;
    
	private Label extOscLabel;
	private Label extOscValue;
	private Label extOscUnits;

	private Label busFreqLabel;
	private Label busFreqValue;
	private Label busFreqUnits;
		
	private Label cgmxclkFreqLabel;
	private Label cgmxclkFreqValue;
	private Label cgmxclkFreqUnits;
	
	private Label cyclesLabel;
	private Label cyclesValue;
	
	private Label modeLabel;
	private Label modeValue;
	
	private Label ioStateLabel;
	private Label ioStateValue;

	/**
	 * One font shared by every label in the form.
	 */
	private Font monoNormal = new Font(disp, JFS.CYCLES_LABEL_FONT);

	private int functionType;
	
	//Structure Form 3 Arguments
	private String extOscLabelText = "";
	private String extOscValueText  = "";
	private String extOscUnitsText  = "";
	
	private String busFreqLabelText = "";
	private String busFreqValueText = "";
	private String busFreqUnitsText = "";
	
	private String cgmxclkFreqLabelText = "";
	private String cgmxclkFreqValueText = "";
	private String cgmxclkFreqUnitsText = "";
	
	private String cyclesLabelText = "";
	private String cyclesValueText = "";
	
	private String modeLabelText = "";
	private String modeValueText = "";
	
	private String ioStateLabelText = "";
	private String ioStateValueText = "";

	/**
	 * Written only by an UpdateForm call.
	 */
	boolean shellExists;
	public void run()
	{
		disp = PlatformUI.getWorkbench().getDisplay();
		if(functionType == CreateForm){
			// The parent is the display's first shell, not the active window.
			parentShell  = disp.getShells()[0];
			// The shell is built once; later CreateForm calls reuse it and its widgets.
			if(shell == null){
				// On Windows the form floats on top; elsewhere it is application modal and blocks
				// input to the other windows.
				if( IPEKeys.OS_NAME.toLowerCase().contains("windows")){
					shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.ON_TOP); 
				}
				else {
					shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );	
				}
				// Vetoing the close keeps the shell and its labels undisposed, so later updates
				// and reopening still work.
				shell.addListener(SWT.Close, new Listener() {
					@Override
					public void handleEvent(Event event) {
						shell.setVisible(false);
						event.doit = false; 
					}
				});
				createContents();
			}
			shell.open();
			shell.layout();
			shell.setActive();
		}

		if(functionType == UpdateForm){
			// A hidden shell still counts as existing, since close only hides it.
			shellExists = (shell == null)?false:true;
			if(shellExists){
				updateContents();
				shell.setActive();
			}
		}
			
	}
	public boolean getShellExists(){
		return shellExists;
	}
	public void setFunctionType(int functionType){
		this.functionType = functionType;
	}
	
	public int getFunctionType(){
		return functionType;
	}
	
	public void setExtOscLabelText(String extOscLabelText){
		this.extOscLabelText = extOscLabelText;
	}
	
	public void setExtOscValueText(String extOscValueText){
		this.extOscValueText  = extOscValueText;
	}
	
	public void setExtOscUnitsText(String extOscUnitsText){
		this.extOscUnitsText  = extOscUnitsText;
	}
	
	public void setBusFreqLabelText(String busFreqLabelText){
		this.busFreqLabelText = busFreqLabelText;
	}
	
	public void setBusFreqValueText(String busFreqValueText){
		this.busFreqValueText = busFreqValueText; 
	}
	public void setBusFreqUnitsText(String busFreqUnitsText){
		this.busFreqUnitsText = busFreqUnitsText; 
	}
	
	public void setCgmxclkFreqLabelText(String cgmxclkFreqLabelText){
		this.cgmxclkFreqLabelText = cgmxclkFreqLabelText; 
	}
	
	public void setCgmxclkFreqValueText(String cgmxclkFreqValueText){
		this.cgmxclkFreqValueText = cgmxclkFreqValueText; 
	}
	
	public void setCgmxclkFreqUnitsText(String cgmxclkFreqUnitsText){
		this.cgmxclkFreqUnitsText = cgmxclkFreqUnitsText; 
	}
	
	public void setCyclesLabelText(String cyclesLabelText){
		this.cyclesLabelText = cyclesLabelText; 
	}
	
	public void setCyclesValueText(String cyclesValueText){
		this.cyclesValueText = cyclesValueText; 
	}
	
	public void setModeLabelText(String modeLabelText){
		this.modeLabelText = modeLabelText; 
	}
	
	public void setModeValueText(String modeValueText){
		this.modeValueText = modeValueText; 
	}
	
	public void setIoStateLabelText(String ioStateLabelText){
		this.ioStateLabelText = ioStateLabelText; 
	}
	
	public void setIoStateValueText(String ioStateValueText){
		this.ioStateValueText = ioStateValueText; 
	}

	//Update
	protected void updateContents()
	{
		// Only the value column is refreshed; label and units texts set after creation never reach
		// the screen.
		extOscValue.setText(extOscValueText);
		busFreqValue.setText(busFreqValueText);
		cgmxclkFreqValue.setText(cgmxclkFreqValueText);
		cyclesValue.setText(cyclesValueText);
		cyclesValue.pack();
		modeValue.setText(modeValueText);
		ioStateValue.setText(ioStateValueText);
		// Packing again lets the window grow or shrink to fit longer or shorter values.
		shell.pack();
	}
	
	protected void createContents()
	{
		//Layout
		GridLayout layout = new GridLayout(3, false);
		shell.setLayout(layout);
		
		//title
		shell.setText("Cycles");
		
		//External Osc. Frequency
		extOscLabel = new Label(shell, SWT.None);
		extOscLabel.setFont(monoNormal);
		extOscLabel.setText(extOscLabelText);
		extOscValue = new Label(shell, SWT.None);
		extOscValue.setFont(monoNormal);
		extOscValue.setText(extOscValueText);
		extOscUnits = new Label(shell, SWT.None);
		extOscUnits.setFont(monoNormal);
		extOscUnits.setText(extOscUnitsText);
		
		//Bus Frequency
		busFreqLabel = new Label(shell, SWT.None);
		busFreqLabel.setFont(monoNormal);
		busFreqLabel.setText(busFreqLabelText);
		busFreqValue = new Label(shell, SWT.None);
		busFreqValue.setFont(monoNormal);
		busFreqValue.setText(busFreqValueText);
		busFreqUnits = new Label(shell, SWT.None);
		busFreqUnits.setFont(monoNormal);
		busFreqUnits.setText(busFreqUnitsText);
	
		//CGMXCLK frequency
		cgmxclkFreqLabel = new Label(shell, SWT.None);
		cgmxclkFreqLabel.setFont(monoNormal);
		cgmxclkFreqLabel.setText(cgmxclkFreqLabelText);
		cgmxclkFreqValue = new Label(shell, SWT.None);
		cgmxclkFreqValue.setFont(monoNormal);
		cgmxclkFreqValue.setText(cgmxclkFreqValueText);
		cgmxclkFreqUnits = new Label(shell, SWT.None);
		cgmxclkFreqUnits.setFont(monoNormal);
		cgmxclkFreqUnits.setText(cgmxclkFreqUnitsText);
		
		//Cycles
		cyclesLabel = new Label(shell, SWT.None);
		cyclesLabel.setFont(monoNormal);
		cyclesLabel.setText(cyclesLabelText);

		// Spanning two columns fills the empty units cell, so the next label starts a new row of
		// the three-column grid.
		GridData data = new GridData();
		data.horizontalSpan = 2;
		cyclesValue = new Label(shell, SWT.None);
		cyclesValue.setFont(monoNormal);
		cyclesValue.setText(cyclesValueText);
		cyclesValue.setLayoutData(data);
		
		//Mode
		modeLabel = new Label(shell, SWT.None);
		modeLabel.setFont(monoNormal);
		modeLabel.setText(modeLabelText);

		data = new GridData();
		data.horizontalSpan = 2;
		modeValue = new Label(shell, SWT.None);
		modeValue.setFont(monoNormal);
		modeValue.setText(modeValueText);
		modeValue.setLayoutData(data);
		
		//IO State
		ioStateLabel = new Label(shell, SWT.None);
		ioStateLabel.setFont(monoNormal);
		ioStateLabel.setText(ioStateLabelText);

		data = new GridData();
		data.horizontalSpan = 2;
		ioStateValue = new Label(shell, SWT.None);
		ioStateValue.setFont(monoNormal);
		ioStateValue.setText(ioStateValueText);
		ioStateValue.setLayoutData(data);
		
		shell.pack();
		// The window is first packed to its natural size, and that size is passed in to place it
		// in the centre.
		JFS.centerForm(shell, shell.getBounds().width, shell.getBounds().height);

		
	}


}
