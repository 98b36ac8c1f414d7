/*
 * A JFace dialog that lets the user move signals between an "available" list and a "displayed"
 * list with two arrow buttons. setSignals turns each signal into an entry string "name (module)"
 * and sorts it into one of two arrays by its displayed flag; createDialogArea loads those arrays
 * into the lists. close parses every final entry back into a name and a pin, updates the
 * SignalWindow singleton's displayed flag and displayed-signal map, and refreshes the SignalView
 * viewer. setSignals must run before the dialog area is created, or both lists start empty.
 */
package com.pridefen.forms.chip.widget;

import com.pridefen.forms.chip.Signal;
import com.pridefen.forms.chip.SignalView;
import com.pridefen.forms.chip.SignalWindow;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SignalListDialog extends Dialog {
    List<Signal>						signals;
    org.eclipse.swt.widgets.List		available;
    org.eclipse.swt.widgets.List		displayed;
    /**
     * Entry strings for each list: setSignals fills them before the dialog opens, and close
     * overwrites them with the lists' final contents.
     */
    String[]							availableSignals, displayedSignals;
    /**
     * Holds the entry most recently moved by either arrow button.
     */
    String								transfered;

    public SignalListDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // The three columns hold the available list, the column of arrow buttons and the displayed
        // list.
        GridLayout layout = new GridLayout(3, false);
        composite.setLayout(layout);

        GridData data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        data.widthHint = 200;
        data.heightHint = 300;
        available = new org.eclipse.swt.widgets.List(composite, SWT.V_SCROLL
                | SWT.BORDER);
        available.setLayoutData(data);
        Composite arrowComposite = new Composite(composite, SWT.NONE);
        GridLayout arrowLayout = new GridLayout(1, false);
        arrowComposite.setLayout(arrowLayout);

        data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        data.widthHint = 25;
        Button leftArrow = new Button(arrowComposite, SWT.ARROW | SWT.LEFT);
        leftArrow.setLayoutData(data);
        data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        data.widthHint = 25;
        Button rightArrow = new Button(arrowComposite, SWT.ARROW | SWT.RIGHT);
        rightArrow.setLayoutData(data);

        data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        data.widthHint = 200 ;
        data.heightHint = 300;
        displayed = new org.eclipse.swt.widgets.List(composite, SWT.V_SCROLL
                | SWT.BORDER);
        displayed.setLayoutData(data);
        composite.pack();

        // Selecting in one list clears the other, so at most one list has a selection and each
        // arrow acts only on its own source list.
        available.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                displayed.deselectAll();
            }
        });

        displayed.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                available.deselectAll();
            }
        });

        // Moves the selected available entry to the end of the displayed list, then selects the
        // entry now at the same index, or the one before it if the last entry was removed. For
        // example, removing index 2 of three entries leaves two, so index 1 is selected; emptying
        // the list gives select(-1), which SWT ignores.
        rightArrow.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                if (available.getSelectionIndex() != -1) {
                    int selection = available.getSelectionIndex();
                    transfered = available.getSelection()[0];
                    available.remove(available.getSelectionIndex());
                    if (selection < available.getItemCount()) {
                        available.select(selection);
                    }
                    else {
                        available.select(selection - 1);
                    }
                    displayed.add(transfered);

                }
            }
        });

        // The mirror of the right arrow: moves the selected displayed entry back to the end of the
        // available list, with the same rule for the next selection.
        leftArrow.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                if (displayed.getSelectionIndex() != -1) {
                    int selection = displayed.getSelectionIndex();
                    transfered = displayed.getSelection()[0];
                    displayed.remove(displayed.getSelectionIndex());
                    if (selection < displayed.getItemCount()) {
                        displayed.select(selection);
                    }
                    else {
                        displayed.select(selection - 1);
                    }
                    available.add(transfered);
                }
            }
        });

        // The arrays are null until setSignals has run.
        if (availableSignals != null) {
            available.setItems(availableSignals);
        }
        if (displayedSignals != null) {
            displayed.setItems(displayedSignals);
        }
        return composite;
    }

    @Override
    protected void initializeBounds() {
        // The button bar's layout data is set before super.initializeBounds sizes the shell, so
        // the buttons are centred in the computed layout.
        super.getButtonBar().setLayoutData(
                new GridData(SWT.CENTER, SWT.CENTER, false, false));
        super.initializeBounds();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Signal List");
    }

    /**
     * Takes two passes: the first counts the displayed and undisplayed signals to size the arrays,
     * and the second builds the entries. An empty signal name becomes "---", so a signal with name
     * "" on module "PTA1" gives "--- (PTA1)".
     */
    public void setSignals(List<Signal> signals) {
        this.signals = signals;
        int availableCount = 0, displayedCount = 0;
        for (int i = 0; i < signals.size(); i++) {
            if (signals.get(i).getPinData().isDisplayed()) {
                displayedCount++;
            }
            else {
                availableCount++;
            }
        }
        availableSignals = new String[availableCount];
        displayedSignals = new String[displayedCount];
        // The inner loop visits every signal and fills all availableCount slots by the same test
        // that counted them, so the outer loop finishes after one pass; with a count of zero it
        // does not run at all.
        for (int i = 0; i < availableCount;) {
            for (int j = 0; j < signals.size(); j++) {
                if (!signals.get(j).getPinData().isDisplayed()) {
                    availableSignals[i] = ((signals.get(j).getSignalName()
                            .length() == 0) ? "---" : signals.get(j)
                            .getSignalName()) + " (" + signals.get(j).getModuleName() + ")";
                    i++;
                }
            }
        }
        for (int i = 0; i < displayedCount;) {
            for (int j = 0; j < signals.size(); j++) {
                if (signals.get(j).getPinData().isDisplayed()) {
                    displayedSignals[i] = ((signals.get(j).getSignalName()
                            .length() == 0) ? "---" : signals.get(j)
                            .getSignalName()) + " (" + signals.get(j).getModuleName() + ")";
                    i++;
                }
            }
        }
    }

    @Override
    public boolean close() {
        // The list contents are read here, before super.close disposes the widgets.
        availableSignals = available.getItems();
        displayedSignals = displayed.getItems();
        for (int i = 0; i < availableSignals.length;) {
            // The pin name follows the last " (", so "TX 2 (PTA1)" gives "TX 2" and "PTA1". A name
            // containing "---" loses that text.
            String entry = availableSignals[i];
            String signalName = entry.substring(0, entry.lastIndexOf(" (")).replace("---", "");
            String pinName = entry.substring(entry.lastIndexOf(" (") + 2).replace(")", "");
            // Clears the displayed flag and removes the signal's ID from the displayed map. The
            // module name taken from the parentheses is passed as the first argument of getSignal.
            SignalWindow.getInstance().setDisplayed(
                    SignalWindow.getInstance().getSignal(pinName, signalName), false);
            SignalWindow
                    .getInstance()
                    .getDisplayedSignalMap()
                    .remove(
                            SignalWindow.getInstance()
                                    .getSignal(pinName, signalName).getID());
            i++;
        }
        // Every entry left in the displayed list is flagged displayed and put into the map under
        // its ID, so the map ends up matching the right-hand list.
        for (int i = 0; i < displayedSignals.length; i++) {
            String entry = displayedSignals[i];
            String signalName = entry.substring(0, entry.lastIndexOf(" (")).replace("---", "");
            String pinName = entry.substring(entry.lastIndexOf(" (") + 2).replace(")", "");

            SignalWindow.getInstance().setDisplayed(
                    SignalWindow.getInstance().getSignal(pinName, signalName), true);
            SignalWindow
                    .getInstance()
                    .getDisplayedSignalMap()
                    .put(
                            SignalWindow.getInstance().getSignal(pinName, signalName)
                                    .getID(),
                            SignalWindow.getInstance().getSignal(pinName, signalName));

        }
        // The SignalView in the active workbench page is refreshed so that it shows the new set of
        // displayed signals.
        IWorkbenchWindow window = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        SignalView view = (SignalView) page
                .findView(SignalView.ID);
        view.getViewer().refresh();
        return super.close();
    }
}
