package com.pridefen.forms.chip;

import com.pridefen.forms.chip.data.ChipData;
import com.pridefen.forms.chip.data.PinData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Singleton that applies queued chip commands to the signal maps. run() handles everything queued
 * so far, then returns once the command queue is empty.
 */
public class SignalWindow implements Runnable {

	private boolean threadRunning = false;

	/**
	 * Commands and chip data are offered and removed in pairs, so each command is handled with the
	 * data offered alongside it. The two queues must stay the same length.
	 */
	private ConcurrentLinkedQueue<ChipCommand> chipCommandQueue = new ConcurrentLinkedQueue<ChipCommand>();
	private ConcurrentLinkedQueue<ChipData> chipDataQueue = new ConcurrentLinkedQueue<ChipData>();
	
	public static Semaphore semaphore = new Semaphore(1,true);
	public static Semaphore controlSemaphore = new Semaphore(1,true);
	
	
	private ChipData chipDatabase = new ChipData();
	
	private Map<Integer, Signal> signalList = new HashMap<Integer, Signal>();
	private Map<Integer, Signal> displayedSignalList = new HashMap<Integer, Signal>();
	
	private static SignalWindow instance;
	
	public void run() {
		
		
		threadRunning = true;
		
		ChipCommand command;
		ChipData chipData;
		
		try {
			
		// Anything offered after the queue empties waits for the next call to run().
		while(this.chipCommandQueue.size() != 0) {
			
			boolean held = false;
			try {
				// The permit covers only the paired removal and the database swap. The signal maps
				// are updated after it is released.
				semaphore.acquire();
				held = true;
				
				command = chipCommandQueue.remove();
				chipData = this.chipDataQueue.remove();
				
				// The whole database is replaced only when update all (5) redraws every pin. Pin
				// updates keep it, so each pin keeps its displayed state and the chip window shares it.
				if (command.getCommand() == ChipCommand.UpdateAllPins && command.getNumOfPinsToRedraw() == chipData.getNumOfPins())
					chipDatabase = chipData;
				
				semaphore.release();
				held = false;
				
				switch(command.getCommand()) {
		
					case ChipCommand.Clear:
						// Remove all signals.
						clear();
						break;
					
					case ChipCommand.UpdatePackageType:
						// Replace all signals with those of the new chip data.
						clear();

						chipDatabase = chipData;
						
						for(int pinIdx = 0; pinIdx < command.getPinCommands().length; ++pinIdx) {
							int number = chipData.getPinData()[pinIdx].getNumber();
							
							this.chipDatabase.setPinData(number, chipData.getPinData(number));
						
							// Add signal view.
							PinData pdata = chipData.getPinData()[pinIdx];
							
							addSignal(new Signal(pdata));
							
						}					
						
						break;
						
					case ChipCommand.UpdatePins:		
					case ChipCommand.ShowAnalogWindow:
					case ChipCommand.HideAnalogWindow:
					case ChipCommand.ShowControlWindow:
					case ChipCommand.HideControlWindow:
						// Update existing signals, keeping their displayed state.
						for(int pinIdx = 0; pinIdx < command.getPinCommands().length; ++pinIdx) {
							int number = chipData.getPinData()[pinIdx].getNumber();
							
							// The displayed flag comes from the current database so an update
							// keeps each signal's shown or hidden state. Each pin number must
							// already exist there.
							this.chipDatabase.updatePinData(chipData.getPinData(number));
							
							// A signal must already be registered under this pin's ID, added by
							// command 2 or 5.
							updateSignal(chipData.getPinData(number));
						}
						break;
						
					case ChipCommand.UpdateAllPins:
						
						for(int pinIdx = 0; pinIdx < command.getPinCommands().length; ++pinIdx) {
							int number = chipData.getPinData()[pinIdx].getNumber();
							
							this.chipDatabase.setPinData(number, chipData.getPinData(number));
						
							// Add signal view.
							PinData pdata = chipData.getPinData()[pinIdx];
							
							addSignal(new Signal(pdata));
						}
						break;
						
					default:
						break;
				}
				
			} catch (InterruptedException e1) {
				
			}
			finally{
				
				
				// Returns the permit if the body left between acquire and release; one held by
				// another thread is left to it.
				if (held)
					semaphore.release();
			}
		}
		
		} catch( Exception e ) {
			
			e.printStackTrace(System.err);
		}
		
		threadRunning = false;
		return;
	}

	/**
	 * Empties both maps before refreshing. Needs an active window and page with the signal view
	 * open, since findView returns null otherwise.
	 */
	public void clear() {
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		signalList.clear();
		displayedSignalList.clear();
		
		IWorkbenchPage page = window.getActivePage();

		SignalView view = (SignalView) page.findView(SignalView.ID);
		
		// Instruct viewer to redraw itself.
		view.getViewer().refresh();
	}
	
	public Signal getSignal(int id) {
		
		return signalList.get(id);
	}
	
	public Signal getSignal(String pinName, String signalName) {
		
		Signal signal = null;
		
		for(Map.Entry<Integer, Signal> entry : signalList.entrySet()) {
			signal = entry.getValue();
			if(signal.getSignalName().equals(signalName) &&
					signal.getModuleName().equals(pinName)) {
				return signal;
			}
		}
		
		return null;
	}
	
	/**
	 * Signals are keyed by pin ID, so adding an existing ID replaces that signal. The displayed
	 * map is kept matching isDisplayed.
	 */
	public void addSignal(Signal signal) {
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		signalList.put(signal.getPinData().getID(), signal);
		
		if(signal.getPinData().isDisplayed()) {
			displayedSignalList.put(signal.getPinData().getID(), signal);
			
		}else {
			displayedSignalList.remove(Integer.valueOf(signal.getPinData().getID()));
		}
		
		IWorkbenchPage page = window.getActivePage();
		
		SignalView view = (SignalView) page.findView(SignalView.ID);
		
		// Instruct viewer to redraw itself.
		view.getViewer().refresh();
	}
	
	/**
	 * A Show Signals choice goes to the signal and to its pin data, so that pin updates keep it
	 * and the displayed-pins reply reports it.
	 */
	public void setDisplayed(Signal signal, boolean displayed) {
		signal.setDisplayed(displayed);
		chipDatabase.getPinData(signal.getPinNumber()).setDisplayed(displayed);
	}
	
	public void updateSignal(PinData pdata) {
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		signalList.get(pdata.getID()).setPinData(pdata);
		
		if(pdata.isDisplayed()) {
				displayedSignalList.put(pdata.getID(), signalList.get(pdata.getID()));
		}else {
			displayedSignalList.remove(Integer.valueOf(pdata.getID()));
		}
		
		IWorkbenchPage page = window.getActivePage();
		
		SignalView view = (SignalView) page.findView(SignalView.ID);
		
		// Instruct viewer to redraw itself.
		view.getViewer().refresh();
	}
	
	public void offerChipQueue(ChipCommand cwCmd, ChipData cwData) {
		this.chipCommandQueue.offer(cwCmd);
		this.chipDataQueue.offer(cwData);
	}
	
	public boolean threadIsRunning() {
		return threadRunning;
	}
	
	private SignalWindow() {/* Do nothing */ }
	
	public static synchronized SignalWindow getInstance() {
		
		if( instance != null ) {
			
			return instance; 
		}
		
		instance = new SignalWindow();
		
		return instance;
	}
		
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<Integer, Signal> getSignalMap() {
	
		return signalList;
	}
	
	public Map<Integer, Signal> getDisplayedSignalMap() {
		return displayedSignalList;
	}
	
	public List<Signal> getSignalList() {
		// Returns a copy, so callers can change it without affecting the map.
		return new ArrayList<Signal>(signalList.values());
	}
}
