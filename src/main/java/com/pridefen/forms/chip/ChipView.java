package com.pridefen.forms.chip;

import com.pridefen.debugView.debugView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

/**
 * Form, shell and status label are static, so they describe the one open instance and are null
 * before the view is first created. Form and shell return to null on dispose.
 */
public class ChipView extends ViewPart {

	public static final String ID = "com.pridefen.core.chipView"; //$NON-NLS-1$
	/**
	 * Same RGB values as the matching ChipStyle colors, created for each view on
	 * ChipWindow.display and disposed with it.
	 */
	final Color BACKGROUND_COLOR = new Color(ChipWindow.display, 40,69,61);
	final Color TEXT_COLOR = new Color(ChipWindow.display,220,220,220);
	
	private static ScrolledForm form = null;
	private static Shell shell = null;
	static Label statusText;
	private FormToolkit toolkit;
	
	private static boolean chipWindowEnabled = true; // if the chip window is enabled
	private static boolean chipViewVisible = false; // if the chip window is visible
	
	/**
	 * The visible flag is raised only after the form and label exist, so code that checks
	 * isChipViewVisible can use them.
	 */
	public void createPartControl(Composite parent) {		
		
		debugView.print("creating chip view");
		toolkit = new FormToolkit(parent.getDisplay());
		setForm(toolkit.createScrolledForm(parent));
		
		setShell(parent.getShell()); // store parent shell
		
		ChipView.getForm().setBackground(BACKGROUND_COLOR);
		
		// status label text will be rewritten later
		statusText = new Label(ChipView.getForm().getBody(), SWT.WRAP);
		Font statusFont = new Font(ChipWindow.display, "Calibri", 14, SWT.NORMAL);
		statusText.setFont(statusFont);
		statusText.addDisposeListener(e -> statusFont.dispose());
		statusText.setText("");
		// Zero size hides the label until text arrives, and setStatusText packs it to show it.
		statusText.setSize(0, 0); // keep text off for now 
		statusText.setForeground(TEXT_COLOR);
		statusText.setBackground(BACKGROUND_COLOR);
		
		ChipView.getForm().getBody().setBackground(BACKGROUND_COLOR);
		
		// The help message appears only if the chip window was disabled before this view was
		// created. Otherwise the label stays empty and hidden.
		if (!chipWindowEnabled) {
			// In an SWT label a single & marks a mnemonic, so && is needed to show one literal
			// ampersand.
			statusText.setText("Please start/restart your simulation or P&&E in-circuit debug " +
					"session with the Chip Window view visible in order to display the microcontroller. " +
					"In simulation, a virtual microcontroller will be displayed. During an in-circuit debug " +
					"session, the state of the pins will be read and displayed continuously from the target microcontroller.");
			// Wraps at 400 pixels wide, and the height follows from the text.
			statusText.setSize(statusText.computeSize(400, SWT.DEFAULT));
		}
		
		// update flag
		setChipViewVisible(true);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		ChipView.getForm().setFocus();
	}
	
	@Override
	public void dispose() {
		// Static references are cleared and the flag lowered before the part itself is disposed.
		toolkit.dispose();
		setForm(null); // clear form on close
		setShell(null);
		setChipViewVisible(false); // set flag
		BACKGROUND_COLOR.dispose();
		TEXT_COLOR.dispose();
		super.dispose();
	}
	
	/**
	 * Return if the chip view is visible.
	 * @return
	 */
	public static boolean isChipViewVisible() {
		return chipViewVisible;
	}
	
	/**
	 * Set the chip view visibility flag.
	 * @param chipViewVisible
	 */
	private static void setChipViewVisible(boolean chipViewVisible) {
		ChipView.chipViewVisible = chipViewVisible;
	}
	
	/**
	 * Set if the chip view is enabled or not.
	 * @param chipWindowEnabled
	 */
	public static void setChipWindowEnabled(boolean chipWindowEnabled) {
		ChipView.chipWindowEnabled = chipWindowEnabled;
	}

	/**
	 * statusText is set only in createPartControl and is not cleared in dispose, so call this only
	 * while the view is open. Packing resizes the label to fit the new text.
	 */
	public static void setStatusText(String text) {
		statusText.setText(text);
		statusText.pack();
	}
	
	public static ScrolledForm getForm() {
		return form;
	}

	private static void setForm(ScrolledForm newForm) {
		form = newForm;
	}

	public static Shell getShell() {
		return shell;
	}

	private static void setShell(Shell newShell) {
		shell = newShell;
	}
}
