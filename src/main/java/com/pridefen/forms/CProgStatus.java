/*
 * Drives a progress dialog from a worker: the caller fills the text fields through the setters,
 * picks a command with setFormCommand, then calls run. In run, CreateForm builds a shell holding
 * an abort button, an error label, a URL label, a status list and a status bar, centred over the
 * workbench window. UpdateForm pushes the stored strings into those widgets, and CloseForm
 * disposes the shell. abortRequest is shared between the widget handlers and the caller, who polls
 * it through getAbortRequest. CreateForm must run first, since the other commands use widgets that
 * only it creates.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CProgStatus implements Runnable 
{
	/**
	 * Command codes read by the switch in run; CheckAbort has no case there.
	 */
	public static final int CreateForm = 0;
	public static final int UpdateForm = 1;
	public static final int CloseForm = 2;
	public static final int CheckAbort = 3;

	private List statusList;
	protected Shell shell;
	private Shell parentShell;
	private Display disp;

	private Button abortButton;
	private Label errorLabel;
	private Label statusBarLabel;
	private Label urlLabel;
	/**
	 * Set true by the abort button or by closing the window, and reset only by CreateForm; it also
	 * ends the error wait in UpdateForm.
	 */
	private boolean abortRequest = false;
	
	//structure arguments 
	private short formCommand;
	private String title;
	private String buttonString;
	private String errorString;
	private String url;
	private String statusBar;
	private String cProgStatusItem;
	/**
	 * Chooses whether refreshStatusList starts a new row or appends to the last one.
	 */
	private boolean addNewLine = false; 
	/**
	 * Turns the status bar red and makes UpdateForm wait for an abort.
	 */
	private boolean errorOccured = false;
	boolean resultSuccess = false;
	
	public void setFormCommand(short formCommand)
	{
	  	this.formCommand = formCommand;
	}
	
	public short getFormCommand() 
	{
		return(formCommand);
	}
	
  	public void setTitle(String title)
  	{
  		this.title = title;
  	}
    
	public void setButtonString(String buttonString)
	{
		this.buttonString = buttonString;
	}
  	
  	public void setErrorString(String errorString)
  	{
  		this.errorString = errorString;
  	}
  	
  	public void setUrl(String url)
  	{
  		this.url = url;
  	}

	public void setStatusBar(String statusBar)
	{
		this.statusBar = statusBar;      
	}
    
	public void setCProgStatusItem(String cProgStatusItem)
	{
		this.cProgStatusItem = cProgStatusItem;
	}
		
    public void setAddNewLine(boolean addNewLine)
    {
      	this.addNewLine = addNewLine;
    }
    
    public void setErrorOccured(boolean errorOccured)
    {
      	this.errorOccured = errorOccured;
    }
    public boolean getErrorOccured(){
    	return errorOccured;
    }
    
    /**
     * Creates and changes SWT widgets, so it must run on the display thread.
     */
    public void run()
    { 
    	disp = PlatformUI.getWorkbench().getDisplay();
		// This is cleared on every call, so a command with no case in the switch reports false
		// through getResultSuccess().
		resultSuccess = false;
    	switch (formCommand)
		{
		case CreateForm:
			abortRequest = false;
			// The active workbench window becomes the parent, so the dialog is owned by it and
			// stays above it.
			parentShell  = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.ON_TOP);
			createContents();
			shell.open();
			shell.layout();
			resultSuccess = true;
			break;
		case UpdateForm:
			updateContents();
			// After an error, UpdateForm does not return until the user aborts. The loop keeps
			// dispatching events, so the button and close handlers can set abortRequest; with no
			// event pending it sleeps instead of spinning.
			if(errorOccured){
				while(!abortRequest){
					if(!disp.readAndDispatch())disp.sleep();
				}
			}
			resultSuccess = true;
			break;
		case CloseForm:
			close();
			resultSuccess = true;
			break;
		}     
    }
    
    public void close() 
    {
    	// The check lets close run even when the shell has already been disposed.
    	if (!shell.isDisposed()) shell.dispose();
    }
    
	public boolean getResultSuccess(){
		return resultSuccess;
	}
	public boolean getAbortRequest(){
		return abortRequest;
	}
	
	//*******************************************************************************************************
    // Update
	//*******************************************************************************************************
    protected void updateContents()
    {
    	refreshStatusList();
    	refreshStatusBar();
    	refreshErrorLabel();

    }
    
    void refreshStatusList(){
    	// An empty list always gets a new row. For example, with rows "A" and item "B", addNewLine
    	// false gives "AB", and true gives "A","B".
    	if(addNewLine == true || statusList.getItemCount() == 0){
    		statusList.add(cProgStatusItem); 
    	}
    	else {
    		String old = statusList.getItem(statusList.getItemCount()-1);
    		old = old + cProgStatusItem;
    		statusList.setItem(statusList.getItemCount()-1, old);
    	}
    	// Selecting the last row scrolls the list so the newest text stays visible.
    	statusList.setSelection(statusList.getItemCount()-1);
    }

    void refreshErrorLabel(){
     	errorLabel.setText(errorString);
     	errorLabel.pack();  
    }
    
    void refreshStatusBar(){
    	statusBarLabel.setText(statusBar);
    	// The colour is chosen again on each call, so clearing errorOccured turns the text black
    	// again on the next update.
    	if(errorOccured)statusBarLabel.setForeground(new Color(disp, JFS.RED));
    	else statusBarLabel.setForeground(new Color(disp,JFS.BLACK));
    }
    
    void refreshURL(){
    	urlLabel.setText(url);
    	urlLabel.pack();
    }
    
    //*******************************************************************************************************
    // Create
    //*******************************************************************************************************
    protected void createContents()
    {
		Rectangle bounds;
        bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();

        GridLayout layout = new GridLayout(3, false);
     	shell.setLayout(layout);
     	
     	// The centre is computed from the 845 by 395 that setBounds gives the shell at the end. For
     	// example, a window at x 100, width 1000, gives x = 100 + 155/2 = 177.
     	int x = bounds.x + (bounds.width - JFS.CPROG_SHELL_WIDTH)/2;
     	int y = bounds.y + (bounds.height - JFS.CPROG_SHELL_HEIGHT)/2;
     	
     	bounds = new Rectangle(x, y, JFS.CPROG_SHELL_WIDTH, JFS.CPROG_SHELL_HEIGHT);
     	
        shell.setText(title);
        
        // A user close sets abortRequest and hides the shell. The close is vetoed unless
        // formCommand is CloseForm at that moment, so the shell stays alive for later updates and
        // for close().
        shell.addListener(SWT.Close, new Listener() {
			@Override
			public void handleEvent(Event event) {
			   	abortRequest = true;
			   	shell.setVisible(false);
			   	event.doit = (formCommand == CloseForm)?true:false; 
			}
		});
	    
        //** Create Test & Program / Abort Button **
	    abortButton = new Button(shell, SWT.NONE);
	    abortButton.setText(buttonString);
	    abortButton.addSelectionListener(new SelectionAdapter() {
	    	  public void widgetSelected(SelectionEvent e) {
	    		  // Disabling the button makes it act once; the flag it sets is what the caller
	    		  // and the error loop in run watch.
	    		  abortButton.setEnabled(false);
	    		  abortRequest = true;
	    	  }
	    });
		      
		// *** Error detected ! ***
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        errorLabel = new Label(shell, SWT.NONE);
        errorLabel.setForeground(new Color(disp, JFS.RED));
        // Called here so that an errorString set before CreateForm shows at once.
        refreshErrorLabel();
        errorLabel.setLayoutData(data);

        //** URL **
		data = new GridData();
		data.horizontalAlignment = SWT.END;
       	urlLabel = new Label(shell, SWT.NONE);
        Font urlFont = new Font(disp, JFS.CPROG_URL_FONT);
        urlLabel.setFont(urlFont);
        // Each font made here belongs to its widget and is freed in the widget's dispose listener.
        urlLabel.addDisposeListener(e -> urlFont.dispose());
        urlLabel.setForeground(new Color(disp, JFS.GRAY));
        refreshURL();
        urlLabel.setLayoutData(data);

        // **List Box
        data = new GridData(GridData.FILL_BOTH);
        // The button, error label and URL label fill the first row of the three-column grid;
        // spanning three puts the list on its own full-width row, growing with the shell.
        data.horizontalSpan = 3; 
        statusList = new List(shell, SWT.BORDER | SWT.V_SCROLL);
        Font listFont = new Font(disp, JFS.CPROG_LIST_FONT);
        statusList.setFont(listFont);
        statusList.addDisposeListener(e -> listFont.dispose());
        statusList.removeAll();
        statusList.setLayoutData(data);

        // **Status bar**
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 3;
        statusBarLabel = new Label(shell, SWT.WRAP | SWT.BORDER);
        refreshStatusBar();
        statusBarLabel.setLayoutData(data);   
        
        // Sized only now that the children exist: a list created in an already sized shell
        // shows its rows without text on GTK.
     	shell.setBounds(bounds);
    }
		 
}
