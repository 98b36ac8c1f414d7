/*
 * Shows a modal SWT dialog that asks which connection interface and device to use, and reports
 * which button ended it along with the chosen indices. Callers set the header, caption,
 * interfaces, defaults, architecture and api through the setters, then call run. run builds the
 * shell on first use or refills a live one, then spins the event loop until the shell is disposed
 * or Refresh is pressed. Refresh leaves the shell open so a later run can reuse it with new data,
 * while Retry and Abort dispose it. With api 2 or more, a CyclonePowerGroup or a BdmSpeedGroup is
 * added depending on the architecture string, and the caller reads the chosen settings back
 * through their getters.
 */
package com.pridefen.forms.connection;

import com.pridefen.debugView.CoreDebug;
import com.pridefen.forms.IPEKeys;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ConnectionAssistant implements Runnable {
	
	/**
	 * Decides which extra controls appear: below 2 there is no setting group; at 2 BdmSpeedGroup
	 * shows a frequency combo; from 3 it shows a typed Hz field. It must be set before run,
	 * because BdmSpeedGroup reads it in its constructor.
	 */
	private short api;
	public BdmSpeedGroup bdmSpeedGroup;
	
	/**
	 * Used for Link selection events, whose text is the href. The desktop API is reached through
	 * reflection, so this class still loads where that API is absent. Any failure there, including
	 * a browse error, falls through to the OS-specific launchers.
	 */
	protected Listener openURL = new Listener(){
		public void handleEvent(Event event) {
      String url = event.text;
      String[] browsers = {"google-chrome", "firefox", "opera", "epiphany", "konqueror", "conkeror",     
          "midori", "kazehakase", "mozilla" };
      try {
        // Attempt to use the AWT desktop
        Class d = Class.forName("java.awt.Desktop");
        // getDesktop is static, so it is invoked with a null target; its result is the instance
        // that browse runs on.
        d.getDeclaredMethod("browse", new Class[] {URI.class}).invoke(
            d.getDeclaredMethod("getDesktop").invoke(null),
            new Object[] {URI.create(url)});
      } catch(Exception e){
        // Attempt to use the Mac OS com.apple.eio package
        try{
          // OS_NAME is matched by prefix. On a Mac where the class is missing, Class.forName
          // throws and the message box below is shown.
          if (IPEKeys.OS_NAME.startsWith("Mac OS")) {
            Class fileMgr = Class.forName("com.apple.eio.FileManager");
            Method openURL = fileMgr.getDeclaredMethod("openURL",new Class[] {String.class});
            openURL.invoke(null,new Object[] {url});
          }
          // Attempt to use windows rundll32 cmd
          else if (IPEKeys.OS_NAME.startsWith("Windows"))  
            Runtime.getRuntime().exec(
                "rundll32 url.dll,FileProtocolHandler " + url);
          // Attempt common known browsers in linux
          else{
            String browser = null;   // Will store the correct browser
            // Only the first browser that `which` finds is launched. Each lookup is waited for (its
            // streams are released when it ends), and a zero exit status counts as found; the
            // assignment inside exec sets browser so later entries are skipped. If none is found,
            // the exception lists every candidate and reaches the message box below.
            for (String b : browsers){  // loop through possible browsers
              // only the first browser that exists is launched
              if(browser == null && Runtime.getRuntime().exec(new String[] {"which", b}).waitFor() == 0)
                Runtime.getRuntime().exec(new String[] {browser = b, url}); // If the browser exists
            }if(browser == null) // If no browser was found
              throw new Exception(Arrays.toString(browsers)); // throw an error
          }
        }
        // If everything fails an error is popped up
        catch(Exception e1){
          // Shown on a new top-level shell, not on the dialog; the shell is disposed once the
          // message is closed.
          Shell mbShell = new Shell();
          MessageBox mb = new MessageBox(mbShell);
          mb.setMessage("Error attempting to launch web browser" + "\n" + e1.toString());
          mb.open();
          mbShell.dispose();
        }
      }
    }
	};
	
	/**
	 * Supplied by setInterfaces and indexed by defaultInterface and by the combo selection. The
	 * array must be non-empty and defaultInterface in range, or createContents throws
	 * ArrayIndexOutOfBoundsException when it loads the device list.
	 */
	Interface[] interfaces;
	Display disp;
	
	/**
	 * Kept across run calls: a live shell is refilled, while a disposed or absent one is rebuilt.
	 */
	Shell shell;
	Shell parentShell;
	
	// cyclone power group stuff
	private CyclonePowerGroup cyclonePowerGroup;
	
	// constants
	private static final int SHELL_WIDTH = 475;
	/**
	 * Used only to center the shell; shell.pack at the end of createContents replaces it with the
	 * computed size.
	 */
	private static final int SHELL_HEIGHT = 230;
	
	// components
	private Canvas connectionCanvas;
	private Label inDialogLabel;
	private Combo comboInterface, comboDevice;
	private Button retryButton;	
	private Button abortButton;
	private Button refreshButton;
	
	/**
	 * Set by Refresh to end run's loop while keeping the shell open; cleared at the start of each
	 * run.
	 */
	private boolean refreshed = false;
	
	// button pressed: 1 = refresh, 2 = retry, 3 = abort
	private short result = 0;
	
	/**
	 * Copied from the combos by Refresh and Retry only, so Abort and closing the window leave the
	 * previous values. A combo with no selection yields -1.
	 */
	private short interfaceIndex = 0;
	private short deviceIndex = 0;
	
	/**
	 * Must be set before run, since SWT text setters reject null.
	 */
	private String header;
	private String arch;
	private String caption;
	
	/**
	 * Preselections applied when the shell is built or refilled. defaultDevice is also reused each
	 * time the interface changes.
	 */
	private short defaultInterface;
	private short defaultDevice;
	private short defaultBdmFrequency;
	private boolean doProvidePower;
	private boolean doPowerOffOnExit;
	/**
	 * Passed as text into the groups; the "0" defaults apply when the caller does not set them.
	 */
	private String powerVoltage = "0";
	private String powerDownDelay = "0";
	private String powerUpDelay = "0";
	private boolean doDelayAfterReset;
	private String delayAfterReset = "0";
	/**
	 * Replaced from BdmSpeedGroup only when the typed text parses as an int.
	 */
	private String shiftFrequency = "0000";
	
	public void run(){
		
		// Cleared here so that a dialog left open by Refresh blocks again on this call.
		refreshed = false;
		disp = PlatformUI.getWorkbench().getDisplay();
		// The first shell of the workbench display becomes the modal parent.
		parentShell = PlatformUI.getWorkbench().getDisplay().getShells()[0];
		
		if (shell == null || shell.isDisposed()){
			shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			
			// Closing the shell records result 3, the same code as Abort, and lets the close go
			// ahead.
			shell.addListener(SWT.Close, new Listener (){
				public void handleEvent(Event event) {
					result = 3;
					event.doit = true;
			  	}
			});
			
			createContents();
			shell.open();
			shell.layout();
		} else {
			// For an existing shell the widgets are refilled from the current fields. Refresh
			// disabled itself when pressed, so it is enabled again here.
			updateContents();
			refreshButton.setEnabled(true);
		}

		shell.setActive();

		// process events until the dialog is closed or a refresh is requested
		while (!shell.isDisposed() && !refreshed) {
			// readAndDispatch and sleep must run on the display's thread; sleep waits until
			// another event arrives.
			if (!disp.readAndDispatch())
				disp.sleep();
		}
	}
	
	/**
	 * The check skips dispose when the shell is already gone. run must have created the shell
	 * first, or this throws NullPointerException.
	 */
	public void close(){
		if (!shell.isDisposed())
			shell.dispose();
	}
	
	/**
	 * Reuses the widgets built by createContents, so api and arch must not change between runs:
	 * the group built then is the one refilled here.
	 */
	protected void updateContents() {
		
		// set the icon/window decoration to that of the parent
		shell.setImage(PlatformUI.getWorkbench().getDisplay().getShells()[0].getImage());
		
		// set the title of the window to the given header
		shell.setText(header);
		
		inDialogLabel.setText(caption);
		
		// add items to comboInterface
		comboInterface.removeAll();
		for (Interface inter : interfaces)
			comboInterface.add(inter.getName());
		comboInterface.select(defaultInterface);
		
		// The device list follows defaultInterface, not the user's last interface choice.
		comboDevice.setItems(interfaces[defaultInterface].getDevices());
		comboDevice.select(defaultDevice);
		
		if(api >= 2){
			// Architectures containing one of the three checked substrings get the power group;
			// any other gets the speed group. The test is case-insensitive.
			if(arch.toLowerCase().contains("s08") || arch.toLowerCase().contains("cfv1") || arch.toLowerCase().contains("s12")){
				
				String selectionString = comboInterface.getText();
				
				// Power controls are enabled only for interface names containing one of the two
				// checked words, again case-insensitively.
				if(selectionString.toLowerCase().contains("cyclone") || selectionString.toLowerCase().contains("tracelink"))
					cyclonePowerGroup.enable(true);
				else
					cyclonePowerGroup.enable(false);
				
				// Delays and voltage are restored here too, unlike on an interface change, which
				// restores only the two flags.
				cyclonePowerGroup.setDoPowerOffOnExit(doPowerOffOnExit);
				cyclonePowerGroup.setDoProvidePower(doProvidePower);
				cyclonePowerGroup.setPowerDownDelay(powerDownDelay);
				cyclonePowerGroup.setPowerUpDelay(powerUpDelay);
				cyclonePowerGroup.setPowerVoltage(powerVoltage);
				
			} else { 
				// The frequency list comes from the default interface; from api 3 on, the list is
				// ignored.
				bdmSpeedGroup.setBdmFrequencies(interfaces[defaultInterface].getBdmShiftFrequencies());
				bdmSpeedGroup.setBdmFrequencySelection(defaultBdmFrequency);
				bdmSpeedGroup.setDoDelayAfterReset(doDelayAfterReset);
				bdmSpeedGroup.setDelayAfterReset(delayAfterReset);
			}
		}
		
	}
	
	/**
	 * Builds the widgets once per shell. The canvas uses a three-column grid holding the caption,
	 * the two combos, Refresh, Retry and Abort in that order; any setting group follows below it
	 * in the shell's one-column grid.
	 */
	protected void createContents() {
				
		GridLayout shellLayout = new GridLayout(1, false);
		GridLayout layout = new GridLayout(3, false);
		
		connectionCanvas = new Canvas(shell, SWT.NONE);
		connectionCanvas.setLayout(layout);
		
		// Bounds of the active workbench window, used to center the dialog over it.
		Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
		
		// set the icon/window decoration to that of the parent
		shell.setImage(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getImage());
		
		shell.setSize(SHELL_WIDTH, SHELL_HEIGHT);
		shell.setText(header);
		
		// Centers over the window: with x 100, width 1275 and shell width 475, 100 + (1275 - 475)
		// / 2 = 500.
		int shellX = bounds.x + (bounds.width - shell.getSize().x) / 2;
		int shellY = bounds.y + (bounds.height - shell.getSize().y) / 2;
		
		Rectangle shellBounds = new Rectangle(shellX, shellY, shell.getSize().x, shell.getSize().y);
		shell.setBounds(shellBounds);
		
		shell.setLayout(shellLayout);
		
		GridData data = new GridData();
		data.horizontalSpan = 3;
		// The label spans all three columns, and the width hint makes long captions wrap.
		data.widthHint = 465;
		
		inDialogLabel = new Label(connectionCanvas, SWT.WRAP);
		inDialogLabel.setText(caption);
		
		inDialogLabel.setSize(inDialogLabel.computeSize(435, SWT.DEFAULT));
		inDialogLabel.setLayoutData(data);
		
		data = new GridData();
		data.widthHint = 300;
		data.heightHint = 25;
		data.horizontalSpan = 3;
		
		comboInterface = new Combo(connectionCanvas, SWT.READ_ONLY);
		comboInterface.setLocation(setYOffsetFrom(inDialogLabel, 5));
		comboInterface.removeAll();
		for (Interface inter : interfaces)
			comboInterface.add(inter.getName());
		comboInterface.select(defaultInterface);
		
		// A new interface choice reloads the device list and, for api 2 and up, refreshes the
		// group that createContents built below.
		comboInterface.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent e){
				
				// The selection index matches the interfaces array, because the items were added
				// in array order.
				comboDevice.setItems(interfaces[comboInterface.getSelectionIndex()].getDevices());
				// The same defaultDevice index is tried in every list. SWT's select ignores an
				// index that is out of range, which leaves no device selected.
				comboDevice.select(defaultDevice);
				
				String selectionString = comboInterface.getText();
				
				if(api >= 2){
					if(arch.toLowerCase().contains("s08") || arch.toLowerCase().contains("cfv1") || arch.toLowerCase().contains("s12")){
						if(selectionString.toLowerCase().contains("cyclone") || selectionString.toLowerCase().contains("tracelink"))
							cyclonePowerGroup.enable(true);
						else
							cyclonePowerGroup.enable(false);
						// As on create and update, the stored flags are applied after enable(), so
						// the checkboxes show what the reply sends.
						cyclonePowerGroup.setDoPowerOffOnExit(doPowerOffOnExit);
						cyclonePowerGroup.setDoProvidePower(doProvidePower);
					} else {
						// Only the frequency list and its selection are reloaded; the delay
						// setting is kept.
						bdmSpeedGroup.setBdmFrequencies(interfaces[comboInterface.getSelectionIndex()].getBdmShiftFrequencies());
						bdmSpeedGroup.setBdmFrequencySelection(defaultBdmFrequency);
					}
				}
			}
			
		});
		
		comboInterface.setLayoutData(data);
		
		data = new GridData();
		data.horizontalSpan = 2;
		data.widthHint = 300;
		data.heightHint = 25;
		
		comboDevice = new Combo(connectionCanvas, SWT.READ_ONLY);
		comboDevice.setLocation(setYOffsetFrom(comboInterface, 5));
		comboDevice.setVisibleItemCount(10);
		comboDevice.setItems(interfaces[defaultInterface].getDevices());
		comboDevice.select(defaultDevice);
		comboDevice.setLayoutData(data);
		
		refreshButton = new Button(connectionCanvas, SWT.NONE);
		refreshButton.setText("Refresh");
		
		refreshButton.setLocation(setXOffsetFrom(comboDevice, 10));
		
		refreshButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e){
				// Stays disabled until the next run enables it again, so it cannot be pressed
				// twice before the caller responds.
				refreshButton.setEnabled(false);
				result = 1;
				interfaceIndex = (short) comboInterface.getSelectionIndex();
				deviceIndex = (short) comboDevice.getSelectionIndex();
				// Ends run's loop without disposing the shell, returning to the caller with result
				// 1.
				refreshed = true;
			}
			
		});
				
		retryButton = new Button(connectionCanvas, SWT.NONE);
		retryButton.setText("Retry");
		
		retryButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e){
				result = 2;
				interfaceIndex = (short) comboInterface.getSelectionIndex();
				deviceIndex = (short) comboDevice.getSelectionIndex();
				// Disposing ends run's loop; the next run builds a fresh shell.
				close();
			}
			
		});
		
		abortButton = new Button(connectionCanvas, SWT.NONE);
		abortButton.setText("Abort");
		
		abortButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e){
				// Indices are not copied here, so getInterfaceIndex and getDeviceIndex keep their
				// previous values.
				result = 3;
				close();
			}
			
		});
			
		if(api >= 2){
		
			if(arch.toLowerCase().contains("s08") || arch.toLowerCase().contains("cfv1") || arch.toLowerCase().contains("s12")){
				// The group is a child of the shell, not the canvas, so it sits under the buttons
				// in the one-column layout.
				cyclonePowerGroup = new CyclonePowerGroup(shell);
				String selectionString = comboInterface.getText();
				if(selectionString.toLowerCase().contains("cyclone") || selectionString.toLowerCase().contains("tracelink"))
					cyclonePowerGroup.enable(true);
				else
					cyclonePowerGroup.enable(false);
				cyclonePowerGroup.setDoPowerOffOnExit(doPowerOffOnExit);
				cyclonePowerGroup.setDoProvidePower(doProvidePower);
				cyclonePowerGroup.setPowerDownDelay(powerDownDelay);
				cyclonePowerGroup.setPowerUpDelay(powerUpDelay);
				cyclonePowerGroup.setPowerVoltage(powerVoltage);
			} else {	
				// The constructor reads api, choosing the combo below 3 and the text field from 3
				// on.
				bdmSpeedGroup = new BdmSpeedGroup(shell);
				bdmSpeedGroup.setBdmFrequencies(interfaces[defaultInterface].getBdmShiftFrequencies());
				bdmSpeedGroup.setBdmFrequencySelection(defaultBdmFrequency);
				bdmSpeedGroup.setDoDelayAfterReset(doDelayAfterReset);
				bdmSpeedGroup.setDelayAfterReset(delayAfterReset);
			}
		
		}
		
		// Resizes to content. The position set above is kept, so the top-left corner stays where
		// the 475 by 230 centering put it.
		connectionCanvas.pack();
		shell.pack();
	}
		
	// getters/setters
	
	public short getButtonPressed(){
		// 3 is also returned when the window is closed from its title bar; 0 means no button or
		// close has ended a run yet.
		return result;
	}
	
	public short getInterfaceIndex(){
		return interfaceIndex;
	}
	
	public short getDeviceIndex(){
		return deviceIndex;
	}
	
	public void setHeader(String header) {
		this.header = header;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public void setInterfaces(Interface[] interfaces) {
		this.interfaces = interfaces;
	}

	public void setDefaultInterface(short defaultInterface) {
		// Each of these default and architecture setters logs the value at debug level 1 before
		// storing it.
		CoreDebug.writeDebug(1, "DEFAULT INTERFACE = " + defaultInterface);
		this.defaultInterface = defaultInterface;
	}

	public void setDefaultDevice(short defaultDevice) {
		CoreDebug.writeDebug(1, "DEFAULT DEVICE = " + defaultDevice);
		this.defaultDevice = defaultDevice;
	}

	public void setDefaultBdmFrequency(short defaultBdmFrequency) {
		CoreDebug.writeDebug(1, "DEFAULT FREQUENCY = " + defaultBdmFrequency);
		this.defaultBdmFrequency = defaultBdmFrequency;
	}
	
	public void setArchitecture(String arch){
		CoreDebug.writeDebug(1, "ARCHITECTURE = " + arch);
		this.arch = arch;
	}
	
	public void setDoProvidePower(boolean doProvidePower){
		this.doProvidePower = doProvidePower;
	}
	
	public void setDoPowerOffOnExit(boolean doPowerOffOnExit){
		this.doPowerOffOnExit = doPowerOffOnExit;
	}
	
	public void setPowerVoltage(String powerVoltage){
		this.powerVoltage = powerVoltage;
	}
	
	public void setPowerUpDelay(String powerUpDelay){
		this.powerUpDelay = powerUpDelay;
	}
	
	public void setPowerDownDelay(String powerDownDelay){
		this.powerDownDelay = powerDownDelay;
	}
	
	public void setDoDelayAfterReset(boolean doDelayAfterReset){
		this.doDelayAfterReset = doDelayAfterReset;
	}
	
	public void setDelayAfterReset(String delayAfterReset){
		this.delayAfterReset = delayAfterReset;
	}
	
	/**
	 * Null unless createContents built this group, which needs api 2 or more and a matching
	 * architecture.
	 */
	public CyclonePowerGroup getCyclonePowerGroup(){
		return this.cyclonePowerGroup;
	}
	
	/**
	 * Null unless createContents built this group, which needs api 2 or more and a non-matching
	 * architecture.
	 */
	public BdmSpeedGroup getBdmSpeedGroup(){
		return this.bdmSpeedGroup;
	}
	
	public void setShiftFrequency(String shiftFrequency){
		this.shiftFrequency = shiftFrequency;
	}
	
	/**
	 * Changes only when the api 3 frequency field loses focus holding text that parses as an int.
	 */
	public String getShiftFrequency(){
		return this.shiftFrequency;
	}
	

	// helper functions
	static Point setXOffsetFrom(Combo combo, int offset) {
		// Point to the right of the combo: bounds (10, 40, 300, 25) with offset 10 give (320, 40).
		Point coord = new Point(combo.getBounds().x + combo.getBounds().width + offset, combo.getBounds().y);
		return coord;
	}

	static Point setYOffsetFrom(Combo combo, int offset) {
		// Point below the combo: the same bounds give (10, 75).
		Point coord = new Point(combo.getBounds().x, combo.getBounds().y + combo.getBounds().height + offset);
		return coord;
	}

	static Point setYOffsetFrom(Label label, int offset) {
		// Same rule as for a combo, applied to a label.
		Point coord = new Point(label.getBounds().x, label.getBounds().y + label.getBounds().height + offset);
		return coord;
	}

	public void setApi(short api) {
		this.api = api;
	}
	
	/**
	 * Power settings shown for cyclone and tracelink interfaces. The checkboxes and the voltage
	 * combo update the fields on selection, but the delay texts update them only on focus loss, so
	 * a value typed without leaving the field is not stored.
	 */
	public class CyclonePowerGroup{
		public Text powerUpDelayText, powerDownDelayText;
		public Button providePowerToButton, powerOffTargetButton;
		public Combo powerCombo;
		public Group cycloneProPowerGroup;
		public Label regulatorOutputVoltageLabel, powerDownDelayLabel, powerUpDelayLabel, msLabel1, msLabel2;
		/**
		 * Private copies read by the getters after the dialog ends, set by the setters and by the
		 * listeners below.
		 */
		private boolean doProvidePower, doPowerOffOnExit;
		/**
		 * powerVoltage stays null until setPowerVoltage runs or a voltage is picked in the combo.
		 */
		private String powerVoltage, powerDownDelay, powerUpDelay;
		public CyclonePowerGroup(Composite comp){
			// Five columns filled in the order widgets are created, so moving a constructor line
			// changes where that widget lands.
			cycloneProPowerGroup = new Group(comp, SWT.NONE);
			cycloneProPowerGroup.setText("Cyclone Pro Power Control (Voltage --> Power-Out Jack)");
			cycloneProPowerGroup.setLayout(new GridLayout(5, false));
			
			providePowerToButton = new Button(cycloneProPowerGroup, SWT.CHECK);
			providePowerToButton.setText("Provide power to target");
			
			providePowerToButton.addSelectionListener(new SelectionAdapter(){

				public void widgetSelected(SelectionEvent e) {
					doProvidePower = providePowerToButton.getSelection();
				}
				
			});
			
			regulatorOutputVoltageLabel = new Label(cycloneProPowerGroup, SWT.NONE);
			regulatorOutputVoltageLabel.setText("Regulator Output Voltage");
			
			GridData data = new GridData();
			data.horizontalIndent = 5;
			
			powerDownDelayLabel = new Label(cycloneProPowerGroup, SWT.NONE);
			powerDownDelayLabel.setText("Power Down Delay");
			powerDownDelayLabel.setLayoutData(data);
			
			data = new GridData();
			data.widthHint = 30;
			
			powerDownDelayText = new Text(cycloneProPowerGroup, SWT.RIGHT | SWT.BORDER);
			// Accepts at most four characters, for example 9999.
			powerDownDelayText.setTextLimit(4);
			powerDownDelayText.setLayoutData(data);
			
			powerDownDelayText.addFocusListener(new FocusAdapter(){

				@Override
				public void focusLost(FocusEvent e) {
					powerDownDelay = powerDownDelayText.getText();
				}
				
			});
			
			msLabel1 = new Label(cycloneProPowerGroup, SWT.NONE);
			msLabel1.setText("mS");
			
			powerOffTargetButton = new Button(cycloneProPowerGroup, SWT.CHECK);
			powerOffTargetButton.setText("Power off target upon software exit");
			
			powerOffTargetButton.addSelectionListener(new SelectionAdapter(){

				public void widgetSelected(SelectionEvent e) {
					doPowerOffOnExit = powerOffTargetButton.getSelection();
				}
				
			});
			
			powerCombo = new Combo(cycloneProPowerGroup, SWT.READ_ONLY);
			powerCombo.setItems(new String[]{"2V", "3V", "5V"});
			// Starts at 5V. setPowerVoltage changes it when given one of the three known codes.
			powerCombo.setText("5V");
			
			powerCombo.addSelectionListener(new SelectionAdapter(){

				public void widgetSelected(SelectionEvent e) {
					
					// Maps the label to the stored code: 2V to "0", 3V to "128", 5V to "255".
					// setPowerVoltage does the reverse.
					if(powerCombo.getText().equals("2V"))
						powerVoltage = "0";
					
					if(powerCombo.getText().equals("3V"))
						powerVoltage = "128";
					
					if(powerCombo.getText().equals("5V"))
						powerVoltage = "255";
					
				}
				
			});
			
			data = new GridData();
			data.horizontalIndent = 5;
			
			powerUpDelayLabel = new Label(cycloneProPowerGroup, SWT.NONE);
			powerUpDelayLabel.setText("Power Up Delay");
			powerUpDelayLabel.setLayoutData(data);
			
			data = new GridData();
			data.widthHint = 30;
			
			powerUpDelayText = new Text(cycloneProPowerGroup, SWT.RIGHT | SWT.BORDER);
			powerUpDelayText.setTextLimit(4);
			powerUpDelayText.setLayoutData(data);
			
			powerUpDelayText.addFocusListener(new FocusAdapter(){

				@Override
				public void focusLost(FocusEvent e) {
					powerUpDelay = powerUpDelayText.getText();
				}
				
			});
			
			msLabel2 = new Label(cycloneProPowerGroup, SWT.NONE);
			msLabel2.setText("mS");
			
		}
		
		/**
		 * Toggles every control and also sets both checkboxes to the enabled value without
		 * updating doProvidePower or doPowerOffOnExit, so callers follow this with the flag
		 * setters.
		 */
		public void enable(boolean enabled){
			this.powerUpDelayText.setEnabled(enabled);
			this.powerDownDelayText.setEnabled(enabled);
			this.providePowerToButton.setSelection(enabled);
			this.providePowerToButton.setEnabled(enabled);
			this.powerOffTargetButton.setSelection(enabled);
			this.powerOffTargetButton.setEnabled(enabled);
			this.powerCombo.setEnabled(enabled);
			this.regulatorOutputVoltageLabel.setEnabled(enabled);
			this.powerDownDelayLabel.setEnabled(enabled);
			this.powerUpDelayLabel.setEnabled(enabled);
			this.msLabel1.setEnabled(enabled);
			this.msLabel2.setEnabled(enabled);
		}
		
		public void setDoProvidePower(boolean doProvidePower){
			this.doProvidePower = doProvidePower;
			this.providePowerToButton.setSelection(doProvidePower);
		}
		
		public boolean getDoProvidePower(){
			return this.doProvidePower;
		}
		
		public void setDoPowerOffOnExit(boolean doPowerOffOnExit){
			this.doPowerOffOnExit = doPowerOffOnExit;
			this.powerOffTargetButton.setSelection(doPowerOffOnExit);
		}
		
		public boolean getDoPowerOffOnExit(){
			return this.doPowerOffOnExit;
		}
		
		/**
		 * Only "0", "128" or "255" change the combo; any other value is stored while the combo
		 * keeps its previous text. A null value throws NullPointerException at equals.
		 */
		public void setPowerVoltage(String powerVoltage){
			this.powerVoltage = powerVoltage;
			if(powerVoltage.equals("0"))
				powerCombo.setText("2V");
			if(powerVoltage.equals("128"))
				powerCombo.setText("3V");
			if(powerVoltage.equals("255"))
				powerCombo.setText("5V");
				
		}
		
		public String getPowerVoltage(){
			return this.powerVoltage;
		}
		
		/**
		 * Text.setText rejects null, so the delay passed here must be non-null.
		 */
		public void setPowerUpDelay(String powerUpDelay){
			this.powerUpDelay = powerUpDelay;
			this.powerUpDelayText.setText(powerUpDelay);
		}
		
		public String getPowerUpDelay(){
			return this.powerUpDelay;
		}
		
		public void setPowerDownDelay(String powerDownDelay){
			this.powerDownDelay = powerDownDelay;
			this.powerDownDelayText.setText(powerDownDelay);
		}
		
		public String getPowerDownDelay(){
			return this.powerDownDelay;
		}
	}
	
	/**
	 * Speed settings: a frequency combo below api 3 or a digit-only Hz field from 3 on, plus the
	 * delay-after-reset checkbox and text. Values reach the caller through getters, except the
	 * typed frequency, which goes to the outer shiftFrequency.
	 */
	public class BdmSpeedGroup{
		
		private Group bdmCommunicationSpeedGroup;
		private Label pciLabel;
		private Combo comboFreq;
		private Text freqText;
		private Button delayAfterResetButton;
		private Text delayAfterResetText;
		private Label decimalLabel;
		/**
		 * Index into the combo list, set by the combo listener or by the setter, never by the Hz
		 * field.
		 */
		private int bdmFreqSelection;
		private boolean doDelayAfterReset;
		private String delayAfterReset;
		
		protected int pciFreq = 2;
		protected int usbMlFreq = 0;
		protected int cycloneUsbFreq = 3;
		protected int cycloneEthernetFreq = 3;
		protected int cycloneSerialFreq = 3;
		
		// last valid frequency text, restored when invalid input is entered
		private String freqTextBeforeEdit;
		
		
		
		public BdmSpeedGroup(Composite comp){
			bdmCommunicationSpeedGroup = new Group(comp, SWT.NONE);
			bdmCommunicationSpeedGroup.setText("BDM Communication Speed");
			bdmCommunicationSpeedGroup.setLayout(new GridLayout(3, false));
			
			pciLabel = new Label(bdmCommunicationSpeedGroup, SWT.NONE);
			pciLabel.setText("BDM Debug Shift Freq : BDM_SPEED = ");
			
			GridData data;
			// api is the outer dialog's field, read once when the group is built.
			if(api < 3){
			
				data = new GridData();
				data.horizontalSpan = 2;
				
				comboFreq = new Combo(bdmCommunicationSpeedGroup, SWT.READ_ONLY);
				comboFreq.addSelectionListener(new SelectionAdapter(){
		
					public void widgetSelected(SelectionEvent e) {
						bdmFreqSelection = comboFreq.getSelectionIndex();
					}
					
				});
				
				comboFreq.setLayoutData(data);
				
			} else {
				
				data = new GridData();
				data.widthHint = 80;
				
				freqText = new Text(bdmCommunicationSpeedGroup, SWT.NONE | SWT.RIGHT | SWT.BORDER);
				freqText.setLayoutData(data);
				
				freqText.addVerifyListener(new VerifyListener(){

					public void verifyText(VerifyEvent event) {
						// Rejects the whole insertion if any character is not a digit, unless the
						// key pressed is backspace or delete. So pasting "12a" inserts
						// nothing.
						for(char c : event.text.toCharArray())
							if((c < '0' || c > '9') && (event.character != '\b') && (event.character != SWT.DEL))
								event.doit = false;
					}
					
				});
				
				// On focus gain the current text is saved. On focus loss, text that parses as an
				// int is copied to the outer shiftFrequency. Anything else restores the saved
				// text, such as empty text or 3000000000, which is above Integer.MAX_VALUE.
				freqText.addFocusListener(new FocusListener(){

					public void focusGained(FocusEvent e){
						freqTextBeforeEdit = freqText.getText();
					}
					@Override
					public void focusLost(FocusEvent e) {
						try{
							Integer.parseInt(freqText.getText());
							shiftFrequency = freqText.getText();
						} catch(NumberFormatException nfe){
							freqText.setText(freqTextBeforeEdit);
						}
					}
					
				});
				
				Canvas freqCanvas = new Canvas(bdmCommunicationSpeedGroup, SWT.NONE);
				freqCanvas.setLayout(new GridLayout(2, false));
				
				Label hzLabel = new Label(freqCanvas, SWT.NONE);
				hzLabel.setText("Hz");
				
				Link freqLink = new Link(freqCanvas, SWT.NONE);
				freqLink.setText("<a href=\"http://www.vendor.example/hardware/cfv234.html\">[Frequency Guide]</a>");
				
				// Clicks on the link go to openURL, which opens the href.
				freqLink.addListener(SWT.Selection, openURL);
				
			}
			
			delayAfterResetButton = new Button(bdmCommunicationSpeedGroup, SWT.CHECK);
			delayAfterResetButton.setText("Delay after Reset and before communicating to target for");
			
			delayAfterResetButton.addSelectionListener(new SelectionAdapter(){
				
				public void widgetSelected(SelectionEvent e){
					doDelayAfterReset = delayAfterResetButton.getSelection();
				}
				
			});
			
			data = new GridData();
			data.widthHint = 80;
			
			delayAfterResetText = new Text(bdmCommunicationSpeedGroup, SWT.RIGHT | SWT.BORDER);
			delayAfterResetText.setLayoutData(data);
			// The field shows "0", but delayAfterReset stays null until setDelayAfterReset runs or
			// the text loses focus.
			delayAfterResetText.setText("0");
			
			delayAfterResetText.addFocusListener(new FocusAdapter(){

				@Override
				public void focusLost(FocusEvent e) {
					// Stored as typed, and only when focus leaves the field.
					delayAfterReset = delayAfterResetText.getText();
				}
				
			});
			
			decimalLabel = new Label(bdmCommunicationSpeedGroup, SWT.NONE);
			decimalLabel.setText("milliseconds (decimal)");
			
		}
		
		// setters
		
		// From api 3 on there is no frequency combo (the speed is typed in Hz), so the list and
		// the selection are not shown.
		protected void setBdmFrequencies(String[] bdmFrequencies){
			if(comboFreq != null)
				this.comboFreq.setItems(bdmFrequencies);
		}
		
		/**
		 * The index is stored even without a combo, so getBdmFreqSelection still returns it from
		 * api 3 on.
		 */
		public void setBdmFrequencySelection(int bdmFrequencySelection){
			this.bdmFreqSelection = bdmFrequencySelection;
			if(comboFreq != null)
				this.comboFreq.select(bdmFrequencySelection);
		}
		
		public void setDoDelayAfterReset(boolean doDelayAfterReset){
			this.doDelayAfterReset = doDelayAfterReset;
			delayAfterResetButton.setSelection(doDelayAfterReset);
		}
		
		public void setDelayAfterReset(String delayAfterReset){
			this.delayAfterReset = delayAfterReset;
			delayAfterResetText.setText(delayAfterReset);
		}
		
		public int getBdmFreqSelection(){
			return bdmFreqSelection;
		}
		
		public boolean getDoDelayAfterReset(){
			return doDelayAfterReset;
		}
		
		public String getDelayAfterReset(){
			return delayAfterReset;
		}
		
	}
	
}
