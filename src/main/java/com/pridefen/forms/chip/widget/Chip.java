/*
 * Builds and shows an SWT picture of a chip package with pins on two or four sides, numbered
 * counterclockwise from the top of the left side. The constructor reads the pin count, side count
 * and per-pin data from ChipData. It lays out a five-column grid of pin-number labels, pin rows
 * and a central core, and calls drawCore to frame an inner canvas with section images. Three text
 * labels are placed at explicit coordinates on that inner canvas and are later updated by
 * setDeviceName, setFreq and setCycles, which need the constructor to have run. Pins are kept in a
 * map by zero-based index for getPin, and disposing the outer canvas also frees the smaller marker
 * font the constructor creates.
 */
package com.pridefen.forms.chip.widget;

import com.pridefen.forms.chip.ChipStyle;
import com.pridefen.forms.chip.IChipKeys;
import com.pridefen.forms.chip.data.ChipData;
import com.pridefen.forms.chip.data.PinData;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class Chip {

	/**
	 * Keyed by zero-based index into ChipData's pin array, so key 0 is the pin labelled 1. Only
	 * indices the constructor builds are present; on two sides the top and bottom rows add none.
	 */
	Map<Integer, Pin> pins = new HashMap<Integer, Pin>();

	private ChipData data;

	// chip canvas
	private Canvas chipCanvas;

	// grid parameters
	private int numOfPins;
	/**
	 * A value of 4 draws pins on every edge and 2 draws them only left and right; drawCore builds
	 * a core for these two values alone.
	 */
	private int numOfSides;

	// pin descriptor
	private Label leftFirstPin;
	private Label leftLastPin;
	private Label bottomFirstPin;
	private Label bottomLastPin;
	private Label rightFirstPin;
	private Label rightLastPin;
	private Label topFirstPin;
	private Label topLastPin;

	// pinmap canvases
	private Canvas leftSideCanvas;
	private Canvas bottomSideCanvas;
	private Canvas rightSideCanvas;
	private Canvas topSideCanvas;

	// core
	private Canvas core;

	/**
	 * Frame pieces drawn by drawCore, one image label per grid cell. The side arrays hold one
	 * entry per pin on sides that have pins, and three entries on top and bottom when there are
	 * two sides.
	 */
	private Label topRightCorner;
	private Label topLeftCorner;
	private Label bottomRightCorner;
	private Label bottomLeftCorner;
	private Label[] leftSide;
	private Label[] bottomSide;
	private Label[] rightSide;
	private Label[] topSide;

	// inner chip
	private Canvas innerChip;

	// labels that go on the inner chip
	private Label deviceNameLabel;
	private Label freqLabel;
	private Label cyclesLabel;
	private Label info4Label;

	// text to put in the fields
	private String deviceName = "";
	private String freq = "";
	private String cycles = "";
	private String info4 = "";

	/**
	 * Cleared when chipCanvas is disposed or receives SWT.Close; otherwise it is changed only
	 * through setOpened.
	 */
	protected boolean isOpened;

	public Canvas getInnerChip() {
		return innerChip;
	}

	/**
	 * Stores the text and packs the label to it. It then moves the label to the x that
	 * ChipStyle.centerX gives for innerChip, keeping its y, and hides it if it is wider or taller
	 * than innerChip.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;

		deviceNameLabel.setText(deviceName);
		deviceNameLabel.pack();
		deviceNameLabel.setLocation(ChipStyle.centerX(deviceNameLabel, innerChip),
				deviceNameLabel.getLocation().y);
		// Shown again when a shorter text fits after a wider one hid it.
		deviceNameLabel.setVisible(true);
		// Either dimension over the limit hides the label instead of clipping it; e.g. a
		// 120-pixel-wide text on a 100-pixel-wide innerChip stays hidden until a shorter text is
		// set.
		if (deviceNameLabel.getSize().x > innerChip
				.getSize().x
				|| deviceNameLabel.getSize().y > innerChip.getSize().y)
			deviceNameLabel.setVisible(false);
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Same pack, reposition, show and fit-check sequence as setDeviceName, applied to freqLabel.
	 */
	public void setFreq(String freq) {
		this.freq = freq;

		freqLabel.setText(freq);
		freqLabel.pack();
		freqLabel.setLocation(ChipStyle.centerX(freqLabel, innerChip),
				freqLabel.getLocation().y);
		freqLabel.setVisible(true);
		if (freqLabel.getSize().x > innerChip
				.getSize().x
				|| freqLabel.getSize().y > innerChip.getSize().y)
			freqLabel.setVisible(false);
	}

	public String getFreq() {
		return freq;
	}

	/**
	 * Same sequence as setDeviceName, applied to cyclesLabel.
	 */
	public void setCycles(String cycles) {
		this.cycles = cycles;

		cyclesLabel.setText(cycles);
		cyclesLabel.pack();
		cyclesLabel.setLocation(ChipStyle.centerX(cyclesLabel, innerChip),
				cyclesLabel.getLocation().y);
		cyclesLabel.setVisible(true);
		if (cyclesLabel.getSize().x > innerChip
				.getSize().x
				|| cyclesLabel.getSize().y > innerChip.getSize().y)
			cyclesLabel.setVisible(false);
	}

	public String getCycles() {
		return cycles;
	}

	/**
	 * Controls are created in row-major order because chipCanvas's GridLayout fills cells in child
	 * order; moving a creation step changes which cell a control lands in.
	 */
	public Chip(Composite parent, ChipData chipData) {

		// derive a slightly smaller font for the pin number markers
		FontData fontData = ChipStyle.CHIP_WINDOW_TEXT_FONT.getFontData()[0];
		fontData.setHeight(fontData.getHeight() - 1);
		Font markerFont = new Font(parent.getDisplay(), fontData);

		if (chipCanvas == null || chipCanvas.isDisposed())
			chipCanvas = new Canvas(parent, SWT.NONE);
		// Stays hidden until every child is built and packed, then is shown at the end of the
		// constructor.
		chipCanvas.setVisible(false);

		this.data = chipData;
		numOfPins = chipData.getNumOfPins();
		numOfSides = chipData.getNumOfSides();

		// Integer division: 16 pins on 4 sides gives 4 per side, and 8 pins on 2 sides also gives
		// 4.
		int pinsPerSide = numOfPins / numOfSides;

		// Row 1 is the top-last label (2 columns), the top pins and the top-first label (2
		// columns). Rows 2 to 4 hold a left label or left pins, the core spanning 3 columns and 3
		// rows, and a right label or right pins. Row 5 mirrors row 1 for the bottom.
		GridLayout layout = new GridLayout(5, false);
		layout.marginTop = 20;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.marginBottom = 20;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		chipCanvas.setLayout(layout);
		GridData layoutData;

		// add top last pin descriptor
		layoutData = new GridData(SWT.FILL, SWT.BOTTOM, true, true);
		layoutData.horizontalSpan = 2;
		topLastPin = new Label(chipCanvas, SWT.RIGHT);
		topLastPin.setForeground(ChipStyle.TEXT_COLOR);
		// With two sides these top controls are hidden but still take their cells, since their
		// GridData does not exclude them, which keeps the five-column rows aligned.
		topLastPin.setVisible(numOfSides == 4);
		if (numOfSides == 4) {
			// numOfPins * 4 / 4 equals numOfPins, so the top row ends with the last pin, e.g. 16.
			topLastPin.setText(Integer.toString(numOfPins * 4 / 4));
			topLastPin.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);
		}
		topLastPin.setLayoutData(layoutData);
		// Applied after the text font above, so the marker font is the one this label uses.
		topLastPin.setFont(markerFont);

		// add top pin map
		layoutData = new GridData(SWT.CENTER, SWT.BOTTOM, true, true);
		topSideCanvas = new Canvas(chipCanvas, SWT.NONE);
		layout = new GridLayout(pinsPerSide, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// A spacing of -1 overlaps neighbouring pin canvases by one pixel.
		layout.horizontalSpacing = -1;
		topSideCanvas.setLayout(layout);
		topSideCanvas.setVisible(numOfSides == 4);
		if (numOfSides == 4) {
			// Top pins are indices 3*pinsPerSide up to numOfPins-1. moveAbove(null) puts each new
			// pin first in the child order, so the row reads right to left: with 16 pins, index 15
			// (label 16) is leftmost and index 12 (label 13) is rightmost, beside topFirstPin.
			for (int i = 3 * pinsPerSide; i < numOfPins; i++) {
				PinData pinData = chipData.getPinData()[i];
				Pin pin = new Pin(topSideCanvas, IChipKeys.TOP);
				pin.getCanvas().moveAbove(null);
				pin.setPinData(pinData);
				pins.put(i, pin);
			}
		}

		topSideCanvas.setLayoutData(layoutData);
		topSideCanvas.pack();

		// add top first pin descriptor
		layoutData = new GridData(SWT.FILL, SWT.BOTTOM, true, true);
		layoutData.horizontalSpan = 2;
		topFirstPin = new Label(chipCanvas, SWT.LEFT);
		topFirstPin.setForeground(ChipStyle.TEXT_COLOR);
		topFirstPin.setLayoutData(layoutData);
		topFirstPin.setVisible(numOfSides == 4);
		if (numOfSides == 4) {
			// 3n/4+1 is the first top pin, 13 for 16 pins.
			topFirstPin
					.setText(Integer.toString((numOfPins * 3) / 4 + 1));
			topFirstPin.setFont(markerFont);
		}

		// add left first pin descriptor
		leftFirstPin = new Label(chipCanvas, SWT.NONE);
		leftFirstPin.setForeground(ChipStyle.TEXT_COLOR);
		leftFirstPin.setText(Integer.toString(1));
		leftFirstPin.setFont(markerFont);
		leftFirstPin.setLayoutData(new GridData(SWT.RIGHT,
				SWT.BOTTOM, true, false));

		// add core
		drawCore(numOfSides, pinsPerSide);

		// add right last pin descriptor
		rightLastPin = new Label(chipCanvas, SWT.NONE);
		rightLastPin.setForeground(ChipStyle.TEXT_COLOR);
		rightLastPin.setFont(markerFont);
		// The right side runs upward, so its last pin is at the top: 3n/4 on four sides (12 of 16)
		// and n on two sides (8 of 8), since (numOfPins * 2) / 2 is numOfPins.
		if (numOfSides == 4)
			rightLastPin.setText(Integer.toString((numOfPins * 3) / 4));
		else
			rightLastPin.setText(Integer.toString((numOfPins * 2) / 2));

		// add left side row
		layoutData = new GridData(SWT.RIGHT, SWT.CENTER, true,
				true);
		leftSideCanvas = new Canvas(chipCanvas, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = -1;
		leftSideCanvas.setLayout(layout);
		// Left pins are indices 0 to pinsPerSide-1 in creation order, so label 1 is at the top
		// next to leftFirstPin.
		for (int i = 0; i < pinsPerSide; i++) {
			PinData pinData = chipData.getPinData()[i];
			Pin pin = new Pin(leftSideCanvas, IChipKeys.LEFT);
			pin.setPinData(pinData);
			pins.put(i, pin);
		}
		leftSideCanvas.setLayoutData(layoutData);

		// add right side row
		rightSideCanvas = new Canvas(chipCanvas, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = -1;
		rightSideCanvas.setLayout(layout);
		// On two sides the right pins follow the left ones directly (factor 1, indices 4 to 7 for
		// 8 pins). On four sides the bottom comes between them (factor 2, indices 8 to 11 for 16
		// pins). moveAbove(null) reverses their order, so the lowest index ends up at the bottom.
		int factor = 1;
		if (numOfSides == 4)
			factor = 2;
		for (int i = factor * pinsPerSide; i < (factor + 1) * pinsPerSide; i++) {
			PinData pinData = chipData.getPinData()[i];
			Pin pin = new Pin(rightSideCanvas, IChipKeys.RIGHT);
			pin.getCanvas().moveAbove(null);
			pin.setPinData(pinData);
			pins.put(i, pin);
		}
		rightSideCanvas.setLayoutData(new GridData(SWT.LEFT,
				SWT.CENTER, true, true));

		// add left last pin descriptor
		leftLastPin = new Label(chipCanvas, SWT.NONE);
		leftLastPin.setForeground(ChipStyle.TEXT_COLOR);
		// n/sides is the last left pin: 4 both for 16 pins on 4 sides and for 8 pins on 2 sides.
		leftLastPin.setText(Integer.toString(numOfPins / numOfSides));
		leftLastPin.setFont(markerFont);
		leftLastPin.setLayoutData(new GridData(SWT.RIGHT,
				SWT.TOP, true, true));

		// add right first pin descriptor
		rightFirstPin = new Label(chipCanvas, SWT.NONE);
		rightFirstPin.setForeground(ChipStyle.TEXT_COLOR);
		rightFirstPin.setFont(markerFont);
		// The first right pin is at the bottom of the right column: 2n/4+1 = 9 for 16 pins, or
		// n/2+1 = 5 for 8 pins.
		if (numOfSides == 4)
			rightFirstPin.setText(Integer.toString((numOfPins * 2) / 4 + 1));
		else
			rightFirstPin.setText(Integer.toString((numOfPins) / 2 + 1));
		rightFirstPin.setLayoutData(new GridData(SWT.LEFT,
				SWT.TOP, true, true));

		// add bottom first pin descriptor
		layoutData = new GridData(SWT.RIGHT, SWT.TOP, true,
				false);
		layoutData.horizontalSpan = 2;
		bottomFirstPin = new Label(chipCanvas, SWT.NONE);
		bottomFirstPin.setForeground(ChipStyle.TEXT_COLOR);
		bottomFirstPin.setLayoutData(layoutData);
		bottomFirstPin.setVisible(numOfSides == 4);
		bottomFirstPin.setFont(markerFont);
		// The bottom row reads left to right from n/4+1 to 2n/4, i.e. 5 to 8 for 16 pins.
		if (numOfSides == 4)
			bottomFirstPin.setText(Integer.toString(numOfPins / 4 + 1));

		// add bottom side canvas
		layoutData = new GridData(SWT.CENTER, SWT.TOP, true,
				true);
		bottomSideCanvas = new Canvas(chipCanvas, SWT.NONE);
		layout = new GridLayout(pinsPerSide, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = -1;
		bottomSideCanvas.setLayout(layout);
		bottomSideCanvas.setVisible(numOfSides == 4);
		if (numOfSides == 4)
			for (int i = pinsPerSide; i < 2 * pinsPerSide; i++) {
				PinData pinData = chipData.getPinData()[i];
				Pin pin = new Pin(bottomSideCanvas, IChipKeys.BOTTOM);
				pin.setPinData(pinData);
				pins.put(i, pin);
			}
		bottomSideCanvas.setLayoutData(layoutData);

		// add bottom last pin descriptor
		layoutData = new GridData(SWT.LEFT, SWT.TOP, true, false);
		layoutData.horizontalSpan = 2;
		bottomLastPin = new Label(chipCanvas, SWT.NONE);
		bottomLastPin.setForeground(ChipStyle.TEXT_COLOR);
		bottomLastPin.setLayoutData(layoutData);
		bottomLastPin.setVisible(numOfSides == 4);
		bottomLastPin.setFont(markerFont);
		if (numOfSides == 4)
			bottomLastPin.setText(Integer.toString((numOfPins * 2 / 4)));

		// add logo and pin one marker
		Label fsLogoLabel = new Label(innerChip, SWT.WRAP);
		Label pinOneMarkerLabel = new Label(innerChip, SWT.WRAP);
		pinOneMarkerLabel.setImage(ChipStyle.pinOneMarker);
		pinOneMarkerLabel.setLocation(0, 0);
		pinOneMarkerLabel.pack();
		// The logo label is sized from the image data before it has an image, so it can be
		// positioned and fit-checked. The fit check needs room across for the logo plus the
		// pin-one marker. The image is set afterwards even when the check hid the label.
		fsLogoLabel
				.setSize(ChipStyle.fsLogo.getImageData().width, ChipStyle.fsLogo
						.getImageData().height);
		fsLogoLabel.setLocation(ChipStyle.centerX(fsLogoLabel, innerChip), 0);

		// add chip info text
		deviceNameLabel = new Label(innerChip, SWT.WRAP);
		// Text starts just right of the pin-one marker, with y from ChipStyle.getYOffset against
		// the logo label; freq and cycles reuse this x and are offset the same way from the label
		// above them.
		deviceNameLabel.setLocation(pinOneMarkerLabel.getSize().x,
				ChipStyle.getYOffset(deviceNameLabel, fsLogoLabel, 5));
		deviceNameLabel.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);
		deviceNameLabel.setForeground(ChipStyle.TEXT_COLOR);
		deviceNameLabel.setText(deviceName);
		deviceNameLabel.pack();
		freqLabel = new Label(innerChip, SWT.WRAP);
		freqLabel.setLocation(deviceNameLabel.getBounds().x,
				ChipStyle.getYOffset(freqLabel, deviceNameLabel, 0));
		freqLabel.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);
		freqLabel.setForeground(ChipStyle.TEXT_COLOR);
		freqLabel.setText(freq);
		freqLabel.pack();
		cyclesLabel = new Label(innerChip, SWT.WRAP);
		cyclesLabel.setLocation(deviceNameLabel.getBounds().x,
				ChipStyle.getYOffset(cyclesLabel, freqLabel, 0));
		cyclesLabel.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);
		cyclesLabel.setText(cycles);
		cyclesLabel.setForeground(ChipStyle.TEXT_COLOR);
		cyclesLabel.pack();

		// hide fs logo if it does not fit in the inner chip
		if ((fsLogoLabel.getSize().x + pinOneMarkerLabel.getSize().x) > innerChip
				.getSize().x
				|| fsLogoLabel.getSize().y > innerChip.getSize().y)
			fsLogoLabel.setVisible(false);
		fsLogoLabel.setImage(ChipStyle.fsLogo);

		chipCanvas.setBackground(ChipStyle.BACKGROUND_COLOR);
		// INHERIT_DEFAULT lets children that use the default background show chipCanvas's colour.
		chipCanvas.setBackgroundMode(SWT.INHERIT_DEFAULT);
		// Runs whenever chipCanvas is disposed, directly or through dispose(): it clears isOpened
		// and releases markerFont, the font created at the start of the constructor.
		chipCanvas.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent event) {
				isOpened = false;
				markerFont.dispose();
			}
		});

		chipCanvas.addListener(SWT.Close, new Listener() {

			@Override
			public void handleEvent(Event event) {
				isOpened = false;
			}
		});

		// Sizes chipCanvas to its grid before it is made visible.
		chipCanvas.pack();
		chipCanvas.setVisible(true);
	}

	/**
	 * Fills the 3x3 centre of chipCanvas's grid with a core canvas: a frame of section images
	 * around innerChip. Only 4 and 2 sides are handled; for any other value core and innerChip
	 * stay null.
	 */
	private void drawCore(int numOfSides, int pinsPerSide) {

		if (numOfSides == 4) {
			GridLayout coreLayout;
			GridData data;
			// pinsPerSide + 2 columns hold a corner, one section per pin and a corner, and the
			// rows follow the same count. E.g. 4 pins per side gives a 6x6 grid with innerChip
			// filling the 4x4 middle.
			coreLayout = new GridLayout(pinsPerSide + 2, false);
			coreLayout.horizontalSpacing = 0;
			coreLayout.verticalSpacing = 0;
			coreLayout.marginHeight = 0;
			coreLayout.marginWidth = 0;
			data = new GridData(SWT.CENTER, SWT.CENTER, false, false);
			data.horizontalSpan = 3;
			data.verticalSpan = 3;
			core = new Canvas(chipCanvas, SWT.NONE);
			core.setLayout(coreLayout);
			// INHERIT_FORCE makes every frame label draw the core's background.
			core.setBackgroundMode(SWT.INHERIT_FORCE);
			core.setLayoutData(data);

			// add top left corner
			topLeftCorner = new Label(core, SWT.NONE);
			topLeftCorner.setImage(ChipStyle.topLeftSection);

			// add slots for core parts
			leftSide = new Label[pinsPerSide];
			bottomSide = new Label[pinsPerSide];
			rightSide = new Label[pinsPerSide];
			topSide = new Label[pinsPerSide];

			// add top sides ----------------------
			for (int i = 0; i < pinsPerSide; i++) {
				topSide[i] = new Label(core, SWT.NONE);
				topSide[i].setImage(ChipStyle.topSection);
			}

			// add top right corner
			topRightCorner = new Label(core, SWT.NONE);
			topRightCorner.setImage(ChipStyle.topRightSection);

			// add first middle row ----------------------
			// left section
			leftSide[0] = new Label(core, SWT.NONE);
			leftSide[0].setImage(ChipStyle.leftSection);

			// add inner chip
			data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.horizontalSpan = pinsPerSide;
			data.verticalSpan = pinsPerSide;
			innerChip = new Canvas(core, SWT.NONE);
			innerChip.setLayoutData(data);
			innerChip.setBackground(ChipStyle.CHIP_WINDOW_CHIP_COLOR);

			// right section
			rightSide[0] = new Label(core, SWT.NONE);
			rightSide[0].setImage(ChipStyle.rightSection);

			// add remaining middle rows ----------------------
			for (int i = 1; i < pinsPerSide; i++) {

				// left
				leftSide[i] = new Label(core, SWT.NONE);
				leftSide[i].setImage(ChipStyle.leftSection);

				// right
				rightSide[i] = new Label(core, SWT.NONE);
				rightSide[i].setImage(ChipStyle.rightSection);
			}

			// add bottom left corner ----------------------
			bottomLeftCorner = new Label(core, SWT.NONE);
			bottomLeftCorner.setImage(ChipStyle.bottomLeftSection);

			// add bottom sides ----------------------
			for (int i = 0; i < pinsPerSide; i++) {
				bottomSide[i] = new Label(core, SWT.NONE);
				bottomSide[i].setImage(ChipStyle.bottomSection);
			}

			// add bottom right corner
			bottomRightCorner = new Label(core, SWT.NONE);
			bottomRightCorner.setImage(ChipStyle.bottomRightSection);
		} // end 4 side

		if (numOfSides == 2) {
			GridLayout coreLayout;
			GridData data;
			// number of columns spanned by the inner chip
			int width = 3;
			// With no top or bottom pins, the inner chip is a fixed three columns wide rather than
			// pinsPerSide; e.g. 8 pins gives 5 columns by 6 rows.
			coreLayout = new GridLayout(width + 2, false);
			coreLayout.horizontalSpacing = 0;
			coreLayout.verticalSpacing = 0;
			coreLayout.marginHeight = 0;
			coreLayout.marginWidth = 0;
			data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
			data.horizontalSpan = width;
			data.verticalSpan = width;
			core = new Canvas(chipCanvas, SWT.NONE);
			core.setLayout(coreLayout);
			core.setBackgroundMode(SWT.INHERIT_FORCE);
			core.setLayoutData(data);

			// add top left corner
			topLeftCorner = new Label(core, SWT.NONE);
			topLeftCorner.setImage(ChipStyle.topLeftSection);

			// add slots for core parts
			leftSide = new Label[pinsPerSide];
			// Top and bottom arrays are sized by width, not pinsPerSide, so the loops below
			// iterate over their length.
			bottomSide = new Label[width];
			rightSide = new Label[pinsPerSide];
			topSide = new Label[width];

			// add top sides ----------------------
			for (int i = 0; i < topSide.length; i++) {
				topSide[i] = new Label(core, SWT.NONE);
				topSide[i].setImage(ChipStyle.topSection);
			}

			// add top right corner
			topRightCorner = new Label(core, SWT.NONE);
			topRightCorner.setImage(ChipStyle.topRightSection);

			// add first middle row ----------------------
			// left section
			leftSide[0] = new Label(core, SWT.NONE);
			leftSide[0].setImage(ChipStyle.leftSection);

			// add inner chip
			data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.horizontalSpan = width;
			// Sets the inner chip's preferred width to 36 pixels in this layout.
			data.widthHint = 36;
			data.verticalSpan = pinsPerSide;
			innerChip = new Canvas(core, SWT.NONE);
			innerChip.setLayoutData(data);
			innerChip.setBackground(ChipStyle.CHIP_WINDOW_CHIP_COLOR);

			// right section
			rightSide[0] = new Label(core, SWT.NONE);
			rightSide[0].setImage(ChipStyle.rightSection);

			// add remaining middle rows ----------------------
			for (int i = 1; i < pinsPerSide; i++) {

				// left
				leftSide[i] = new Label(core, SWT.NONE);
				leftSide[i].setImage(ChipStyle.leftSection);

				// right
				rightSide[i] = new Label(core, SWT.NONE);
				rightSide[i].setImage(ChipStyle.rightSection);
			}

			// add bottom left corner ----------------------
			bottomLeftCorner = new Label(core, SWT.NONE);
			bottomLeftCorner.setImage(ChipStyle.bottomLeftSection);

			// add bottom sides ----------------------
			for (int i = 0; i < bottomSide.length; i++) {
				bottomSide[i] = new Label(core, SWT.NONE);
				bottomSide[i].setImage(ChipStyle.bottomSection);
			}

			// add bottom right corner
			bottomRightCorner = new Label(core, SWT.NONE);
			bottomRightCorner.setImage(ChipStyle.bottomRightSection);
		} // end two sides
	}

	/**
	 * Returns a new Point, so changing it does not move the chip; the coordinates are relative to
	 * the parent.
	 */
	public Point getLocation() {
		return new Point(chipCanvas.getLocation().x, chipCanvas.getLocation().y);
	}

	public ChipData getData() {
		return data;
	}

	public int getWidth() {
		return chipCanvas.getSize().x;
	}

	public int getHeight() {
		return chipCanvas.getSize().y;
	}

	/**
	 * innerChip lies inside chipCanvas, so it reports disposed once chipCanvas has been disposed.
	 */
	public boolean isDisposed() {
		return innerChip.isDisposed();
	}

	public String getDeviceNameLabelText() {
		return deviceNameLabel.getText();
	}

	public String getFreqLabelText() {
		return freqLabel.getText();
	}

	public String getCyclesLabelText() {
		return cyclesLabel.getText();
	}

	/**
	 * num is the zero-based index, one below the printed pin number; the result is null for any
	 * index no pin was built for.
	 */
	public Pin getPin(int num) {
		return pins.get(num);
	}

	public Canvas getCore() {
		return core;
	}

	/**
	 * Registers on innerChip only, so clicks on the pins, the frame or the pin-number labels are
	 * not reported.
	 */
	public void addMouseListener(MouseListener listener) {
		innerChip.addMouseListener(listener);
	}

	public void setOpened(boolean opened) {
		isOpened = opened;
	}

	public Canvas getCanvas() {
		return chipCanvas;
	}

	/**
	 * Disposes chipCanvas with all its children, which also fires the dispose listener that frees
	 * markerFont.
	 */
	public void dispose() {
		chipCanvas.dispose();
	}

}
