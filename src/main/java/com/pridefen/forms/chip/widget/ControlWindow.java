/*
 * Builds an SWT panel for viewing and editing one pin: a top row with a pin-number combo and, for
 * ICS chips, a data-type combo, then either a 2x2 grid of digital buttons (1, 0, In, Out) or an
 * analog slider with volt labels. The constructor places widgets by absolute coordinates from
 * ChipStyle offset and centering helpers, then hides everything except an instruction label.
 * show() reveals the top row, and setDataType picks the digital or analog canvas by matching the
 * combo's text. Setters store values in fields and, for the pin number, name, type and analog
 * values, mirror them into widgets. No listeners are registered here; the getters hand out the
 * buttons, scale and combos.
 */
package com.pridefen.forms.chip.widget;

import com.pridefen.forms.chip.ChipStyle;
import com.pridefen.forms.chip.data.ChipData;

import java.util.concurrent.Semaphore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Text;

public class ControlWindow {
	/**
	 * One permit with fair ordering, so at most one holder at a time and waiters acquire in
	 * arrival order. Being static, it is shared by every instance.
	 */
	public static Semaphore controlSemaphore = new Semaphore(1, true);

	/**
	 * Kept false, so the name label and text box stay hidden and zero-sized.
	 */
	private final boolean PIN_NAME_CONTROLLABLE = false;

	// graphical components
	private Canvas controlCanvas;
	private Label instructions;

	private Canvas infoCanvas;
	private Label pinNumLabel;
	private Combo pinNumCombo;
	private Label pinNameLabel;
	private Text pinNameText;
	private Label dataTypeLabel;
	private Combo dataTypeCombo;

	private Canvas digitalControlCanvas;
	private Button pinValueHighButton;
	private Button pinValueLowButton;
	private Button pinDirectionInButton;
	private Button pinDirectionOutButton;

	private Canvas analogControlCanvas;
	private Label analogMinValueLabel;
	private Scale analogValueScale;
	private Label analogMaxValueLabel;
	private Label analogCurrentValueLabel;

	// data holders
	private int pinID; // ID of this pin w.r.t all pins
	private int pinNumber; // Actual pin number in port
	private String pinName;
	private int dataType;

	private int digitalValue;
	private int direction;

	// analog values in hundredths of a volt
	private int analogMinValue;
	private int analogMaxValue;
	private int analogCurrentValue;

	/**
	 * Starts at Integer.MAX_VALUE until setPinSelection is called; this class only stores and
	 * returns it.
	 */
	private int pinSelection = Integer.MAX_VALUE;

	public ControlWindow(Composite parent, ChipData chipData) {
		controlCanvas = new Canvas(parent, SWT.NONE);
		controlCanvas.setVisible(true);
		controlCanvas.setBackgroundMode(SWT.INHERIT_DEFAULT);
		controlCanvas.setBackground(ChipStyle.BACKGROUND_COLOR);

		infoCanvas = new Canvas(controlCanvas, SWT.NONE);
		infoCanvas.setLocation(0, 0);

		pinNumLabel = new Label(infoCanvas, SWT.WRAP);
		pinNumLabel.setText("Pin");
		pinNumLabel.setForeground(ChipStyle.TEXT_COLOR);
		pinNumLabel.pack();
		pinNumLabel.setLocation(0, 0);
		// ICD chips shift the pin label 100 px right; the type controls are hidden for them, so
		// the row holds only the label and combo.
		if (chipData.getChipType() == ChipData.ICD) {
			pinNumLabel.setLocation(100, 0);
		}

		pinNumCombo = new Combo(infoCanvas, SWT.READ_ONLY);
		pinNumCombo.setText("");
		pinNumCombo.setBackground(ChipStyle.CHIP_WINDOW_WHITE_COLOR);
		pinNumCombo.pack();
		pinNumCombo.setLocation(ChipStyle.getXOffset(pinNumCombo, pinNumLabel,
				5), pinNumLabel.getLocation().y);
		// The label is re-centred vertically on the combo, now that the packed combo has a real
		// height.
		pinNumLabel.setLocation(pinNumLabel.getLocation().x, ChipStyle.centerY(
				pinNumLabel, pinNumCombo));

		pinNameLabel = new Label(infoCanvas, SWT.WRAP);
		pinNameLabel.setText("Name:");
		pinNameLabel.setForeground(ChipStyle.TEXT_COLOR);
		pinNameLabel.pack();
		pinNameLabel.setLocation(pinNumCombo.getLocation().x
				+ pinNumCombo.getSize().x + 5, pinNumCombo.getLocation().y);

		pinNameText = new Text(infoCanvas, SWT.NONE);
		pinNameText.setText("PTA0");
		pinNameText.setBackground(ChipStyle.CHIP_WINDOW_WHITE_COLOR);
		pinNameText.setSize(50, 20);
		pinNameText.setLocation(pinNameLabel.getLocation().x
				+ pinNameLabel.getSize().x + 5, pinNameLabel.getLocation().y);
		// The name widgets are positioned first, then collapsed to 0x0 and hidden. The type label
		// is placed against pinNumCombo, so they take no room in the row.
		pinNameLabel.setSize(0, 0);
		pinNameText.setSize(0, 0);
		pinNameLabel.setVisible(PIN_NAME_CONTROLLABLE);
		pinNameText.setVisible(PIN_NAME_CONTROLLABLE);

		dataTypeLabel = new Label(infoCanvas, SWT.WRAP);
		dataTypeLabel.setText("Type");
		dataTypeLabel.setForeground(ChipStyle.TEXT_COLOR);
		dataTypeLabel.pack();
		dataTypeLabel.setLocation(ChipStyle.getXOffset(dataTypeLabel,
				pinNumCombo, 5), pinNumLabel.getLocation().y);
		dataTypeLabel.setVisible(chipData.getChipType() == ChipData.ICS);

		dataTypeCombo = new Combo(infoCanvas, SWT.READ_ONLY);
		dataTypeCombo.add("Digital I/O");
		dataTypeCombo.add("Analog I/O");
		// Index 0 ("Digital I/O") matches dataType 0 in setDataType; index 1 is analog.
		dataTypeCombo.select(0);
		dataTypeCombo.setBackground(ChipStyle.CHIP_WINDOW_WHITE_COLOR);
		dataTypeCombo.pack();
		dataTypeCombo.setLocation(ChipStyle.getXOffset(dataTypeCombo,
				dataTypeLabel, 5), 0);
		dataTypeCombo.setVisible(chipData.getChipType() == ChipData.ICS);

		infoCanvas.pack();

		// Two equal-width columns give High/Low on the first row and In/Out on the second. Once
		// the canvas is laid out, the grid sets the buttons' bounds, not the setLocation calls
		// below.
		GridLayout layout = new GridLayout(2, true);

		digitalControlCanvas = new Canvas(controlCanvas, SWT.NONE);
		digitalControlCanvas.setLayout(layout);
		digitalControlCanvas.setVisible(dataTypeCombo.getText().toLowerCase()
				.contains("digital"));
		digitalControlCanvas.setLocation(0, ChipStyle.getYOffset(
				digitalControlCanvas, infoCanvas, 5));

		// Each button gets its own GridData, because SWT layout data must not be shared between
		// controls.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true,
				true);
		pinValueHighButton = new Button(digitalControlCanvas, SWT.NONE);
		pinValueHighButton.setText("1");
		pinValueHighButton.setLocation(0, 0);
		pinValueHighButton.setLayoutData(data);

		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		pinValueLowButton = new Button(digitalControlCanvas, SWT.NONE);
		pinValueLowButton.setText("0");
		pinValueLowButton.setLocation(ChipStyle.getXOffset(pinValueLowButton,
				pinValueHighButton, 0), pinValueHighButton.getLocation().y);
		pinValueLowButton.setLayoutData(data);

		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		pinDirectionInButton = new Button(digitalControlCanvas, SWT.NONE);
		pinDirectionInButton.setText("In");
		pinDirectionInButton.setLocation(pinValueHighButton.getLocation().x,
				ChipStyle.getYOffset(pinDirectionInButton,
						pinValueHighButton, 0));
		pinDirectionInButton.setLayoutData(data);

		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		pinDirectionOutButton = new Button(digitalControlCanvas, SWT.NONE);
		pinDirectionOutButton.setText("Out");
		pinDirectionOutButton.setLocation(ChipStyle.getXOffset(
				pinDirectionOutButton, pinDirectionInButton, 0),
				pinDirectionInButton.getLocation().y);
		pinDirectionOutButton.setLayoutData(data);

		digitalControlCanvas.pack();

		analogControlCanvas = new Canvas(controlCanvas, SWT.NONE);
		analogControlCanvas.setVisible(dataTypeCombo.getText().toLowerCase()
				.contains("analog"));
		// Placeholder size; pack() at the end of this block resizes the canvas to fit its
		// children.
		analogControlCanvas.setSize(200, 100);
		analogControlCanvas.setLocation(0, ChipStyle.getYOffset(
				analogControlCanvas, infoCanvas, 5));

		analogMinValueLabel = new Label(analogControlCanvas, SWT.WRAP);
		analogMinValueLabel.setText("0.00 V");
		analogMinValueLabel.pack();
		analogMinValueLabel.setForeground(ChipStyle.TEXT_COLOR);
		analogMinValueLabel.setLocation(0, 0);

		analogValueScale = new Scale(analogControlCanvas, SWT.HORIZONTAL);
		analogValueScale.setSize(100, 20);
		analogValueScale.setLocation(ChipStyle.getXOffset(analogValueScale,
				analogMinValueLabel, 0), 0);
		// Range in hundredths of a volt, so 0..330 shows 0.00 V to 3.30 V, matching the end
		// labels. One step is 0.01 V, and a page of 33 is 0.33 V, or ten pages across.
		analogValueScale.setMaximum(330);
		analogValueScale.setMinimum(0);
		analogValueScale.setIncrement(1);
		analogValueScale.setPageIncrement(33);

		// Re-centred only now, because the scale's height is needed.
		analogMinValueLabel.setLocation(0, ChipStyle.centerY(
				analogMinValueLabel, analogValueScale));

		analogMaxValueLabel = new Label(analogControlCanvas, SWT.WRAP);
		analogMaxValueLabel.setText("3.30 V");
		analogMaxValueLabel.pack();
		analogMaxValueLabel.setForeground(ChipStyle.TEXT_COLOR);
		analogMaxValueLabel.setLocation(ChipStyle.getXOffset(analogMaxValueLabel,
				analogValueScale, 0),
				ChipStyle.centerY(analogMaxValueLabel, analogValueScale));

		analogCurrentValueLabel = new Label(analogControlCanvas, SWT.WRAP);
		analogCurrentValueLabel.setText("0.00 V");
		analogCurrentValueLabel.pack();
		analogCurrentValueLabel.setForeground(ChipStyle.TEXT_COLOR);
		// The current value sits below the scale, centred horizontally on it.
		analogCurrentValueLabel.setLocation(ChipStyle.centerX(
				analogCurrentValueLabel, analogValueScale), ChipStyle
				.getYOffset(analogCurrentValueLabel, analogValueScale, 0));

		analogControlCanvas.pack();

		// The outer canvas is packed before centring, so its width is known when the child
		// canvases are centred against it.
		controlCanvas.pack();
		analogControlCanvas.setLocation(
				ChipStyle.centerX(analogControlCanvas, controlCanvas),
				analogControlCanvas.getBounds().y);
		if (chipData.getChipType() == ChipData.ICS) {
			digitalControlCanvas.setLocation(
					ChipStyle.centerX(digitalControlCanvas, controlCanvas),
					digitalControlCanvas.getBounds().y);
		} else {
			digitalControlCanvas.setLocation(
					ChipStyle.centerX(digitalControlCanvas, controlCanvas),
					digitalControlCanvas.getBounds().y);
		}

		instructions = new Label(controlCanvas, SWT.NONE);
		instructions.moveAbove(controlCanvas);
		instructions.setText("Click a pin to modify");
		instructions.pack();
		// Shares y = 0 with the info row; the two are never visible together because show() and
		// hide() switch them.
		instructions.setLocation(
				ChipStyle.centerX(instructions, controlCanvas), 0);
		instructions.setForeground(ChipStyle.TEXT_COLOR);

		// Initial state is the instruction label alone. A caller must use show() and setDataType
		// to expose the pin controls.
		infoCanvas.setVisible(false);
		analogControlCanvas.setVisible(false);
		digitalControlCanvas.setVisible(false);
		instructions.setVisible(true);
	}

	/*--get/set methods---*/

	public Label getAnalogCurrentValueLabel() {
		return analogCurrentValueLabel;
	}

	public void setAnalogCurrentValueLabel(Label analogCurrentValueLabel) {
		this.analogCurrentValueLabel = analogCurrentValueLabel;
	}

	public Scale getAnalogValueScale() {
		return analogValueScale;
	}

	public void setAnalogValueScale(Scale analogValueScale) {
		this.analogValueScale = analogValueScale;
	}

	public Button getPinValueHighButton() {
		return pinValueHighButton;
	}

	public void setPinValueHighButton(Button pinValueHighButton) {
		this.pinValueHighButton = pinValueHighButton;
	}

	public Button getPinValueLowButton() {
		return pinValueLowButton;
	}

	public void setPinValueLowButton(Button pinValueLowButton) {
		this.pinValueLowButton = pinValueLowButton;
	}

	public Button getPinDirectionInButton() {
		return pinDirectionInButton;
	}

	public void setPinDirectionInButton(Button pinDirectionInButton) {
		this.pinDirectionInButton = pinDirectionInButton;
	}

	public Button getPinDirectionOutButton() {
		return pinDirectionOutButton;
	}

	public void setPinDirectionOutButton(Button pinDirectionOutButton) {
		this.pinDirectionOutButton = pinDirectionOutButton;
	}

	public Point getSize() {
		return controlCanvas.getSize();
	}

	public void setSize(int width, int height) {
		controlCanvas.setSize(width, height);
	}

	public Point getLocation() {
		return controlCanvas.getLocation();
	}

	public void setLocation(int x, int y) {
		controlCanvas.setLocation(x, y);
	}

	public void setPinSelection(int pinSelection) {
		this.pinSelection = pinSelection;
	}

	public int getPinSelection() {
		return this.pinSelection;
	}

	public int getPinID() {
		return pinID;
	}

	public void setPinID(int pinID) {
		this.pinID = pinID;
	}

	public int getPinNumber() {
		return pinNumber;
	}

	public void setPinNumber(int pinNumber) {
		this.pinNumber = pinNumber;
		// indexOf returns -1 when the number is not listed. Combo.select ignores out-of-range
		// indices, so the previous selection stays while the field still changes. This class adds
		// no items; they must come through getPinNumCombo.
		pinNumCombo.select(pinNumCombo.indexOf(Integer.toString(pinNumber)));
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
		// dataType is used directly as the combo index. An out-of-range value is ignored by
		// select, so the canvases follow whatever text was already selected.
		dataTypeCombo.select(dataType);
		// Visibility is chosen by the selected text: "Digital I/O" shows the button grid and hides
		// the slider, and "Analog I/O" does the reverse.
		digitalControlCanvas.setVisible(dataTypeCombo.getText().toLowerCase()
				.contains("digital"));
		analogControlCanvas.setVisible(dataTypeCombo.getText().toLowerCase()
				.contains("analog"));
	}

	public int getDigitalValue() {
		return digitalValue;
	}

	public void setDigitalValue(int digitalValue) {
		// Only stored; no button state is changed here.
		this.digitalValue = digitalValue;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		// Only stored, like the digital value.
		this.direction = direction;
	}

	public String getPinName() {
		return pinName;
	}

	public void setPinName(String pinName) {
		this.pinName = pinName;
		// SWT Text.setText rejects null with an IllegalArgumentException, so pinName must not be
		// null.
		pinNameText.setText(pinName);
	}

	public int getAnalogMinValue() {
		return analogMinValue;
	}

	public void setAnalogMinValue(int analogMinValue) {
		this.analogMinValue = analogMinValue;
		// SWT ignores a minimum that is not below the scale's current maximum. When raising the
		// whole range, call setAnalogMaxValue first. For example, 50 sets the minimum to 50 and
		// the label to "0.50 V".
		analogValueScale.setMinimum(analogMinValue);
		analogMinValueLabel.setText(String.format("%.2f V",
				(float) analogMinValue / 100f));
		// Repacked so the label fits its new text; its position is not recomputed.
		analogMinValueLabel.pack();
	}

	public int getAnalogMaxValue() {
		return analogMaxValue;
	}

	public void setAnalogMaxValue(int analogMaxValue) {
		this.analogMaxValue = analogMaxValue;
		// SWT ignores a maximum that is not above the current minimum. For example, 500 gives
		// "5.00 V" and lets the slider reach 500 hundredths.
		analogValueScale.setMaximum(analogMaxValue);
		analogMaxValueLabel.setText(String.format("%.2f V",
				(float) analogMaxValue / 100f));
		analogMaxValueLabel.pack();
	}

	public int getAnalogCurrentValue() {
		return analogCurrentValue;
	}

	public void setAnalogCurrentValue(int analogCurrentValue) {
		this.analogCurrentValue = analogCurrentValue;
		// The same hundredths unit as the range, so 165 moves the thumb to 165 and shows "1.65 V".
		analogValueScale.setSelection(analogCurrentValue);
		analogCurrentValueLabel.setText(String.format("%.2f V",
				(float) analogCurrentValue / 100f));
		// Repacked to fit the new text without re-centring under the scale, so a longer string
		// grows to the right.
		analogCurrentValueLabel.pack();

	}

	/**
	 * Reveals only the info row; the digital or analog canvas appears through setDataType.
	 */
	public void show() {
		instructions.setVisible(false);
		infoCanvas.setVisible(true);
	}

	/**
	 * Returns to the constructor's initial state: instructions shown and all pin controls hidden.
	 */
	public void hide() {
		instructions.setVisible(true);
		infoCanvas.setVisible(false);
		digitalControlCanvas.setVisible(false);
		analogControlCanvas.setVisible(false);
	}

	public void setFocus() {
		// Focus goes to the pin-number combo, the first control in the row.
		this.pinNumCombo.setFocus();
	}

	public Combo getPinNumCombo() {
		return this.pinNumCombo;
	}

	public Combo getDataTypeCombo() {
		return this.dataTypeCombo;
	}

	public void dispose() {
		// Disposing the outer canvas also disposes every widget created in the constructor, since
		// all are its descendants.
		this.controlCanvas.dispose();
	}

	public Canvas getCanvas() {
		return controlCanvas;
	}

}
