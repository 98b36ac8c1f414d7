/*
 * Shows a modal list from which the user picks one enabled entry, and reports its one-based
 * position. A caller stores entries, a parallel array of enabled flags, a title and a one-based
 * default with setItems, then calls run, which builds the widgets through createContents and
 * blocks in an event loop until the shell is disposed. OK, double-click and Enter all go through
 * acceptSelection, which refuses disabled entries, while Cancel and ESC close with selected false.
 * After run, isSelected tells whether a pick was made and getSelectionValue gives it.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PickWindow implements Runnable
{
    private List     list;
    private Button   okButton;
    private Button   cancelButton;
    private boolean  selected  = false;
    /**
     * One-based position of the accepted or default entry; 0 when no entry is selected.
     */
    private short    selectionValue;
    private Shell    shell;
    private Shell    parentShell;
    Display           disp;
    private String[] items;
    /**
     * Parallel to items and indexed by list position, so it needs an entry for every item.
     */
    private boolean[] enabled;
    private String   headerName;
    private int      dfltChoice;

    /**
     * Create the dialog.
     */
    public PickWindow ()
    {
    } // end Constructor

    public void run ()
    {
        disp = PlatformUI.getWorkbench().getDisplay();
        // The dialog is owned by the display's first shell, while createContents centers it on the
        // active workbench window.
        parentShell = PlatformUI.getWorkbench().getDisplay().getShells()[0];

        // run's loop ends only once the shell is disposed, so a finished earlier run leaves a
        // disposed shell and a new one is made here.
        if ((shell == null || shell.isDisposed()))
            shell = new Shell(parentShell,
                              SWT.TITLE | SWT.BORDER | SWT.CLOSE
                                      | SWT.APPLICATION_MODAL);

        createContents(items, enabled, headerName, dfltChoice);

        if (!shell.isVisible())
        {
            shell.open();
            shell.layout();
            shell.setActive();
        }

        // Focus on the list sends Enter and ESC to the list's key listener.
        list.setFocus();
        while (!shell.isDisposed())
        {
            if (!disp.readAndDispatch()) disp.sleep();
        }

    } // end run()

    public void close ()
    {
        if (!shell.isDisposed()) shell.dispose();
    } // end close()

    public void setItems (String[] items, boolean[] enabled, String headerName,
                          int dfltChoice)
    {
        this.items = items;
        this.enabled = enabled;
        this.headerName = headerName;
        this.dfltChoice = dfltChoice;
    } // end setItems()

    /**
     * Appends the marker to each disabled entry of the array it is given, changing that array in
     * place and returning it.
     */
    public String[] checkEnabled (String[] items, boolean[] enabled)
    {

        for (int i = 0; i < items.length; i++)
            if (!(enabled[i]))
                items[i] = items[i] + " - Diabled";
        return items;
    } // end checkEnabled()

    /**
     * Accepts only an enabled entry, storing its one-based position (the second entry gives 2) and
     * closing. Picking a disabled entry, or none, moves the highlight back to the last stored
     * value.
     */
    public void acceptSelection (boolean[] enabled)
    {
        if (list.getSelectionIndex() >= 0 && enabled[list.getSelectionIndex()])
        {
            selectionValue = (short) (list.getSelectionIndex() + 1);
            setSelected(true);
            close();
        }
        else
        {
            list.setSelection(selectionValue - 1);
        }
    } // end acceptSelection();

    /**
     * Create contents of the dialog.
     * 
     * @param items entries of the list
     * @param enabled which entries may be chosen
     * @param headerName title of the dialog
     * @param dfltChoice one-based entry selected at start
     */
    protected void createContents (String[] items, final boolean[] enabled,
                                   String headerName, int dfltChoice)
    {
        Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                        .getShell().getBounds();

        // Fixed 225 by 280 shell centered on the workbench window; a window at x 0 and 1000 wide
        // gives shellX = (1000 - 225) / 2 = 387 after integer division.
        int shellWidth = 225;
        int shellHeight = 280;

        int shellX = bounds.x + (bounds.width - shellWidth) / 2;
        int shellY = bounds.y + (bounds.height - shellHeight) / 2;

        Rectangle shellBounds = new Rectangle(shellX, shellY, shellWidth,
                                              shellHeight);
        // The list is 195 wide and 200 high at (10, 10); both 90 by 25 buttons sit at y = 220, OK
        // at x 10 and Cancel at x 110.
        Rectangle listBounds = new Rectangle(10, 10, shellBounds.width - 30,
                                             200);
        Rectangle okButtonBounds = new Rectangle(10, 10 + listBounds.y
                                                       + listBounds.height, 90,
                                                 25);
        Rectangle cancelButtonBounds = new Rectangle(20 + okButtonBounds.width,
                                                     10 + listBounds.y
                                                             + listBounds.height,
                                                     90, 25);

        shell.setFocus();
        shell.setBounds(shellBounds);
        shell.setText(headerName);
        // Vetoing ESC traversal keeps SWT from closing the shell by itself, so ESC reaches the key
        // listeners.
        shell.addListener(SWT.Traverse, new Listener()
        {
            public void handleEvent (Event e)
            {
                if (e.detail == SWT.TRAVERSE_ESCAPE) e.doit = false;
            }
        });
        shell.addKeyListener(new KeyAdapter()
        {
            public void keyPressed (KeyEvent e)
            {
                if (e.keyCode == SWT.ESC)
                {
                    setSelected(false);
                    close();
                }
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                    acceptSelection(enabled);
            }
        });

        list = new List(shell, SWT.BORDER | SWT.V_SCROLL);
        list.setBounds(listBounds);

        // A copy is marked, so a second run of the same items marks each disabled entry once.
        items = checkEnabled(items.clone(), enabled);
        list.setItems(items);

        // Double-click, Enter and OK share acceptSelection, so a disabled entry is refused the
        // same way whichever is used.
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick (MouseEvent e)
            {
                acceptSelection(enabled);
            }
        });
        list.addKeyListener(new KeyAdapter()
        {
            public void keyPressed (KeyEvent e)
            {
                if (e.keyCode == SWT.ESC)
                {
                    setSelected(false);
                    close();
                }
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                    acceptSelection(enabled);
            }
        });

        // The index is read back so selectionValue matches what the list shows. Example:
        // dfltChoice 3 selects index 2 and stores 3; a dfltChoice outside 1 to the item count
        // selects nothing, getSelectionIndex gives -1 and selectionValue becomes 0.
        list.setSelection(dfltChoice - 1);
        selectionValue = (short) (list.getSelectionIndex() + 1);
        selected = false;

        okButton = new Button(shell, SWT.NONE);
        okButton.setText("OK");
        okButton.setBounds(okButtonBounds);
        okButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected (SelectionEvent e)
            {
                acceptSelection(enabled);
            }
        });

        cancelButton = new Button(shell, SWT.NONE);
        cancelButton.setText("Cancel");
        cancelButton.setBounds(cancelButtonBounds);
        cancelButton.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected (SelectionEvent e)
            {
                setSelected(false);
                close();
            }
        });

    } // end createContents()

    /**
     * Still holds the default after Cancel, so check isSelected first.
     */
    public short getSelectionValue ()
    {
        return selectionValue;
    } // end getSelectionValue()

    /**
     * A value set before run is overwritten when createContents stores the default.
     */
    public void setSelectionValue (short selection)
    {
        this.selectionValue = selection;
    }

    public void setSelected (boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected ()
    {
        // True only after an enabled entry was accepted in this run. Each run starts it false, so
        // Cancel, ESC and a title-bar close all leave it false.
        return selected;
    }

} // end class
