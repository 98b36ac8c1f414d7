/*
 * Relays dialog requests that arrive over a JLink stream to Eclipse UI dialogs, and writes each
 * dialog's answer back on the same stream. A caller first hands the stream to
 * configureProcessWindow, which keeps it and lazily creates the dialog object for the stream's
 * dialog number. The matching process method then reads a leading version word and the payload,
 * fills the dialog, runs it on the SWT display thread and writes the reply. Several dialogs run
 * through syncExec, so the reply waits until the dialog finishes; the chip, signal and menu views
 * are instead fed through semaphore-guarded queues and started with asyncExec.
 * Launch-configuration requests read and write attributes of current launches, and a launch
 * listener reapplies buffered attribute sets when a matching launch terminates.
 */
package com.pridefen.forms;

import com.pridefen.corePlugin.JLink;
import com.pridefen.corePlugin.MyCallback;
import com.pridefen.corePlugin.PException;
import com.pridefen.debugView.CoreDebug;
import com.pridefen.forms.advProgrammingOptions.AdvProgrammingOptions;
import com.pridefen.forms.advProgrammingOptions.data.OptionsData;
import com.pridefen.forms.chip.ChipCommand;
import com.pridefen.forms.chip.ChipResponse;
import com.pridefen.forms.chip.ChipView;
import com.pridefen.forms.chip.ChipWindow;
import com.pridefen.forms.chip.IChipKeys;
import com.pridefen.forms.chip.SignalView;
import com.pridefen.forms.chip.SignalWindow;
import com.pridefen.forms.chip.data.ChipData;
import com.pridefen.forms.chip.data.PinData;
import com.pridefen.forms.connection.ConnectionAssistant;
import com.pridefen.forms.connection.Interface;
import com.pridefen.launch.LCFData;
import com.pridefen.menu.MenuData;
import com.pridefen.menu.PEMenu;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchesListener2;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ProcessWindow
{
	/**
	 * Fixed to true, so every signal-window branch below runs: the signal window is created,
	 * locked and queued alongside the chip window.
	 */
	private final boolean SIGNAL_WINDOW_SUPPORT = true;
	
	/**
	 * Each dialog field stays null until configureProcessWindow sees its dialog number, and is
	 * then reused for every later request of that kind. A process method called before its field
	 * exists would dereference null.
	 */
	private PickWindow pickWindow;
	private PowerDialog powerDialog;
	private InputQuery inputQuery;
	private MessageDialog messageDialog;
	private FirmwareUpdate firmwareUpdate;
	private AdvProgrammingOptions advProgrammingOptions;
	private Cycles cycles;
	private AddEthernetIP addEthernetIP;
	private AskProgramFlash askProgramFlash;
	private InputWindow inputWindow;
	private ConnectionAssistant connectionAssistant;
	private CProgStatus cprogStatus;
	private ChipWindow chipWindow;
	private SignalWindow signalWindow;
	private UnsecureWindow unsecureWindow;
	
	/**
	 * Scratch list for one pick request; processTpPickWindow clears it before filling it, so
	 * nothing carries over between requests.
	 */
	private LinkedList<String> pickWindowList = new LinkedList<String>();
	/**
	 * Attribute sets buffered by processLCFWrite, at most one per name. They live as long as this
	 * object and are read by the launch listener on another thread, so every access is guarded by
	 * this object's monitor.
	 */
	private LinkedList<LCFData> lcfDataList = new LinkedList<LCFData>();
	/**
	 * Next identifier handed to a menu item. It counts up from 0 by one for each processMenuSetup
	 * call.
	 */
	private int newMenuID = 0;
	
	private MyCallback callback;
	/**
	 * The stream of the current request. Every process method reads from it and writes to it, so
	 * it must be set by configureProcessWindow first.
	 */
	private JLink stream;
	private PEMenu peMenu;

	/**
	 * Replaced by a fresh pair on each chip request that carries data. The pair is then handed to
	 * the chip and signal queues.
	 */
	ChipCommand command;
	ChipData chipData;

	/**
	 * Guards against registering the launch listener more than once. It is set right after the
	 * listener is added.
	 */
	boolean lcfManagerHasListener = false;
	
	public ProcessWindow(MyCallback c)
	{
		this.callback = c;
	}
	
	/**
	 * Only menu items built after this call get the new callback. PEMenu receives its client once,
	 * when it is first created.
	 */
	public void setCallback(MyCallback c) { 
		callback = c; 
	}
	
	/**
	 * Must be called before the matching process method, because it sets the shared stream. Each
	 * case builds its dialog only when the field is still null, so repeated requests reuse one
	 * instance.
	 */
	public void configureProcessWindow(JLink streamJava)
	{
		stream = streamJava;
		
		switch (streamJava.getDialogNumber())
		{
			case JLink.javaDialogTppickWindow:
				if(pickWindow == null)
				{
					pickWindow = new PickWindow();
				}
				break;
			case JLink.javaDialogBdcPowerDialog:
				if(powerDialog == null)
				{
					powerDialog = new PowerDialog();
				}
				break;
			case JLink.javaDialogInputQuery:
				if(inputQuery == null)
				{
					inputQuery = new InputQuery();
				}
				break;
			case JLink.javaDialogMessageDialog:
				if(messageDialog == null)
				{
					messageDialog = new MessageDialog();
				}
				break;
			case JLink.javaDialogAdvProgrammingOptions:
				if(advProgrammingOptions == null)
				{
					advProgrammingOptions = new AdvProgrammingOptions();
				}
				break;
			case JLink.javaDialogFirmwareUpdate:
				if(firmwareUpdate == null)
				{
					firmwareUpdate = new FirmwareUpdate();
				}
				break;
			// RS08 ports, HCS08 ports and the general input dialog all share the single
			// inputWindow instance. Whichever of the three comes first creates it.
			case JLink.javaDialogRS08Ports:
				if(inputWindow == null)
				{
					inputWindow = new InputWindow();
				}
				break;
			case JLink.javaDialogCycles:
				if(cycles == null)
				{
					cycles = new Cycles();
				}
				break;
			case JLink.javaDialogHCS08Ports:
				if(inputWindow == null)
				{
					inputWindow = new InputWindow();
				}
				break;
			case JLink.javaDialogAddEthernetIP:
				if(addEthernetIP == null)
				{
					addEthernetIP = new AddEthernetIP();
				}
				break;
			case JLink.javaDialogAskProgramFlash:
				if(askProgramFlash == null)
				{
					askProgramFlash = new AskProgramFlash();
				}
				break;
			case JLink.javaDialogInputWindow:
				if(inputWindow == null)
				{
					inputWindow = new InputWindow();
				}
				break;
			case JLink.javaDialogConnectionAssistant:
				if(connectionAssistant == null)
				{
					connectionAssistant = new ConnectionAssistant();
				}
				break;
			case JLink.javaDialogCProgStatus:
				if(cprogStatus == null)
				{
					cprogStatus = new CProgStatus();
				}
				break;
			// The four chip-view objects are built together. If a class cannot be loaded, the
			// error is printed and the rest of this block is skipped. If chipWindow was not
			// assigned, the next chip request tries again; once it is assigned, it is never
			// rebuilt.
			case JLink.javaDialogChipWindow:
				if(chipWindow == null)
				{
					try
					{
						chipData = new ChipData();
						chipWindow = new ChipWindow();
						if(SIGNAL_WINDOW_SUPPORT)
						{
							signalWindow = SignalWindow.getInstance();
						}
						command = new ChipCommand();
					}
					catch(NoClassDefFoundError e)
					{
						e.printStackTrace();
					}
				}
				break;
			case JLink.javaDialogUnsecureWindow:
				if(unsecureWindow == null)
				{
					unsecureWindow = new UnsecureWindow();
				}
				break;
			case JLink.javaDialogMenuSetup:
				// The callback client is set on the class before the menu is constructed, so the
				// new menu can see it.
				if(peMenu == null) {
					PEMenu.setCallbackClient(callback);
					peMenu = new PEMenu();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * The request is a version word (must be 1), an item count, a header, the default choice and
	 * one string per item. The reply is the selection word followed by 24 when an item was picked,
	 * or 99 when none was.
	 */
	public boolean processTpPickWindow()
	{
		try
		{
			if(stream.readWord() != 1)
    		{
    			throw new PException("PickList: Incorrect stream formatting");
    		}
    		
    		// The long count sizes the arrays, so it must not be negative.
    		int numItems = stream.readLong();
    		boolean[] enabled = new boolean[numItems];
    		String headerString = stream.readString();
    		int dfltChoice = stream.readWord();
    		
    		// Each item's first character is the flag and the rest is its text. For example, count
    		// 2 with "TFlash" and "FEeprom" yields items {"Flash","Eeprom"} and enabled
    		// {true,false}.
    		pickWindowList.clear();
    		String item;
    		// Each item is prefixed with 'T' when it is enabled
    		for(int itemNumber = 1; itemNumber <= numItems; itemNumber++)
    		{
    			item = stream.readString();

    			if(item.charAt(0) == 'T')
    				enabled[itemNumber-1] = true;
    			else
    				enabled[itemNumber-1] = false;
    			pickWindowList.add(item.substring(1));
    		}
    		// The list holds exactly numItems strings here, so the array sized to numItems is
    		// filled completely.
    		String[] items = pickWindowList.toArray(new String[numItems]);
    		
    		pickWindow.setItems(items,enabled,headerString,dfltChoice);
    		
    		// syncExec blocks this thread until the dialog's run method finishes on the display
    		// thread, so the selection read next is final.
    		PlatformUI.getWorkbench().getDisplay().syncExec(pickWindow);
    		
    		stream.writeWord(pickWindow.getSelectionValue());
    		if(pickWindow.isSelected())
    		{
    			stream.writeByte((byte) 24);
    		}
    		else
    		{
    			stream.writeByte((byte) 99);
    		}
    		return true;
		}
		catch (PException e)
    	{
			e.printStackTrace(System.out);
    		return false;
    	}

	}
	
	/**
	 * Reads header, caption and a picture choice, then shows the dialog. No reply bytes are
	 * written; true only reports that the request was read and shown.
	 */
	public boolean processBdcPowerDialog()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("PickList: Incorrect stream formatting");
    		}

    		String header = stream.readString();
    		String caption = stream.readString();
    		int picChoice = stream.readWord();
    		
    		powerDialog.setItems(header,caption,picChoice);
    		PlatformUI.getWorkbench().getDisplay().syncExec(powerDialog);
    		
    		return true;
		}
		catch (PException e)
    	{
			e.printStackTrace(System.out);
    		return false;
    	}
    		
	}

	/**
	 * Reply order is the text, then whether the user entered new input. When no new input was
	 * chosen, the value that was sent in comes back unchanged, so the other side always gets a
	 * usable string.
	 */
	public boolean processInputQuery()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Input Query: Incorrect stream formatting");
    		}

    		String header = stream.readString();
    		String caption = stream.readString();
    		String value = stream.readString();
    		
    		inputQuery.setItems(header,caption,value);
    		PlatformUI.getWorkbench().getDisplay().syncExec(inputQuery);
    		
    		if(inputQuery.isNewInputSelected())
    			stream.writeString(inputQuery.getInput());
    		else
    			stream.writeString(value);
    		
    		stream.writeBoolean(inputQuery.isNewInputSelected());
    		
    		return true;
		}
		catch (PException e)
    	{
			e.printStackTrace(System.out);
    		return false;
    	}
	}
	
	/**
	 * Same exchange as the input query: the code string comes back edited or unchanged, followed
	 * by the changed flag.
	 */
	public boolean processUnsecureWindow()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Unsecure Window: Incorrect stream formatting");
    		}

    		String header = stream.readString();
    		String caption = stream.readString();
    		String code = stream.readString();
    		
    		unsecureWindow.setHeader(header);
    		unsecureWindow.setCaption(caption);
    		unsecureWindow.setCode(code);
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec(unsecureWindow);
    		
    		if(unsecureWindow.getCodeChanged())
    			stream.writeString(unsecureWindow.getCode());
    		else
    			stream.writeString(code);
    		
    		stream.writeBoolean(unsecureWindow.getCodeChanged());
    		
    		return true;
		}
		catch (PException e)
    	{
			e.printStackTrace(System.out);
    		return false;
    	}
	}
	
	/**
	 * The request carries message text, a button-set word and a type byte, which are passed
	 * through unchanged. The reply is the single word the dialog reports as pressed.
	 */
	public boolean processMessageDialog()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Message Dialog: Incorrect stream formatting");
    		}

    		String message = stream.readString();
    		short buttons = stream.readWord();
    		short type = stream.readByte();
    		
    		messageDialog.setItems(message, buttons, type);
    		PlatformUI.getWorkbench().getDisplay().syncExec(messageDialog);
    		
    		stream.writeWord(messageDialog.getButtonPressed());
    		
    		return true;
		}
		catch (PException e)
    	{
			e.printStackTrace(System.out);
    		return false;
    	}
	}
	
	/**
	 * The form command byte decides both how much is read and how much is written. Create reads
	 * five strings, update reads three strings and two flags, and any other command reads nothing
	 * more.
	 */
	public boolean processCProgStatus()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("CProg Status: Incorrect stream formatting");
    		}
    		
    		cprogStatus.setFormCommand(stream.readByte());
    		
    		switch (cprogStatus.getFormCommand())
    		{
    			case CProgStatus.CreateForm:
    				cprogStatus.setTitle(stream.readString());
    				cprogStatus.setButtonString(stream.readString());
    				cprogStatus.setErrorString(stream.readString());
    				cprogStatus.setUrl(stream.readString());
    				cprogStatus.setStatusBar(stream.readString());
					break;
    			case CProgStatus.UpdateForm:
    				cprogStatus.setCProgStatusItem(stream.readString());
    				cprogStatus.setStatusBar(stream.readString());
    				cprogStatus.setErrorString(stream.readString());
    				cprogStatus.setAddNewLine(stream.readBoolean());
    				cprogStatus.setErrorOccured(stream.readBoolean());
					break;
    			default:
    				break;
    		}
    		// The form is run for every command, including those that read no extra fields.
    		PlatformUI.getWorkbench().getDisplay().syncExec(cprogStatus);
    		
    		// The reply is one or two booleans. Success always comes first. The abort request
    		// follows only for an update that reported an error, or for a check-abort command.
    		stream.writeBoolean(cprogStatus.getResultSuccess());
    		
    		if((cprogStatus.getFormCommand() == CProgStatus.UpdateForm) && cprogStatus.getErrorOccured())
			{
				stream.writeBoolean(cprogStatus.getAbortRequest());
			}
    		
    		if(cprogStatus.getFormCommand() == CProgStatus.CheckAbort)
			{
				stream.writeBoolean(cprogStatus.getAbortRequest());
			}
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Chip view exchange; versions 1 and 2 are accepted. Version 2 adds a per-pin displayed flag
	 * to the request, and sends signal names instead of module names in the replies.
	 */
	public boolean processChipWindow()
	{
		try
		{
			// Reset for each call, so a full-update request raised below applies only to this
			// reply.
			ChipResponse.setRequestUpdateAll(false);
			
    		int api = stream.readWord();
    		
    		if((api != 1) && (api != 2))
    		{
    			throw new PException("Chip Window Status: Incorrect stream formatting");
    		}
	
    		ChipView.setChipWindowEnabled(true);
    		
    		// When neither view is open, the reply asks the sender to stop and the chip window is
    		// marked disabled again. The rest of the request is not read in this branch.
    		if((ChipView.isChipViewVisible() == false) && (SignalView.isSignalViewVisible() == false))
    		{
    			CoreDebug.writeDebug(1, "CHIP WINDOW - REPLY  = REQUEST STOP");
    			stream.writeWord((short)JLink.javaDialogChipWindow);
    			stream.writeWord((short)1);
				stream.writeWord((short)ChipResponse.RequestStop);
				ChipView.setChipWindowEnabled(false);
    		}
    		else
    		{
    			
    			if(ChipView.isChipViewVisible() == true)
    			{
            		// A missing or disposed form is rebound to the view's current one. When that
            		// succeeds, the new form has drawn nothing yet, so a full update is requested.
            		if((chipWindow.getForm() == null) || (chipWindow.getForm().isDisposed()))
            		{
            			chipWindow.setForm(ChipView.getForm());
            			
            			if(chipWindow.getForm() != null)
            				ChipResponse.setRequestUpdateAll(true);
            		}
    			}
    			

    			if(SignalView.isSignalViewVisible() == true)
    			{
            		// The flag is cleared here, so a newly opened signal view triggers exactly one
            		// full-update request.
            		if(SignalView.JustOpened == true)
            		{
            			SignalView.JustOpened = false;
            			ChipResponse.setRequestUpdateAll(true);
            		}
    			}
        		
    			
        		// A full-update request returns only a short reply (the else branch below) and
        		// leaves the payload unread. Only the normal path parses pins and answers with pin
        		// state or user actions.
        		if(ChipResponse.getRequestUpdateAll() == false)
        		{
        			command = new ChipCommand();
            		chipData = new ChipData();
            		
            		command.setChipCommand(stream.readWord());
            		chipData.setPackageType(stream.readString());
         			chipData.setNumOfPins(stream.readWord());
         			chipData.setNumOfSides(stream.readWord());
            		        			
        			if(command.hasPinCommands())
        			{
            			command.setNumOfPinsToRedraw(stream.readWord());

            			// Slot i records the pin number. Every other field is then stored through
            			// getPinData(num), which looks the pin up by its number rather than by its
            			// slot.
            			for(int i=0;i<command.getNumOfPinsToRedraw();i++)
            				{
                			command.setPinCommand(i,stream.readWord());
                			int num = stream.readWord();
                			chipData.getPinData()[i].setNumber(num);
                			// The pin type and direction bytes are shifted into their bit
                			// positions. For example, direction 1 is stored as
                			// 1<<DIRECTION_OFFSET, and the replies shift it right by the same
                			// offset to send 1 again.
                			chipData.getPinData(num).setPinType(stream.readByte()<<IChipKeys.PINTYPE_OFFSET);
                			chipData.getPinData(num).setDirection(stream.readByte()<<IChipKeys.DIRECTION_OFFSET);
                			chipData.getPinData(num).setDigitalValue(stream.readByte());
                			chipData.getPinData(num).setSignalName(stream.readString());
                			chipData.getPinData(num).setModuleName(stream.readString());
                			chipData.getPinData(num).setID(stream.readLong());
                			chipData.getPinData(num).setDataType(stream.readByte());
                			chipData.getPinData(num).setAnalogValue(stream.readLong());
                			chipData.getPinData(num).setAnalogMax(stream.readLong());
                			chipData.getPinData(num).setAnalogMin(stream.readLong());
                			chipData.getPinData(num).setControllable(stream.readBoolean());
                			
                			if(api>1)
                			{
                				chipData.getPinData(num).setDisplayed(stream.readBoolean());
                			}
            				}
        			}
        			
        			// Chip type, device name and frequency follow the pin records and always come
        			// in this order.
        			chipData.setChipType(stream.readByte());
        			
        			boolean update = false;
        			chipData.setDeviceName(stream.readString());
        			chipData.setFreq(stream.readString());
        			
        			// update is true when a chip is already shown and the device name or frequency
        			// differs from the new request. With no chip yet it stays false.
        			if(chipWindow.getChip() != null)
        				update = ((chipWindow.getChip().getDeviceName().equals(chipData.getDeviceName()) == false) || (chipWindow.getChip().getFreq().equals(chipData.getFreq()) == false));
        			
        			// Only chips of the ICS type carry a cycles string. A change in it also counts
        			// as an update.
        			if(chipData.getChipType() == ChipData.ICS)
        			{
        				chipData.setCycles(stream.readString());
        				if(chipWindow.getChip() != null)
            				update = (update || ((chipWindow.getChip().getCycles().equals(chipData.getCycles()) == false)));
        			}
        			
        			// The analog window command appends the controlled pin's name and three
        			// numbers: minimum, maximum and current value.
        			if(command.getCommand() == ChipCommand.ShowAnalogWindow)
        			{
        				command.setVControlPinName(stream.readString());
        				command.setVControlMinValue(stream.readLong());
        				command.setVControlMaxValue(stream.readLong());
        				command.setVControlCurrentValue(stream.readLong());
        			}
        			
        			// A plain redraw with no pins only needs queuing when the device changed
        			if((command.getCommand() == ChipCommand.UpdatePins) && (command.getNumOfPinsToRedraw() == 0))
        			{
        				// A redraw with zero pins is queued only when update is true. Every other
        				// command is queued unconditionally in the else branch.
        				if(update)
        				{
        					try
                    		{
        						// The chip lock is always taken before the signal lock, and both
        						// are released in finally. Both views therefore receive the same
        						// command and data pair as one step.
        						ChipWindow.semaphore.acquire();
        						if(SIGNAL_WINDOW_SUPPORT) 
        							SignalWindow.semaphore.acquire();
                	    		chipWindow.offerChipQueue(command,chipData);
                	    		if(SIGNAL_WINDOW_SUPPORT) 
                	    			signalWindow.offerChipQueue(command,chipData);
                    		}
                    		catch (InterruptedException e) {
                    		} finally {
                    			ChipWindow.semaphore.release();
                    			if(SIGNAL_WINDOW_SUPPORT) SignalWindow.semaphore.release();
                    		}
                			
            				// asyncExec only posts the window to the display thread and does not
            				// wait. A window whose thread is already running is not posted again,
            				// and a hidden view is not started.
            				if((chipWindow.threadIsRunning() == false) && (ChipView.isChipViewVisible() == true))
            				{
            					PlatformUI.getWorkbench().getDisplay().asyncExec(chipWindow);
            				}
            				
            				if(SIGNAL_WINDOW_SUPPORT)
            				if((signalWindow.threadIsRunning() == false) && (SignalView.isSignalViewVisible() == true))
            				{
            					PlatformUI.getWorkbench().getDisplay().asyncExec(signalWindow);
            				}
        				}
        			}
        			else
        			{
    					try
                		{
    						ChipWindow.semaphore.acquire();
    						if(SIGNAL_WINDOW_SUPPORT) 
    							SignalWindow.semaphore.acquire();
            	    		chipWindow.offerChipQueue(command,chipData);
            	    		if(SIGNAL_WINDOW_SUPPORT) 
            	    			signalWindow.offerChipQueue(command,chipData);
                		}
                		catch (InterruptedException e) {
                		} finally {
                			ChipWindow.semaphore.release();
                			if(SIGNAL_WINDOW_SUPPORT) SignalWindow.semaphore.release();
                		}
            			
        				if((chipWindow.threadIsRunning() == false) && (ChipView.isChipViewVisible() == true))
        				{
        					PlatformUI.getWorkbench().getDisplay().asyncExec(chipWindow);
        				}
        				
        				if(SIGNAL_WINDOW_SUPPORT)
        				if((signalWindow.threadIsRunning() == false) && (SignalView.isSignalViewVisible() == true))
        				{
        					PlatformUI.getWorkbench().getDisplay().asyncExec(signalWindow);
        				}
        			}
        			
        			// Every normal reply begins with the dialog number and the word 1. One of
        			// three trailers follows: clicks, a control change, or OK.
        			stream.writeWord((short)JLink.javaDialogChipWindow);
        			stream.writeWord((short)1);
        			
        			// Reply with the current state of every pin
        			if(command.getCommand() == ChipCommand.GetDisplayedPins)
        			{
        				// The pin count is taken from this request's data, but each pin's values
        				// come from the chip the window already holds, looked up through that
        				// chip's slot-to-number mapping.
        				stream.writeWord((short)8);
            			
        				// With no chip built yet (its data may still wait in the queue) no pins are sent.
        				int numOfPins = (chipWindow.getChip() == null) ? 0 : chipData.getNumOfPins();
        				stream.writeWord((short)numOfPins);
        				
        				for(int i = 0; i < numOfPins; i++)
            			{
            				int number = chipWindow.getChip().getData().getPinData()[i].getNumber();
            				
            				stream.writeBoolean(chipWindow.getChip().getData().getPinData(number).isDisplayed());
            				stream.writeLong(chipWindow.getChip().getData().getPinData(number).getID());
            				stream.writeByte((byte) (chipWindow.getChip().getData().getPinData(number).getDirection()>>IChipKeys.DIRECTION_OFFSET));
            				stream.writeByte((byte) (chipWindow.getChip().getData().getPinData(number).getDataType()));
            				stream.writeByte((byte) (chipWindow.getChip().getData().getPinData(number).getDigitalValue()));
            				stream.writeLong((chipWindow.getChip().getData().getPinData(number).getAnalogValue()));
            				stream.writeLong((chipWindow.getChip().getData().getPinData(number).getAnalogMax()));
            				stream.writeLong((chipWindow.getChip().getData().getPinData(number).getAnalogMin()));
            				
            				// Version 1 sends the module name and version 2 sends the signal name.
            				// Exactly one string closes each pin record.
            				if(api==1)
            				{
            					stream.writeString(chipWindow.getChip().getData().getPinData(number).getModuleName());
            				}
            					
            				if(api>1)
            				{
            					stream.writeString(chipWindow.getChip().getData().getPinData(number).getSignalName());
            				}
            			}
        			}
        			
            		// Double clicks take precedence over a control change. In that case the method
            		// returns right after the click list, and any pending control change waits for
            		// a later call.
            		if(ChipResponse.doubleClickOccured() == true)
            		{
               			ChipResponse.setDoubleClickOccured(false);
               			
            			CoreDebug.writeDebug(1, "CHIP WINDOW - REPLY  = PROCESS CLICKS\r\n");
            			stream.writeWord((short)ChipResponse.ProcessClicks);
            			
            			// The size is read once, and that many entries are removed from the head
            			// of the list. Each reply record is the pin ID, pin number, and the
            			// direction and value numbers the pin data reports.
            			int clickCount = ChipResponse.getDoubleClickList().size();
            			stream.writeWord((short)clickCount);
            			
                   		for(int i = 0; i < clickCount; i++)
                		{
                			PinData data = ChipResponse.getDoubleClickList().remove();
                			stream.writeLong(data.getID());
                			stream.writeWord((short)data.getNumber());
                			stream.writeWord((short)data.getDirectionDoubleClickNum(true));
                			stream.writeWord((short)data.getValueDoubleClickNum(true));
                		}
                		return true;
            		}
            		else if(ChipResponse.controlChanged() == true)
            		{
            			// The version word is echoed here as the record's format marker, followed
            			// by the changed pin's fields in the same layout as a displayed-pins
            			// record.
            			CoreDebug.writeDebug(1, "CHIP WINDOW - REPLY  = PROCESS CONTROL WINDOW");
            			stream.writeWord((short)ChipResponse.ProcessControlWindow);
            			
            			stream.writeWord((short)api);
            			
            			{
            				stream.writeLong(ChipResponse.getPinID());
            				stream.writeWord((short)ChipResponse.getPinNumber());
            				stream.writeByte((byte) (ChipResponse.getPinDirection()>>IChipKeys.DIRECTION_OFFSET));
            				stream.writeByte((byte) (ChipResponse.getDataType()));
            				stream.writeByte((byte) (ChipResponse.getDigitalValue()));
            				stream.writeLong(ChipResponse.getAnalogValue());
            				stream.writeLong(ChipResponse.getAnalogMax());
            				stream.writeLong(ChipResponse.getAnalogMin());
            				
            				if(api==1)
            					stream.writeString(ChipResponse.getModuleName());
            				
            				if(api>1)
            					stream.writeString(ChipResponse.getSignalName());
            			}
            			stream.writeBoolean(ChipResponse.getPinValueChanged());
            			stream.writeBoolean(ChipResponse.getPinDirectionChanged());
            			// Cleared after sending, so the same control change is not reported twice.
            			ChipResponse.reset();
            		}
            		else
            		{
            			CoreDebug.writeDebug(1, "CHIP WINDOW - REPLY  = OK");
            			stream.writeWord((short)ChipResponse.OK);
            		}	
        		}
        		else
        		{
        			// The sender is expected to follow this reply with a complete pin set.
        			CoreDebug.writeDebug(1, "CHIP WINDOW - REPLY  = REQUEST UPDATE ALL");
        			stream.writeWord((short)JLink.javaDialogChipWindow);
        			stream.writeWord((short)1);
    				stream.writeWord((short)ChipResponse.RequestUpdateAll);
                }
    		}
    		
    		return true;
	    }
	    catch (PException e)
	    {
	    	e.printStackTrace(System.out);
	    	return false;
	    }
	}
	
	/**
	 * Versions 1 to 3 are accepted. Every version reads a shared base layout, and each newer
	 * version inserts extra fields at fixed points, so the read order must match the sender's
	 * field for field.
	 */
	public boolean processAdvProgrammingOptions()
	{
	    try
	    {
    		short api = stream.readWord();
    		if((api!=1)&&(api != 2)&&(api!=3))
    		{
    			throw new PException("AdvProgrammingOptions: Incorrect stream formatting");
    		}
    		
    		// A new data object is built for each request, so values from an earlier dialog never
    		// leak into this one.
    		OptionsData data = new OptionsData();
    		data.setApi(api);
    		
    		data.setFunction(stream.readByte());
			CoreDebug.writeDebug(1, "ADV PROGRAMMING OPTIONS COMMAND = " + data.getFunction() );
			data.setArchitecture(stream.readString());
    		data.setAskProgram(stream.readBoolean());
    		data.setCurrentAlgorithmIndex(stream.readByte());
    		data.setAltAlgorithm0(stream.readString());
    		data.setAltAlgorithm1(stream.readString());
    		data.setAltAlgorithm2(stream.readString());
    		data.setAltAlgorithm3(stream.readString());
    		data.setAltAlgorithm4(stream.readString());
    		data.setAltAlgorithm5(stream.readString());
    		data.setAltAlgorithm6(stream.readString());
    		data.setAltAlgorithm7(stream.readString());
    		data.setAltAlgorithm8(stream.readString());
    		data.setAltAlgorithm9(stream.readString());    	
    		data.setUserAlgorithm(stream.readString());
    		data.setUseAlternativeAlgorithm(stream.readBoolean());
    		data.setAutoSync(stream.readBoolean());
    		data.setDoTrim(stream.readBoolean());
    		// The version 2 custom trim group sits between the trim flag and the first preserve
    		// range.
    		if(api>=2)
    		{
    			data.setCustomTrimHigh(stream.readString());
    			data.setCustomTrimLow(stream.readString());
    			data.setCustomTrimDefault(stream.readString());
    			data.setCustomTrimOverride(stream.readString());
    			data.setCustomTrimEnabled(stream.readBoolean());
                CoreDebug.writeDebug(1, "PROCESS WINDOW CUSTOM TRIM ENABLED = " + data.isCustomTrimEnabled());
    		}
    		data.setPreserveRange1(stream.readBoolean());
    		data.setPreserveRange1Start(stream.readString());
    		data.setPreserveRange1End(stream.readString());
    		data.setPreserveRange2(stream.readBoolean());
    		data.setPreserveRange2Start(stream.readString());
    		data.setPreserveRange2End(stream.readString());
    		data.setPreserveRange3(stream.readBoolean());
    		data.setPreserveRange3Start(stream.readString());
    		data.setPreserveRange3End(stream.readString());
    		// The EEPROM presence flag exists only from version 2 on, but the preserve-EEPROM flag
    		// is read for every version.
    		if(api>=2)
    			data.setHasEEProm(stream.readBoolean());
    		data.setPreserveEEProm(stream.readBoolean());
    		if(api>=2)
    		{
    			data.setPreserveEEPromStart(stream.readString());
    			data.setPreserveEEPromEnd(stream.readString());
    		}
    		data.setPreserve1StartError(stream.readString());
    		data.setPreserve1EndError(stream.readString());
    		data.setPreserve2StartError(stream.readString());
    		data.setPreserve2EndError(stream.readString());
    		data.setPreserve3StartError(stream.readString());
    		data.setPreserve3EndError(stream.readString());
    		if(api>=2)
    		{
    			data.setPreserveEEPromStartError(stream.readString());
    			data.setPreserveEEPromEndError(stream.readString());
    		}
    		data.setOverlap1and2Error(stream.readString());
    		data.setOverlap1and3Error(stream.readString());
    		data.setOverlap2and3Error(stream.readString());
    		if(api>=2)
    		{
    			data.setCustomTrimError(stream.readString());
    			data.setEnableFlashProgDlg(stream.readBoolean());
    		}
    		// Partition fields exist only in version 3 and close the request.
    		if(api>=3)
    		{
    			data.setPartitionEnabled(stream.readBoolean());
    			data.setPartitionChecked(stream.readBoolean());
    			data.setPartition(stream.readString());
    			data.setPartitionDescription1(stream.readString());
    			data.setPartitionDescription2(stream.readString());
    			data.setPartitionDescription3(stream.readString());
    		}
    		
    		// The data is set before the dialog runs, and the dialog's response object is read
    		// only after syncExec has returned.
    		advProgrammingOptions.setData(data);
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec(advProgrammingOptions);
    		
    		// The reply echoes the request's version, so its length follows the same rules as the
    		// request. The ten alternative algorithm names are not sent back; only the selected
    		// index and the user algorithm are.
    		stream.writeWord((short)JLink.javaDialogAdvProgrammingOptions);
        	stream.writeWord(api);
        	stream.writeByte((byte) advProgrammingOptions.getResponse().getCommand());
        	stream.writeBoolean(advProgrammingOptions.getResponse().isAskProgram());
        	stream.writeByte((byte) advProgrammingOptions.getResponse().getCurrentAlgorithmIdx());
        	stream.writeString((advProgrammingOptions.getResponse().getUserAlgorithm()));
        	stream.writeBoolean(advProgrammingOptions.getResponse().isUseAlternativeAlgorithm());
        	stream.writeBoolean(advProgrammingOptions.getResponse().isAutoSync());
        	stream.writeBoolean(advProgrammingOptions.getResponse().isDoTrim());
        	   		
        	stream.writeBoolean(advProgrammingOptions.getResponse().isPreserve1Checkbox());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve1Start());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve1End());
        	stream.writeBoolean(advProgrammingOptions.getResponse().isPreserve2Checkbox());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve2Start());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve2End());
        	stream.writeBoolean(advProgrammingOptions.getResponse().isPreserve3Checkbox());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve3Start());
        	stream.writeString(advProgrammingOptions.getResponse().getPreserve3End());
           	// The preserve-EEPROM flag is always written. Its range, the trim text, the trim flag
           	// and the flash dialog flag follow only for version 2 and above.
           	stream.writeBoolean(advProgrammingOptions.getResponse().isPreserveEEProm());
           	if(api>=2)
           	{
           		CoreDebug.writeDebug(1, "SENDING TRIM ENABLED = " + advProgrammingOptions.getResponse().isCustomTrimEnabled());
            	stream.writeString(advProgrammingOptions.getResponse().getPreserveEEPromStart());
            	stream.writeString(advProgrammingOptions.getResponse().getPreserveEEPromEnd());
            	stream.writeString(advProgrammingOptions.getResponse().getCustomTrimText());
            	stream.writeBoolean(advProgrammingOptions.getResponse().isCustomTrimEnabled());
          		stream.writeBoolean(advProgrammingOptions.getResponse().isEnableFlashProgDlg());
           	}
           	// Version 3 appends the partition flag and the partition string.
           	if(api>=3)
           	{
           		CoreDebug.writeDebug(1, "SENDING TRIM ENABLED = " + advProgrammingOptions.getResponse().isCustomTrimEnabled());
            	stream.writeBoolean(advProgrammingOptions.getResponse().isPartitionChecked());
            	stream.writeString(advProgrammingOptions.getResponse().getPartition());
            		
           	}
        	
        	return true;
	    }
	    catch (PException e)
	    {
	    	e.printStackTrace(System.out);
	    	return false;
	    }
	}
	
	/**
	 * Versions up to 2 are accepted. The command byte selects which fields the request carries,
	 * and the reply is always the single boolean true.
	 */
	public boolean processFirmwareUpdate()
	{
		try
		{
			if(stream.readWord() > 2)
    		{
    			throw new PException("Firmware Update: Incorrect stream formatting");
    		}
			
			// Every value starts from what the dialog currently holds, so a command that sends
			// only some fields keeps the rest from the previous request.
			String javaTitle = firmwareUpdate.javaTitle;
			String interfaceDetectedString = firmwareUpdate.interfaceDetectedString;
			String originalFirmwareString = firmwareUpdate.originalFirmwareString;
			String currentFirmwareString = firmwareUpdate.currentFirmwareString;
			String updateFirmwareString = firmwareUpdate.updateFirmwareString;
			String originalVersion = firmwareUpdate.originalVersion;
			String currentVersion = firmwareUpdate.currentVersion;
			String updateVersion = firmwareUpdate.updateVersion;
			short imageInt = firmwareUpdate.imageInt;
			short bkgColor = firmwareUpdate.bkgColor;
			String outs = "";

			short javaFirmUpCmd = stream.readByte();

			switch (javaFirmUpCmd)
			{
			// Command 0 replaces the whole screen and clears the output text.
			case 0:
				javaTitle = stream.readString();
				interfaceDetectedString = stream.readString();
				originalFirmwareString = stream.readString();
				currentFirmwareString = stream.readString();
				updateFirmwareString = stream.readString();
				originalVersion = stream.readString();
				currentVersion = stream.readString();
				updateVersion = stream.readString();
				imageInt = stream.readByte();
				bkgColor = stream.readByte();
				outs = "";
				break;
			// Command 1 carries only output text. Every other value keeps its previous setting.
			case 1:
				outs = stream.readString();
				break;
			// Command 2 reads one boolean and drops it, then updates the background color, the
			// detected interface string and the current version.
			case 2:
				stream.readBoolean();
				bkgColor = stream.readByte();
				interfaceDetectedString = stream.readString();
				currentVersion = stream.readString();
				break;
			// Any other command changes nothing and passes an empty output text.
			default:
				break;
			}

			firmwareUpdate.setItems(javaFirmUpCmd, javaTitle,
					interfaceDetectedString, originalFirmwareString,
					currentFirmwareString, updateFirmwareString,
					originalVersion, currentVersion, updateVersion, imageInt,
					bkgColor, outs);
			
			PlatformUI.getWorkbench().getDisplay().syncExec(firmwareUpdate);
			
			stream.writeBoolean(true);
			return true;
		}
		catch (PException e)
		{
			e.printStackTrace(System.out);
			return false;
		}
	}
	
	/**
	 * RS08 ports dialog: a title, one unit string, then exactly five records of name, value and
	 * enabled flag. The reply has no header word; it is the button byte followed by the dialog's
	 * values.
	 */
	public boolean processRS08Ports()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("RS08 Inputs: Incorrect stream formatting");
    		}

    		inputWindow.setTitle(stream.readString());
    		inputWindow.setHeader("");
    		// The header is cleared because the shared input window may still hold one from an
    		// earlier dialog.
    		inputWindow.setStyle(InputWindow.DIGITAL | InputWindow.TEXT_SIZE_TWO);
    		
    		int numOfInputs = 5;
    		String unit = stream.readString();
    		inputWindow.setNumOfInputs(numOfInputs);

			 for(int i = 0; i < numOfInputs; i++)
			 {
				 inputWindow.getInputData()[i].setName(stream.readString());
				 inputWindow.getInputData()[i].setValue(stream.readString());
				 inputWindow.getInputData()[i].setEnabled(stream.readBoolean());
				 inputWindow.getInputData()[i].setUnit(unit);
			 }
			 
			PlatformUI.getWorkbench().getDisplay().syncExec(inputWindow);
    		
			// The number of strings sent back is the length of the response array, not
			// numOfInputs.
			String[] values = inputWindow.getResponse().value;
			stream.writeByte((byte)inputWindow.getResponse().buttonPressed);
			for(int i = 0; i < values.length; i++)
			{
				stream.writeString(values[i]);
			}
			
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Create reads label, value and units texts in a fixed order. Update reads only the six value
	 * texts, in that same order.
	 */
	public boolean processCycles()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Cycles Ports: Incorrect stream formatting");
    		}

    		cycles.setFunctionType(stream.readWord());
    		
    		switch(cycles.getFunctionType())
    		{
    			case Cycles.CreateForm:
    				cycles.setExtOscLabelText(stream.readString());
    				cycles.setExtOscValueText(stream.readString());
    				cycles.setExtOscUnitsText(stream.readString());
    				
    				cycles.setBusFreqLabelText(stream.readString());
    				cycles.setBusFreqValueText(stream.readString());
    				cycles.setBusFreqUnitsText(stream.readString());
    				
    				cycles.setCgmxclkFreqLabelText(stream.readString());
    				cycles.setCgmxclkFreqValueText(stream.readString());
    				cycles.setCgmxclkFreqUnitsText(stream.readString());
    				
    				cycles.setCyclesLabelText(stream.readString());
    				cycles.setCyclesValueText(stream.readString());
    				
    				cycles.setModeLabelText(stream.readString());
    				cycles.setModeValueText(stream.readString());
    				
    				cycles.setIoStateLabelText(stream.readString());
    				cycles.setIoStateValueText(stream.readString());
    				
    				break;
    			case Cycles.UpdateForm:
    				cycles.setExtOscValueText(stream.readString());
    				cycles.setBusFreqValueText(stream.readString());
    				cycles.setCgmxclkFreqValueText(stream.readString());
    				cycles.setCyclesValueText(stream.readString());
    				cycles.setModeValueText(stream.readString());
    				cycles.setIoStateValueText(stream.readString());
    				break;
    			default:
    				break;
    		}
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec(cycles);
    		
        	// An update reply adds whether the form's shell still exists; a create reply carries
        	// only the header.
        	stream.writeWord((short)JLink.javaDialogCycles);
        	stream.writeWord((short)1);
        	
        	if(cycles.getFunctionType() == Cycles.UpdateForm)
        	{
        		stream.writeBoolean(cycles.getShellExists());
        	}
        	
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * HCS08 ports dialog: fourteen input records like the RS08 ones. A unit string comes before
	 * the first twelve records and a second unit string before the last two.
	 */
	public boolean processHCS08Ports()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("HCS08 Inputs: Incorrect stream formatting");
    		}

    		inputWindow.setTitle(stream.readString());
    		inputWindow.setHeader("");
    		inputWindow.setStyle(InputWindow.DIGITAL | InputWindow.TEXT_SIZE_TWO);
    		
    		int numOfInputs = 14;
    		String unit = stream.readString();
    		inputWindow.setNumOfInputs(numOfInputs);

    		// The first 12 inputs share one unit, the remaining ones another
    		int i;
			 for(i = 0; i < 12; i++)
			 {
				 inputWindow.getInputData()[i].setName(stream.readString());
				 inputWindow.getInputData()[i].setValue(stream.readString());
				 inputWindow.getInputData()[i].setEnabled(stream.readBoolean());
				 inputWindow.getInputData()[i].setUnit(unit);
			 }
			 
			// The second unit is read only after all twelve records, matching where the sender
			// places it.
			unit = stream.readString();
			for(i = 12; i < numOfInputs; i++)
			{
				inputWindow.getInputData()[i].setName(stream.readString());
				inputWindow.getInputData()[i].setValue(stream.readString());
				inputWindow.getInputData()[i].setEnabled(stream.readBoolean());
				inputWindow.getInputData()[i].setUnit(unit);
			}
			
			PlatformUI.getWorkbench().getDisplay().syncExec(inputWindow);
    		
			// As in the RS08 reply, there is no header word, and the count comes from the response
			// array.
			String[] values = inputWindow.getResponse().value;
			stream.writeByte((byte)inputWindow.getResponse().buttonPressed);
			for(i = 0; i < values.length; i++)
			{
				stream.writeString(values[i]);
			}
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Reads an address count byte, that many address strings and a selected index. The reply is
	 * the header, the function byte the dialog chose and the selected address string.
	 */
	public boolean processAddEthernetIP()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Add Ethernet IP: Incorrect stream formatting");
    		}
    		
    		byte ipNum = stream.readByte();
    		String[] ipElements = new String[ipNum];
     		// With a count of zero the dialog still gets a one-element array holding an empty
     		// string, while the count passed along stays 0.
     		if(ipNum != 0)
     		{
				for(int i=0; i<ipNum; i++){ 
					ipElements[i] = stream.readString();
				}
     		}
     		else
     			ipElements = new String[]{""};
     		
    		byte ipSelIdx = stream.readByte();
    		addEthernetIP.setItems(ipNum,ipElements,ipSelIdx);
    		PlatformUI.getWorkbench().getDisplay().syncExec(addEthernetIP);
    		stream.writeWord((short)JLink.javaDialogAddEthernetIP);
        	stream.writeWord((short)1);
    		stream.writeByte((byte)addEthernetIP.getIpFunction());
    		stream.writeString(addEthernetIP.getIpSelection());
    		
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * The request carries nothing after the version word. The dialog's result is sent back as one
	 * boolean after the header.
	 */
	public boolean processAskProgramFlash()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Ask Program Flash: Incorrect stream formatting");
    		}
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec(askProgramFlash);
    		
    		stream.writeWord((short)JLink.javaDialogAskProgramFlash);
        	stream.writeWord((short)1);
    		stream.writeBoolean(askProgramFlash.getResult());
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}

	/**
	 * General input dialog. Each record is enabled flag, value, name, unit, maximum and minimum,
	 * which is a different order from the two port dialogs.
	 */
	public boolean processInputs()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Inputs: Incorrect stream formatting");
    		}
    		
    		inputWindow.setTitle(stream.readString());
    		inputWindow.setHeader(stream.readString());
    		inputWindow.setStyle(InputWindow.DEFAULT);
    		
    		// The record count comes from the stream. The reply repeats it as a single byte before
    		// the button byte, followed by the response values.
    		int numOfInputs = stream.readWord();
    		inputWindow.setNumOfInputs(numOfInputs);

    		int i;
			 for(i = 0; i < numOfInputs; i++)
			 {
				 inputWindow.getInputData()[i].setEnabled(stream.readBoolean());
				 inputWindow.getInputData()[i].setValue(stream.readString());
				 inputWindow.getInputData()[i].setName(stream.readString());
				 inputWindow.getInputData()[i].setUnit(stream.readString());
				 inputWindow.getInputData()[i].setMax(stream.readString());
				 inputWindow.getInputData()[i].setMin(stream.readString());
			 }
			 
			PlatformUI.getWorkbench().getDisplay().syncExec(inputWindow);
    		
    		stream.writeWord((short)JLink.javaDialogInputWindow);
        	stream.writeWord((short)1);

			String[] values = inputWindow.getResponse().value;
			stream.writeByte((byte)numOfInputs);
			stream.writeByte((byte)inputWindow.getResponse().buttonPressed);
			for(i = 0; i < values.length; i++)
			{
				stream.writeString(values[i]);
			}
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Versions 1 and 2 are accepted. Version 2 adds either power settings or speed settings
	 * depending on the architecture string, and the reply repeats that choice.
	 */
	public boolean processConnectionAssistant()
	{
		try
		{
    		short api = stream.readWord();
    		
    		if((api!=1) && (api != 2))
    		{
    			throw new PException("Connection Assistant: Incorrect stream formatting");
    		}
    	
    		connectionAssistant.setApi(api);
    		String header = stream.readString();
    		String caption = stream.readString();
    		
    		// The command byte is only written to the debug log and does not change what is read.
    		byte cmdType = stream.readByte();
    		CoreDebug.writeDebug(1, "COMMAND  = " + cmdType );

    		String arch = stream.readString();
    		
    		// The default interface and default device bytes come between the count and the names,
    		// so they are read first.
    		short numInterface = stream.readByte();
 
    		Interface[] interfaces = new Interface[numInterface];
    		CoreDebug.writeDebug(1, "NUMBER OF INTERFACES = " + numInterface );
    		
    		
    		short defaultInterface = stream.readByte();
    		
    		short defaultDevice = stream.readByte();
    		
    		// Names come in one pass and device lists in a second. For example, two interfaces "A"
    		// and "B" with one and two devices arrive as "A","B",1,d,2,d,d.
    		for(int i=0;i<numInterface;i++)
    		{
    			interfaces[i] = new Interface(stream.readString());
    		}
    		
    		for(int i=0;i<numInterface;i++)
    		{
    			interfaces[i].setDeviceCount(stream.readByte());
    			
    			for(int j=0;j<interfaces[i].getDeviceCount();j++)
    			{
    				interfaces[i].setDevice(j, stream.readString());
    			}
    		}
    		
    		if(api >= 2)
    		{
    			// S08, CFV1 and S12 targets carry power settings, the others carry BDM speed settings
    			if(arch.toLowerCase().contains("s08") ||
    				arch.toLowerCase().contains("cfv1") || arch.toLowerCase().contains("s12"))
    				{
    					connectionAssistant.setDoProvidePower(stream.readBoolean());
    	    			connectionAssistant.setDoPowerOffOnExit(stream.readBoolean());
    					connectionAssistant.setPowerVoltage(stream.readString());
    					connectionAssistant.setPowerUpDelay(stream.readString());
    					connectionAssistant.setPowerDownDelay(stream.readString());
    				}
    			
    			else
    			{
    				// Speed settings are a frequency byte, a delay flag and a delay string,
    				// followed by the shift frequency lists below.
    				connectionAssistant.setDefaultBdmFrequency(stream.readByte());
    				connectionAssistant.setDoDelayAfterReset(stream.readBoolean());
    				connectionAssistant.setDelayAfterReset(stream.readString());
        			if(api < 3)
        			{
        				// Two frequency lists arrive. Interfaces whose name contains either of two
        				// fixed substrings get the second list; every other interface gets the
        				// first.
        				byte mlFreqCount = stream.readByte();
            			String[] mlFreqs = new String[mlFreqCount];
            			for(int i=0; i<mlFreqCount; i++)
            				mlFreqs[i] = stream.readString();
        				
            			byte cycloneFreqCount = stream.readByte();
            			String[] cycloneFreqs = new String[cycloneFreqCount];
            			for(int i=0; i<cycloneFreqCount; i++)
            				cycloneFreqs[i] = stream.readString();
            			
            			for(int i=0;i<numInterface;i++)
        				{
        					if(interfaces[i].getName().toLowerCase().contains("cyclone") ||
        						interfaces[i].getName().toLowerCase().contains("tracelink"))
        					{
        						interfaces[i].setBdmShiftFrequencyCount(cycloneFreqCount);
        						interfaces[i].setBdmShiftFrequencies(cycloneFreqs);
        					}
        					else
        					{
        						interfaces[i].setBdmShiftFrequencyCount(mlFreqCount);
        						interfaces[i].setBdmShiftFrequencies(mlFreqs);
        					}
        				}
        			}
        			else
        			{
        				connectionAssistant.setShiftFrequency(stream.readString());
        			}
    			}
    		}

			// The dialog is configured only after the whole request has been read, and is then run
			// synchronously so the reply reflects the user's choices.
			connectionAssistant.setHeader(header);
			connectionAssistant.setCaption(caption);
			connectionAssistant.setInterfaces(interfaces);
			connectionAssistant.setDefaultInterface(defaultInterface);
			connectionAssistant.setDefaultDevice(defaultDevice);
			connectionAssistant.setArchitecture(arch);
			 
			PlatformUI.getWorkbench().getDisplay().syncExec(connectionAssistant);
			
			// Every reply carries the header with the request's version, the pressed button, and
			// the interface and device indexes.
			stream.writeWord((short)JLink.javaDialogConnectionAssistant);
			stream.writeWord(api);
			stream.writeByte((byte)connectionAssistant.getButtonPressed());
			stream.writeByte((byte) connectionAssistant.getInterfaceIndex());
			stream.writeByte((byte) connectionAssistant.getDeviceIndex());
			// The trailing group uses the same architecture test as the request, so the reply
			// holds power values exactly when power values were read.
			if(api == 2)
			{
    			if(arch.toLowerCase().contains("s08") ||
    					arch.toLowerCase().contains("cfv1") || arch.toLowerCase().contains("s12"))
				{
					stream.writeBoolean(connectionAssistant.getCyclonePowerGroup().getDoProvidePower());
	    			stream.writeBoolean(connectionAssistant.getCyclonePowerGroup().getDoPowerOffOnExit());
					stream.writeString(connectionAssistant.getCyclonePowerGroup().getPowerVoltage());
					stream.writeString(connectionAssistant.getCyclonePowerGroup().getPowerUpDelay());
					stream.writeString(connectionAssistant.getCyclonePowerGroup().getPowerDownDelay());
				}
				else
				{
					if (api < 3)
						stream.writeByte((byte) connectionAssistant.getBdmSpeedGroup().getBdmFreqSelection());
					else
						stream.writeString(connectionAssistant.getShiftFrequency());
					// The delay flag and delay string close the speed group.
					stream.writeBoolean(connectionAssistant.getBdmSpeedGroup().getDoDelayAfterReset());
					stream.writeString(connectionAssistant.getBdmSpeedGroup().getDelayAfterReset());
				}
			}
    		return true;
	    }
		catch (PException e)
	    {
			e.printStackTrace(System.out);
	    	return false;
	    }
	}

	/**
	 * Adds a menu item. The request is a command number, a parent ID and a name. The reply is the
	 * word 1 and the ID given to the item.
	 */
	public boolean processMenuSetup()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Menu Setup: Incorrect stream formatting");
    		}
    		
    		MenuData menuData = new MenuData();
    		menuData.setSession(stream.getSession());
    		
    		menuData.setCommand(stream.readLong());
    		menuData.setParentID(stream.readLong());
    		menuData.setName(stream.readString());
    		// The ID is set before the counter advances, so the item and the reply share one
    		// value. The first call uses 0 and leaves the counter at 1.
    		menuData.setMenuID(newMenuID);
    		menuData.setCallbackClient(callback);
    		
    		try
    		{
    			// The item is queued under the menu lock, and the lock is released in finally even
    			// when the offer throws.
    			PEMenu.semaphore.acquire();
    			peMenu.offerMenuQueue(menuData);
    		}
    		catch (InterruptedException e) {
			} finally {
				PEMenu.semaphore.release();
			}
			
			// The menu is posted to the display thread only when its thread is idle and the
			// workbench is running. Otherwise the queued item waits for the next run.
			if((peMenu.threadIsRunning() == false)&&(PlatformUI.isWorkbenchRunning()))
			{
				PlatformUI.getWorkbench().getDisplay().asyncExec(peMenu);
			}
    		
    		stream.writeWord((short)1);
        	stream.writeLong((newMenuID++));
    		return true;
		}
   		catch (PException e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Opens a URL in a browser. Nothing is written back to the stream, and true is returned once
	 * the request has been read, even if no browser could be started.
	 */
	public boolean processOpenURL()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Open URL: Incorrect stream formatting");
    		}
    		
			final String url = stream.readString();
    		
			 final String[] browsers = { "google-chrome", "firefox", "opera",
			     "epiphany",
			     "konqueror",
			     "conkeror",
			     "midori",
			     "kazehakase",
			     "mozilla" };
			   // The desktop class and its methods are looked up by name at run time. Any failure
			   // there, including a missing class, moves on to the platform-specific fallbacks.
			   try {
			   	  Class<?> desktopClass = Class.forName("java.awt.Desktop");
			   	  desktopClass.getDeclaredMethod("browse", new Class [] { java.net.URI.class }).invoke(
			   	    desktopClass.getDeclaredMethod("getDesktop").invoke(null),
			   	    java.net.URI.create(url));
			   } catch (Exception e1) {
			     // Fall back to platform specific ways of opening a browser
			     try {
			   	  // On macOS a platform class looked up by name opens the URL. On Windows the URL
			   	  // dll handler is started with the URL rebuilt through URI.create, which throws
			   	  // for a malformed URL.
			   	  if(IPEKeys.OS_NAME.startsWith("Mac OS")) {
					  Class.forName("com.apple.eio.FileManager").getDeclaredMethod(
					    "openURL", new Class[] {String.class}).invoke(null,url);
			     } else if (IPEKeys.OS_NAME.startsWith("Windows")){
			   		Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", java.net.URI.create(url).toString() });
			     } else {
			   	  String browser = null;
					// Browsers are tried in list order. The first that the "which" lookup finds
					// (exit status 0; each lookup is waited for, so its process and streams are
					// released) is started, and the rest are skipped because browser is then set.
					for (String b : browsers)
						if (browser == null && Runtime.getRuntime() .exec(new String[] { "which", b }).waitFor() == 0)
			   			Runtime.getRuntime().exec(new String[] { browser = b, url });
			   	  // When no listed browser was found, the thrown exception carries the list of
			   	  // names tried, and that list ends up in the message box.
			   	  if (browser == null)
			   	    throw new Exception(Arrays.toString(browsers));
			     }
			     } catch (final Exception e2) {
					  // The error box is posted with asyncExec, so this call does not wait for the
					  // user to close it. A temporary shell parents the box and is disposed
					  // afterwards.
					  PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			   		public void run() {
						 Shell shell = new Shell();
						 MessageBox mb = new MessageBox(shell);
			   		    mb.setMessage("Error attempting to launch web browser" + "\n" + e2.toString());
			   		    mb.open();
			   		    shell.dispose();
			   		}
			   	  });
			     }
			   }
    		return true;
		}
   		catch (Exception e1)
		{
			e1.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Open view. The id is prefixed with "com.pridefen.core." and opened on the UI thread. A
	 * failure there is only printed, and the fixed word 1234 is written either way.
	 */
	public boolean processOpenView()
	{
		try
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Open View: Incorrect stream formatting");
    		}
    		
    		// The view is opened with syncExec, so the fixed reply word is written only after the
    		// attempt to open it has finished.
    		final String id =  stream.readString();
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
				public void run(){
					try{
						IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						activePage.showView( "com.pridefen.core."+ id );
					}
							
					catch(Exception e){
						e.printStackTrace(System.out);
					}
				}
			});

    		stream.writeWord((short) 1234);
    		
    		return true;
		}
   		catch (Exception e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * Looks up a current launch whose configuration name equals the given name and replies with
	 * its location and file name. Both strings are empty when no launch matches.
	 */
	public boolean processGetProjectPath()
	{
		try {
			
    		if(stream.readWord() != 1)
    		{
    			throw new PException("Project Path: Incorrect stream formatting");
    		}
    		
			String projectName =  stream.readString();
			
	 		ILaunch launches[] = DebugPlugin.getDefault().getLaunchManager().getLaunches();
	 		String launchPath = "";
	 		String launchFileName = "";
	 		// The first matching launch wins, and its configuration supplies both strings.
	 		for (int i = 0; i < launches.length; i ++){
	 			if (launches[i].getLaunchConfiguration().getName().equals(projectName)){
	 				launchPath = launches[i].getLaunchConfiguration().getLocation().toString();
	 				launchFileName = launches[i].getLaunchConfiguration().getFile().getName();
	 				break;
	 			}
	 		}
			CoreDebug.writeDebug(1, "Get Project Path: Path= " + launchPath + " launch Name= " +launchFileName );

			stream.writeWord((short)JLink.javaDialogGetProjectPath);
			stream.writeWord((short)1);
			stream.writeString(launchPath);
			stream.writeString(launchFileName);
			
			return true;
		}
   		catch (Exception e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	
	/**
	 * Synchronized on this object, the same monitor the launch listener uses around the buffered
	 * list. Command 0 buffers attribute pairs, command 1 writes them to a current launch and saves
	 * it, and neither command writes a reply.
	 */
	public synchronized boolean processLCFWrite()
	{
		try {
			
    		if(stream.readWord() != 1)
    		{
    			throw new PException("LCF Write: Incorrect stream formatting");
    		}
    		
    		// Any command byte other than 0 or 1 only reaches the listener registration below.
    		int lcfCommand = stream.readByte(); 
    		
    		LCFData lcfData = new LCFData();
    				
    		String lcfName =  stream.readString();
    		boolean exists = false;

    		// An entry is added only while exists is false, so each name has at most one entry,
    		// and this search finds that one when it exists.
    		for(int i=0; i<lcfDataList.size(); i++)
    		{
    			if(lcfDataList.get(i).getName().equals(lcfName))
    			{
    				lcfData = lcfDataList.get(i);
    				exists = true;
    			}
    		}
    		
        	// The first pair for a new name also names the entry and adds it to the list. Later
        	// pairs, in this request or later ones, go into that same entry. A new name with zero
        	// pairs adds nothing.
        	if(lcfCommand == 0)
        	{
         		CoreDebug.writeDebug(1, "WRITE LCF: COMMAND = 0: BUFFER");
        		short keyCount = stream.readWord();
        		for(int i=0; i<keyCount; i++)
        		{
        			String attributeName = stream.readString();
        			String value =  stream.readString();
        			
        			if(exists)
            		{
            			lcfData.addKey(attributeName, value);
            		}
        			else
        			{
        				lcfData.setName(lcfName);
            			lcfData.addKey(attributeName, value);
            			lcfDataList.add(lcfData);
            			exists = true;
        			}
        		}
        	}
        	
        	if(lcfCommand == 1)
        	{
         		CoreDebug.writeDebug(1, "WRITE LCF: COMMAND = 1: WRITE");
        		for(int i=0; i<lcfDataList.size(); i++)
        		{
        			if(lcfDataList.get(i).getName().equals(lcfName))
        			{
        				lcfData = lcfDataList.get(i);
         				CoreDebug.writeDebug(1, "WRITE LCF: LCF FOUND: " + lcfName);
        				break;
        			}
        		}
        		
    			// A working copy is taken from the first current launch with the exact name.
    			// Attributes are written to that copy, and doSave stores them.
    			ILaunchConfigurationWorkingCopy conf = null;
    	 		ILaunch launches[] = DebugPlugin.getDefault().getLaunchManager().getLaunches();
    	 		for (int i = 0; i < launches.length; i ++)
    	 		{
    	 			if (launches[i].getLaunchConfiguration().getName().equals(lcfName))
    	 			{
  	 				conf = launches[i].getLaunchConfiguration().getWorkingCopy();
	         		CoreDebug.writeDebug(1, "LCF WRITE: Launch Configuration");
    	 				break;
    	 			}
    	 		}

        		// If no buffered entry had that name, lcfData is still the fresh empty object and
        		// only the save happens. With no current launch of that name nothing is written;
        		// the listener below applies the pairs when such a launch ends.
        		for(int j=0; (conf != null) && (j<lcfData.getKeyList().size()); j++)
        		{
         			CoreDebug.writeDebug(1, String.format("LCF WRITE: Write - Att Name = %s , Att Value = %s", lcfData.getKey(j).getAttributeName(), lcfData.getKey(j).getValue()));
        			conf.setAttribute(lcfData.getKey(j).getAttributeName(), lcfData.getKey(j).getValue());
        		}
        		
         		CoreDebug.writeDebug(1, "LCF WRITE: Saving Launch");
    			if(conf != null)
    				conf.doSave();
			}
        	
        	// Reapply the buffered attributes whenever a matching launch terminates
        	if(!lcfManagerHasListener)
        	{
         		CoreDebug.writeDebug(1, "LCF WRITE: Add Launch Listerner");
				// The listener is registered on the first call whatever the command is, and it
				// stays registered for the life of the launch manager.
				DebugPlugin.getDefault().getLaunchManager().addLaunchListener(new ILaunchesListener2()
				{
					@Override
					public void launchesTerminated(ILaunch[] launches)
					{
						try
						{
							// When several launches in the batch are terminated, the last one in
							// the array supplies the configuration and name.
							ILaunchConfigurationWorkingCopy conf = null;
							String name = "";
				    		for(int i=0; i<launches.length; i++)
				    		{
				    			if(launches[i].isTerminated())
				    			{
					    			conf = launches[i].getLaunchConfiguration().getWorkingCopy();
					    			name =  launches[i].getLaunchConfiguration().getName();
				    			}
				    		}
				    		
				    		// processLCFWrite adds to the same lists on the engine's thread.
				    		synchronized (ProcessWindow.this)
				    		{
				    			// Names are compared without regard to case here, unlike the exact
				    			// match used in processLCFWrite. Each matching entry writes all of
				    			// its pairs and saves.
				    			for(int i=0; i<lcfDataList.size(); i++)
				    			{
				    				if(lcfDataList.get(i).getName().toLowerCase().equals(name.toLowerCase()))
				    				{
				    					LCFData lcfData = lcfDataList.get(i);
				    					for(int j=0; j<lcfData.getKeyList().size(); j++)
				    			     		conf.setAttribute(lcfData.getKey(j).getAttributeName(), lcfData.getKey(j).getValue());
				    					conf.doSave();
				    				}
				    			}
				    		}
				    		return;
						}
						catch (CoreException e)
						{
							e.printStackTrace();
						}
					}
	
					@Override
					public void launchesChanged(ILaunch[] launches) {
					}
	
					@Override
					public void launchesAdded(ILaunch[] launches) {
					}
	
					@Override
					public void launchesRemoved(ILaunch[] launches) {
					}
				});
				
				lcfManagerHasListener = true;
			}
        	
        	
			// Buffered entries are never removed, so a later terminated launch with the same name
			// gets the same pairs again.
			return true;
		}
   		catch (Exception e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	
	/**
	 * LCF read. Values come back in request order, and an attribute the configuration lacks comes
	 * back as "", as does every attribute when no current launch has that name. The reply is
	 * written only after all names have been read.
	 */
	public boolean processLCFRead()
	{
		try 
		{
    		if(stream.readWord() != 1)
    		{
    			throw new PException("LCF Read: Incorrect stream formatting");
    		}
    		
    		String lcfName =  stream.readString();
    		
    		short keyCount = stream.readWord();
    		
    		String[] values = new String[keyCount];
    		ILaunchConfiguration conf = null;
    		
 			// Only launches the manager currently holds are searched, and the first one whose name
 			// matches exactly is used.
 			ILaunch launches[] = DebugPlugin.getDefault().getLaunchManager().getLaunches();
 	 		for (int i=0; i < launches.length; i ++)
 	 		{
 	 			if (launches[i].getLaunchConfiguration().getName().equals(lcfName))
 	 			{
 	 				conf = launches[i].getLaunchConfiguration();
 	 				break;
 	 			}
 	 		}
 	 		
    		// Every requested name is read even when no configuration was found, so the whole
    		// request is consumed before the reply.
    		for(int i=0; i<keyCount; i++)
    		{
    			String attributeName = stream.readString();
    			
    			values[i] = (conf == null) ? "" : conf.getAttribute(attributeName, "");
    		}
    		
    		stream.writeWord((short)JLink.javaDialogLCFRead); 
    		stream.writeWord((short)1);
    		for(int i=0; i<keyCount;i++)
    			stream.writeString(values[i]);
			return true;
		}
   		catch (Exception e)
		{
   			e.printStackTrace(System.out);
    		return false;
   		}
	}
	

	/**
	 * Writes a fixed explanatory string with no dialog header. It always returns false, even when
	 * the write succeeds.
	 */
	public boolean unsupportedCommand()
	{
		try 
		{
			stream.writeString("Command is not supported with this version of the plugin.");
		} 
		catch (PException e) 
		{
			e.printStackTrace();
		}

		return false;
	}

}
