/*
 * Modal dialog that lets the user add an IP address typed into a text field, pick a listed one to
 * remove, or just close. The caller first calls setItems with the existing addresses and the index
 * to preselect, then runs the object on the UI thread; run builds the shell, fills the combo and
 * spins an event loop until a button disposes the shell. Afterwards getIpFunction and
 * getIpSelection report the choice: 1 with the typed text for add, 2 with the combo text for
 * remove, 3 with an empty string for OK, and 0 with an empty string if the window was closed
 * through its trim.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class AddEthernetIP implements Runnable {
	
	protected Shell shell;
	/**
	 * Only createContents uses this field, for the label color; run shadows it with a local
	 * display for the event loop.
	 */
	private Display disp = Display.getDefault();
	private Shell parentShell;
	private Label label;
	private Group specifyEthernetIpAddGroup;
	private Text ipText;
	private Button addButton;
	private Group specifyEthernetIpRemGroup;
	private Combo ipCombo;
	private Button removeButton;
	private Button okButton;
	
	/*Passed in data*/
	private String[] ipElements;
	
	/*Data to be returned*/
	private int ipSelIdx;
	private short ipFunction;
	private String ipSelection;
	
	public void run() {
		final Display disp = PlatformUI.getWorkbench().getDisplay();
		// The first shell of the workbench display becomes the parent, and APPLICATION_MODAL
		// blocks input to other windows while the dialog is open.
		parentShell = PlatformUI.getWorkbench().getDisplay().getShells()[0];
		ipFunction = 0;
		ipSelection = "";
	
		shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
		createContents();
		
		// setItems must have been called first, since the combo rejects a null array.
		ipCombo.setItems(ipElements);
    	ipCombo.select(ipSelIdx);
		
		shell.open();
		shell.layout();
		shell.setActive();
		
		// Nested event loop: run returns only after a button or the window trim disposes the
		// shell.
		while (!shell.isDisposed()) {
			if (!disp.readAndDispatch()) {
				disp.sleep();
			}
		}
		
	}
	
	public void close(){
		
		// The check lets close be called again after the shell is already gone.
		if(!shell.isDisposed())
			shell.dispose();
		
	}
	
	public void setItems(int num, String []strArr, int selection){
		
		// The array reference is stored as passed and used when run fills the combo.
		ipElements = strArr;
		ipSelIdx = selection;
		
	}
	
	/**
	 * @return the ipFunction
	 */
	public short getIpFunction() {
		return ipFunction;
	}
	
	/**
	 * @return the ipSelection
	 */
	public String getIpSelection() {
		return ipSelection;
	}

	protected void createContents() {
		Rectangle bounds = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow()
		.getShell()
		.getBounds();
		
		int width = 553;
		int height = 354;
		
		// Centers the dialog on the active workbench window: for a window at x = 100 that is 1353
		// wide, x = 100 + (1353 - 553) / 2 = 500. A window smaller than the dialog puts it left of
		// or above the window.
		int x = bounds.x + (bounds.width - width) / 2;
		int y = bounds.y + (bounds.height - height) / 2;
		
		Rectangle newBounds = new Rectangle(x, y, width, height);
		shell.setBounds(newBounds);
		
		/*Functionality of Form*/
		
		shell.setText("Specify Cyclone PRO IP Address");
		
		/*Layout of Form*/
		
		Color white = new Color(disp, new RGB(255, 255, 255));
		
		label = new Label(shell, SWT.WRAP);
		label.setBackground(white);
		label.setText("Acme Software can automatically detect Acme " +
				"ethernet devices connected to the local " +
				"network. This is done by using a broadcast " +
				"packet.\n\n" +
				"If a Acme devuce is connected outside your " +
				"local network, or if a Acme device is connected " +
				"to your local network but is not detected, you can " +
				"use this dialog to manually specify the IP address of " +
				"the device. This IP address will show up in the list " +
				"of IP addresses the user can choose from to select a specific " +
				"Cyclone Pro.");
		label.setBounds(2, 0, 543, 94);
		
		specifyEthernetIpAddGroup = new Group(shell, SWT.NONE);
		specifyEthernetIpAddGroup.setText("Specify Ethernet IP to Add to Registry");
		specifyEthernetIpAddGroup.setBounds(10, 100, 525, 80);
		
		ipText = new Text(specifyEthernetIpAddGroup, SWT.BORDER);
		ipText.setBounds(10, 30, 137, 25);
		
		addButton = new Button(specifyEthernetIpAddGroup, SWT.NONE);
		addButton.setText("Add IP");
		addButton.setBounds(435, 30, 70, 23);	
		
		/*   Add Ethernet IP Click   */
		addButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent evt) {
				
				// The text must be read before close, because a disposed text field can no longer
				// be read.
				ipFunction = 1;
				ipSelection = ipText.getText();
				close();
				
			}
			
		});
		
		specifyEthernetIpRemGroup = new Group(shell, SWT.NONE);
		specifyEthernetIpRemGroup.setText("Specify Ethernet IP to Remove from Registry");
		specifyEthernetIpRemGroup.setBounds(10, 186, 525, 87);
		
		ipCombo = new Combo(specifyEthernetIpRemGroup, SWT.NONE);
		ipCombo.setBounds(10, 35, 137, 21);
		
		removeButton = new Button(specifyEthernetIpRemGroup, SWT.NONE);
		removeButton.setBounds(435, 35, 70, 23);
		removeButton.setText("Remove IP");
		
		/*   Remove Ethernet IP Click   */
		removeButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent evt) {
				
				ipFunction = 2;
				// The combo is created without READ_ONLY, so this may be typed text rather than
				// one of the listed items.
				ipSelection = ipCombo.getText();
				close();
				
			}
			
		});
		
		okButton = new Button(shell, SWT.NONE);
		okButton.setBounds(245, 287, 70, 23);
		okButton.setText("Ok");
		
		/*   OK Click   */
		okButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent evt) {
				
				// OK reports 3 with an empty selection, which sets it apart from closing through
				// the window trim, which leaves 0.
				ipFunction = 3;
				ipSelection = "";
				close();
				
			}
			
		});
		
	}
}
