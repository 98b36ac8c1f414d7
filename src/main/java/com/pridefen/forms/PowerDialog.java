/*
 * Shows a modal dialog with a wrapped caption, one of three power pictures and an OK button,
 * centered on the active workbench window. A caller stores title, caption and picture number with
 * setItems, then calls run, which builds a new shell, fills it through createContents and blocks
 * in an event loop until the shell is disposed. Clicking OK, or pressing Enter or ESC while OK has
 * focus, closes it, and no result is reported.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PowerDialog implements Runnable
{
    private Label  captionLabel;
    private Label  picLabel;
    Display        disp;
    Shell          shell;
    Shell          parentShell;
    private Button okButton;
    /**
     * Outlives each shell: kept when a later picChoice loads nothing, disposed only when replaced.
     */
    private Image  img;

    private String header, caption;
    private int    picChoice;

    /**
     * Create the dialog.
     */
    public PowerDialog ()
    {

    } // end Constructor

    public void run ()
    {
        // Must run on the display's thread; each call builds a new shell and widgets.
        disp = PlatformUI.getWorkbench().getDisplay();
        parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        shell = new Shell(parentShell,SWT.TITLE | SWT.BORDER | SWT.CLOSE
                                                           | SWT.APPLICATION_MODAL);
        
        // Uses the values stored earlier by setItems.
        createContents(header, caption, picChoice);
        
        shell.open();
        shell.layout();
        shell.setActive();

        while (!shell.isDisposed())
        {
            if (!disp.readAndDispatch()) disp.sleep();
        }
    }

    public void close ()
    {
        if (!shell.isDisposed()) shell.dispose();
    } // end close()

    public void setItems (String header, String caption, int picChoice)
    {
        this.header = header;
        this.caption = caption;
        this.picChoice = picChoice;
    } // end setItems()

    /**
     * Create contents of the dialog.
     * 
     * @param header title of the dialog
     * @param caption text shown above the picture
     * @param picChoice which power picture to show
     */
    protected void createContents (String header, String caption, int picChoice)
    {
        Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                        .getShell().getBounds();
        
        // The icon comes from the display's first shell, while parent and centering use the active
        // workbench window.
        shell.setImage(PlatformUI.getWorkbench().getDisplay().getShells()[0].getImage());
        shell.setLayout(new GridLayout(1, true));
        shell.setText(header);

        // Values other than 1, 2 or 3 load nothing and leave img as it was, null on the first run,
        // so no picture shows. Images are read from the classpath, and a missing resource makes
        // the Image constructor fail. A new image disposes the old one, whose shell is gone.
        Image old = img;
        switch (picChoice)
        {
            case 1:
                img = JFS.loadImage(disp, "/images/powerDialog/powerdown.bmp");
                break;
            case 2:
                img = JFS.loadImage(disp, "/images/powerDialog/powerup.bmp");
                break;
            case 3:
                img = JFS.loadImage(disp, "/images/powerDialog/powerupdown.bmp");
                break;
        }
        if (old != null && old != img) old.dispose();

        GridData data = new GridData(GridData.CENTER, -1, true, false);
        // The 300-pixel width hint makes the SWT.WRAP caption wrap there instead of widening the
        // dialog.
        data.widthHint = 300;
        captionLabel = new Label(shell, SWT.WRAP);
        captionLabel.setText(caption);
        captionLabel.setLayoutData(data);
        // Each control gets its own GridData, as SWT layout data must not be shared between
        // controls.
        data = new GridData(GridData.CENTER, -1, true, false);
        picLabel = new Label(shell, SWT.NONE);
        picLabel.setImage(img);
        picLabel.setLayoutData(data);
        data = new GridData(GridData.CENTER, -1, true, false);
        data.widthHint = 70;
        okButton = new Button(shell, SWT.NONE);
        okButton.setText("OK");
        okButton.setLayoutData(data);

        okButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected (SelectionEvent e)
            {
                close();
            }
        });
        // Enter and ESC count only while OK has focus; both just close, like a click.
        okButton.addKeyListener(new KeyAdapter()
        {
            public void keyPressed (KeyEvent e)
            {
                if (e.keyCode == SWT.ESC)
                {
                    close();
                }
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                {
                    close();
                }
            }
        });

        // Centering uses the packed size: a window at y 50 and 600 high with a 400-high dialog
        // gives y = 50 + (600 - 400) / 2 = 150.
        shell.pack();

        shell.setLocation(bounds.x + (bounds.width - shell.getSize().x) / 2,
                          bounds.y + (bounds.height - shell.getSize().y) / 2);

    } // end createContents();

} // end class
