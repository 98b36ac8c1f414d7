/*
 * Workbench action that opens a signal list dialog over the window's shell and fills it with the
 * signals the shared SignalWindow holds at that moment.
 */
package com.pridefen.forms.chip.actions;

import com.pridefen.corePlugin.Activator;
import com.pridefen.forms.chip.SignalWindow;
import com.pridefen.forms.chip.widget.SignalListDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ShowSignalsAction extends Action implements ActionFactory.IWorkbenchAction {

	private final IWorkbenchWindow window;

	public final static String ID = "com.pridefen.forms.chip.actions.showSignals";
	
	public ShowSignalsAction(IWorkbenchWindow window) {
		
		this.window = window;
		
		setId(ID);
		// The ampersand marks the following letter as the menu mnemonic in JFace.
		setText("&Show Signals...");
		setToolTipText("Show signals to display.");

		setImageDescriptor(Activator.getImageDescriptor("images/chipWindow/add_signals.png"));
	}
	
	@Override
	public void dispose() {
		
		// Do nothing.
	}

	@Override
	public void run() {
		
		SignalListDialog signalList = new SignalListDialog(window.getShell());
		
		// getSignalList builds a new ArrayList each call, so the dialog keeps the set of signals
		// from opening time, while the Signal objects in it are the ones SignalWindow keeps.
		signalList.setSignals(SignalWindow.getInstance().getSignalList());
		
		signalList.open();
	}

}
