/*
 * Builds and shows a modal message box centered on the active workbench window, then reports which
 * button closed it. A caller stores the text, a button bit mask and a message type with setItems,
 * then calls run, which creates the shell, has createContents lay out the icon, caption and button
 * row, and blocks in an event loop until the shell is disposed. Each button's click, Enter or ESC
 * handler stores a code through setButtonPressed and then calls close, which ends that loop, so
 * getButtonPressed read after run returns gives the choice.
 */
package com.pridefen.forms;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class MessageDialog implements Runnable
{
    Shell       shell;
    Canvas      buttonCanvas;
    Shell       parentShell;
    Display     disp;
    private Label caption;
    private Label iconLabel;
    
    // button codes that have no SWT constant
    private final int ALL        = 0x1000;
    /**
     * getButtonList tests bits 0x20 through 0x4000 and looks each one up in its list, so these
     * must be single bits in that range that differ from the SWT button codes; being final with
     * constant initializers, they are compile-time constants, usable as case labels and assignable
     * to a short.
     */
    private final int NOTOALL    = 0x2000;
    private final int YESTOALL   = 0x4000;
    
    private final int CUSTOM     = 0x0010;       // indicates type message is
                                                 // either custom or ""

    private short     buttonPressed;

    private String    message;
    /**
     * buttons is a bit mask that getButtonList expands into labels; msgType is an SWT icon
     * constant, which picks the icon and title, or CUSTOM.
     */
    private short     buttons, msgType;

    /**
     * Create the dialog.
     */
    public MessageDialog ()
    {
        

    } // End Constructor

    public void run ()
    {
        // Reset on every run so an instance shown again does not report the choice from its
        // previous showing.
        buttonPressed = 0;
        // run must execute on the workbench display's thread, since it creates widgets and runs
        // that display's event loop.
        disp = PlatformUI.getWorkbench().getDisplay();
        parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        
        shell = new Shell(parentShell,SWT.TITLE | SWT.BORDER | SWT.CLOSE
                                           | SWT.APPLICATION_MODAL);
        
        // Needs shell and disp from the lines above and the values stored earlier by setItems.
        createContents(message, buttons, msgType);

        shell.open();
        shell.layout();
        shell.setActive();
        
        // Nested event loop: run returns only after close or the title-bar close disposes the
        // shell, which is why callers can read getButtonPressed right after run.
        while (!shell.isDisposed())
        {
            if (!disp.readAndDispatch()) 
                disp.sleep();
        }
    }

    public void close ()
    {
        if (!shell.isDisposed())
            shell.dispose();
    } // end close()

    /**
     * Must be called before run; the values are read only when run builds the contents, so a later
     * call affects only the next showing.
     */
    public void setItems (String message, short buttons, short msgType)
    {
        this.message = message;
        this.buttons = buttons;
        this.msgType = msgType;
    } // end setItems()

    /**
     * Maps a label back to its code by case-insensitive comparison. The labels are distinct, so at
     * most one test matches, and unknown text falls back to SWT.CANCEL; for example "No To All"
     * does not equal "No" and yields NOTOALL. The texts must stay identical to those getButtonList
     * writes.
     */
    private short encodeButton (String buttonText)
    {
        short buttonCode = SWT.CANCEL;

        if (buttonText.equalsIgnoreCase("OK"))
            buttonCode = SWT.OK;
        if (buttonText.equalsIgnoreCase("Cancel"))
            buttonCode = SWT.CANCEL;
        if (buttonText.equalsIgnoreCase("Yes"))
            buttonCode = SWT.YES;
        if (buttonText.equalsIgnoreCase("No"))
            buttonCode = SWT.NO;
        
        if (buttonText.equalsIgnoreCase("Yes To All"))
            buttonCode = YESTOALL;
        if (buttonText.equalsIgnoreCase("No To All"))
            buttonCode = NOTOALL;
        
        if (buttonText.equalsIgnoreCase("Retry"))
        {
            buttonCode = SWT.RETRY;
        }
        if (buttonText.equalsIgnoreCase("Ignore"))
        {
            buttonCode = SWT.IGNORE;
        }
        if (buttonText.equalsIgnoreCase("Abort"))
        {
            buttonCode = SWT.ABORT;
        }
        if (buttonText.equalsIgnoreCase("All"))
        {
            buttonCode = ALL;
        }

        return buttonCode;
    } // end encodeButton()

    /**
     * Turns the bit mask into labels in the fixed order of buttonList, not bit order. Pass i tests
     * the bit 0x20 shifted left i times and, when that bit is clear in buttons, removes the entry
     * equal to it; the later shift right by i just brings the result back to 0x20. Example:
     * SWT.YES | SWT.NO | SWT.CANCEL gives Cancel, Yes, No.
     */
    private String[] getButtonList (short buttons)
    {
        ArrayList<Integer> buttonList = new ArrayList<Integer>();
        buttonList.add(SWT.OK);
        buttonList.add(SWT.CANCEL);
        buttonList.add(SWT.YES);
        buttonList.add(YESTOALL);
        buttonList.add(SWT.NO);
        buttonList.add(NOTOALL);
        buttonList.add(SWT.RETRY);
        buttonList.add(SWT.IGNORE);
        buttonList.add(SWT.ABORT);
        buttonList.add(ALL);
        int buttonTest;
        boolean buttonAvailable;
        // Taken before any removal so all ten bits are tested; indexOf is used instead of i
        // because removals shift positions.
        int buttonCount = buttonList.size();
        int buttonValue;
        int buttonIndex;
        for( int i = 0; i < buttonCount; i++ ){
            int firstButtonBit = 0x20;
            buttonTest = firstButtonBit<<i;
            buttonAvailable = ((firstButtonBit<<i)&buttons)>>i == firstButtonBit;
            
            buttonIndex = buttonList.indexOf(buttonTest);
            if( !buttonAvailable ){
                buttonList.remove(buttonIndex);
            }
        }
        
        String arrayOfButtons[] = new String[buttonList.size()];
        for( int i = 0; i < buttonList.size(); i++ )
        {
            buttonValue = buttonList.get(i);
            switch(buttonValue){
                
                case SWT.OK:arrayOfButtons[i] = "OK";break;
                case SWT.CANCEL:arrayOfButtons[i] = "Cancel";break;
                case SWT.YES:arrayOfButtons[i] = "Yes";break;
                case YESTOALL:arrayOfButtons[i] = "Yes To All";break;
                case SWT.NO:arrayOfButtons[i] = "No";break;
                case NOTOALL:arrayOfButtons[i] = "No To All";break;
                case SWT.RETRY:arrayOfButtons[i] = "Retry";break;
                case SWT.IGNORE:arrayOfButtons[i] = "Ignore";break;
                case SWT.ABORT:arrayOfButtons[i] = "Abort";break;
                case ALL:arrayOfButtons[i] = "All";break;
            }
        }
        return arrayOfButtons;
    } // end getButtonList

    /**
     * Picks the code ESC reports from the buttons shown. Each match overwrites the last, so the
     * last cancel-like label in array order wins, and SWT.CANCEL is returned if none is shown.
     * Examples: Cancel, Yes, No gives SWT.NO; only OK gives SWT.CANCEL; Retry, Ignore, Abort gives
     * SWT.ABORT.
     */
    private short checkForCancelation (String[] buttonArray)
    {
        short buttonCode = SWT.CANCEL;
        for (int i=0; i<buttonArray.length; i++){
            String buttonText = buttonArray[i];
            if (buttonText.equalsIgnoreCase("Ignore"))
                buttonCode = SWT.IGNORE;
            if (buttonText.equalsIgnoreCase("No"))
                buttonCode = SWT.NO;
            if (buttonText.equalsIgnoreCase("No To All"))
                buttonCode = NOTOALL;    
            if (buttonText.equalsIgnoreCase("Cancel"))
                buttonCode = SWT.CANCEL;
            if (buttonText.equalsIgnoreCase("Abort"))
                buttonCode = SWT.ABORT;
        }

        return buttonCode;
    } // end checkForCancelation()

    /**
     * Create contents of the dialog.
     * 
     * @param message message to be displayed to window
     * @param buttons buttons to display
     * @param msgType type of message, selects the icon and title
     */
    protected void createContents (String message, short buttons, short msgType)
    {
        Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
                                        .getBounds();

        shell.setImage(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getImage());

        GridData canvasData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        // The 170-pixel width hint makes the SWT.WRAP caption wrap long messages instead of
        // widening the dialog.
        GridData captionData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        captionData.widthHint = 170;
        captionData.horizontalIndent = 20;

        // CUSTOM gets one column and no icon; other types get two columns with the icon created
        // before the caption so they sit side by side, and the button canvas spans both columns to
        // take its own row.
        if (msgType == CUSTOM)
        {
            shell.setLayout(new GridLayout(1, true));
        }
        else
        {
            shell.setLayout(new GridLayout(2, false));
            canvasData.horizontalSpan = 2;
            iconLabel = new Label(shell,SWT.NONE);
            iconLabel.setImage(disp.getSystemImage(msgType));
        }
        
        caption = new Label(shell,SWT.WRAP);
        caption.setLayoutData(captionData);

        // A msgType outside the four icon constants and CUSTOM still shows the dialog, with an
        // error text as its title.
        switch (msgType)
        {
            case SWT.ICON_ERROR:
                shell.setText("Error");
                break;
            case SWT.ICON_INFORMATION:
                shell.setText("Information");
                break;
            case SWT.ICON_QUESTION:
                shell.setText("Confirm");
                break;
            case SWT.ICON_WARNING:
                shell.setText("Warning");
                break;
            case CUSTOM:
                shell.setText("");
                break;
            default:
                shell.setText("ERROR: IN MESSAGE TYPE");
                break;
        }

        final String arrayOfButtons[] = getButtonList(buttons);

        caption.setText(message);

        buttonCanvas = new Canvas(shell, SWT.NONE);
        // One equal-width column per button keeps all buttons on one row.
        buttonCanvas.setLayout(new GridLayout(arrayOfButtons.length, true));
        buttonCanvas.setLayoutData(canvasData);

        for (int i = 0; i < arrayOfButtons.length; i++)
        {
            final GridData data = new GridData();
            data.widthHint = 90;

            final Button newButton = new Button(buttonCanvas, SWT.NONE);
            newButton.setLayoutData(data);
            newButton.setText(arrayOfButtons[i]);
            newButton.addSelectionListener(new SelectionAdapter()
            {

                public void widgetSelected (SelectionEvent e)
                {
                    // The code comes from the button's own label, so a click and Enter on that
                    // button report the same code.
                    setButtonPressed(encodeButton(newButton.getText()));
                    close();
                } // end widgetSelected()
            });
            newButton.addListener(SWT.Traverse, new Listener()
            {
                public void handleEvent (Event e)
                {
                    // Cancelling the ESC traversal stops SWT from closing the shell by itself, so
                    // the key listener below sees ESC.
                    if (e.detail == SWT.TRAVERSE_ESCAPE) e.doit = false;
                }
            });
            newButton.addKeyListener(new KeyAdapter()
            {
                public void keyPressed (KeyEvent e)
                {
                    if (e.keyCode == SWT.ESC)
                    {
                        // ESC reports a cancel-like code chosen from all shown buttons, not from
                        // the focused one.
                        setButtonPressed(checkForCancelation(arrayOfButtons));
                        close();
                    }
                    // SWT.CR is the key code of the main Enter key.
                    if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                    {
                        setButtonPressed(encodeButton(newButton.getText()));
                        close();
                    }
                } // end keyPressed()
            });
        } // end for(int i = 0...

        /* Set the size of the shell based on the number of buttons */
        shell.pack();

        // Centers on the workbench window using the packed size. Example: a window at x 100 and
        // 800 wide with a dialog 300 wide gives x = 100 + (800 - 300) / 2 = 350.
        shell.setLocation(bounds.x + ((bounds.width - shell.getBounds().width) / 2),
                          bounds.y + ((bounds.height - shell.getBounds().height) / 2));

    } // end createContents();

    public void setButtonPressed (short buttonPressed)
    {
        this.buttonPressed = buttonPressed;
    } // end setButtonPressed()

    /**
     * @return buttonPressed
     */
    public short getButtonPressed ()
    {
        // Closing through the title bar sets nothing, so this keeps the 0 that run starts with.
        return buttonPressed;
    } // end getButtonPressed()

} // end class
