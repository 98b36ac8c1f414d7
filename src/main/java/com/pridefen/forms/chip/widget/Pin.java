package com.pridefen.forms.chip.widget;

import com.pridefen.forms.GraphicsUtils;
import com.pridefen.forms.chip.ChipStyle;
import com.pridefen.forms.chip.IChipKeys;
import com.pridefen.forms.chip.data.PinData;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows one chip pin as name, value and direction labels on a Canvas laid out for its side. The
 * side value (0 left, 256 bottom, 512 right, 768 top) is also ORed into the image keys of
 * addImages.
 */
public class Pin {
    private Map<Integer, Image>		imageList;
    private Composite				parent;
    private Canvas					pinCanvas;
    private PinData					data;
    private Label					value;
    private Label					direction;
    private Label					name;
    public static final int			SPACING				= 0;
    public static final int			VALUE_OFFSET		= 3;
    public static final int			DIRECTION_OFFSET	= -2;
    final int						Height				= ChipStyle.dfltTopGrey
                                                                .getImageData().height;
    final int						Width				= ChipStyle.dfltTopGrey
                                                                .getImageData().width;
    private int						side;

    public Pin(Composite parent, PinData data, int side) {
        this(parent, side);
        setPinData(data);
    }

    /**
     * Constructor with PinData setting done at a later time
     * 
     * @param parent
     *            - Composite that contains the Pin
     * @param side
     *            - value that gives the location of the Pin (0 = left, 256 = bottom, 512 = right, 768 = top)
     */
    public Pin(Composite parent, int side) {
        this.parent = parent;
        this.side = side;
        addImages();

        pinCanvas = new Canvas(parent, SWT.NONE);
        GridLayout layout;
        // Top and bottom pins stack their labels in one column; left and right pins put them in a
        // row of three.
        if ((side == IChipKeys.TOP) || (side == IChipKeys.BOTTOM)) {
            layout = new GridLayout(1, false);
        }
        else {
            layout = new GridLayout(3, false);
        }
        layout.marginBottom = 0;
        layout.horizontalSpacing = 2;
        layout.marginHeight = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginTop = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 2;

        pinCanvas.setLayout(layout);

        // Creation order sets grid cell order, so right and bottom pins get the reverse of left
        // and top. Side must be one of the four values, or the labels stay null and the calls
        // below throw a NullPointerException.
        if ((side == IChipKeys.LEFT) || (side == IChipKeys.TOP)) {
            name = new Label(pinCanvas, SWT.NONE);
            value = new Label(pinCanvas, SWT.NONE);
            direction = new Label(pinCanvas, SWT.NONE);
        }
        if ((side == IChipKeys.BOTTOM) || (side == IChipKeys.RIGHT)) {
            direction = new Label(pinCanvas, SWT.NONE);
            value = new Label(pinCanvas, SWT.NONE);
            name = new Label(pinCanvas, SWT.NONE);
        }
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        // Left and bottom pins align right/top, right and top pins align left/bottom.
        if ((side == IChipKeys.LEFT) || (side == IChipKeys.BOTTOM)) {
            data.horizontalAlignment = SWT.RIGHT;
            data.verticalAlignment = SWT.TOP;
        }
        if ((side == IChipKeys.RIGHT) || (side == IChipKeys.TOP)) {
            data.horizontalAlignment = SWT.LEFT;
            data.verticalAlignment = SWT.BOTTOM;
        }
        pinCanvas.setLayoutData(data);

        name.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);
        name.setForeground(ChipStyle.TEXT_COLOR);
        name.moveAbove(parent);

        value.setForeground(ChipStyle.TEXT_COLOR);
        value.setFont(ChipStyle.CHIP_WINDOW_TEXT_FONT);

        // Starts as the grey default arrow for the side until updateDirection picks an image from
        // the pin state.
        direction.setImage((side == IChipKeys.LEFT) ? ChipStyle.dfltLeftGrey
                : (side == IChipKeys.BOTTOM) ? ChipStyle.dfltBottomGrey
                        : (side == IChipKeys.RIGHT) ? ChipStyle.dfltRightGrey
                                : (side == IChipKeys.TOP) ? ChipStyle.dfltTopGrey
                                        : null);
        // A Label does not dispose an image it was given, so each rotated-text image is released
        // before it is replaced.
        if ((side == IChipKeys.BOTTOM) || (side == IChipKeys.TOP)) {
            // Top and bottom pins show their text as rotated images
            if ((value.getImage() != null)
                    && !value.getImage().isDisposed()) {
                value.getImage().dispose();
            }
            value.setImage(GraphicsUtils.createRotatedText(" ", //$NON-NLS-1$
                    value.getFont(), value.getForeground(), value
                            .getBackground(), 128));

            if ((name.getImage() != null) && !name.getImage().isDisposed()) {
                name.getImage().dispose();
            }
            name.setImage(GraphicsUtils.createRotatedText("Undefined Pin", //$NON-NLS-1$
                    value.getFont(), name.getForeground(), name
                            .getBackground(), 128));
            // The last rotated-text images go with their labels.
            value.addDisposeListener(e -> value.getImage().dispose());
            name.addDisposeListener(e -> name.getImage().dispose());
        }
        else {
            value.setText(""); //$NON-NLS-1$
            name.setText("Undefined Pin"); //$NON-NLS-1$
        }
        // Repacks the owning composite and its parent so both resize to the new label sizes.
        refresh();
    }

    /**
     * Method that can be used to repack the parent chip the pin is being contained by, or a parent control in general.
     */
    public void refresh() {
        // The parent composite must itself have a parent.
        parent.pack();
        parent.getParent().pack();
    }

    /**
     * Updates the pin data
     * 
     * @param pinData
     *            - the new data of the pin
     */
    public void setPinData(PinData pinData) {
        this.data = pinData;
    }

    /**
     * Method for updating the name of the pin. This method gets the module name provided by PinData and sets it to
     * the pin's name Label.
     */
    public void updateName() {
        // Needs PinData to be set first; getPinData() returns null until then.
        setPinText(side, getPinData().getModuleName(), name);
        refresh();
    }

    /**
     * Method for updating the value of the pin. This method gets the value stored in PinData's internal variable and
     * sets it to the pin's corresponding Labels text.
     */
    public void updateValue() {
        // Pin types are stored shifted left by 12; only types 0 to 10 change the value label.
        String text;
        switch (getPinData().getPinType() >> IChipKeys.PINTYPE_OFFSET) {
            case 0:
            case 1:
            case 2:
                // Analog values are in hundredths of a volt, e.g. 330 gives "3.30 V".
                // String.format uses the default locale, so the separator may be a comma.
                if (getPinData().getDataType() == PinData.AnalogData) {
                    text = String.format("%.2f V", //$NON-NLS-1$
                            getPinData().getAnalogValue() / 100.0F);
                }
                else {
                    // A data type other than 0 or 1 shows "E".
                    text = "E"; //$NON-NLS-1$
                }

                if (getPinData().getDataType() == PinData.DigitalData) {
                    text = Integer.toString(getPinData().getDigitalValue());

                }
                // The colour follows the pin state. A tri-state pin shows "X" whatever its number.
                if (checkImpedance(getPinData()) == 0) {
                    value.setForeground(ChipStyle.CHIP_WINDOW_LOW_VALUE_COLOR);
                }
                if (checkImpedance(getPinData()) == 1) {
                    value.setForeground(ChipStyle.CHIP_WINDOW_HIGH_VALUE_COLOR);
                }
                if (checkImpedance(getPinData()) == 2) {
                    text = "X"; //$NON-NLS-1$
                    value.setForeground(ChipStyle.CHIP_WINDOW_TRISTATE_VALUE_COLOR);
                }
                setPinText(side, text, value);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // setText leaves a rotated image in place, so top and bottom pins keep their last
                // value image here.
                value.setText(""); //$NON-NLS-1$
                break;
        }
        refresh();
    }

    /**
     * Method for updating the direction image of the pin. For pin types 0, 4096 and 8192 the image is picked from the
     * direction and the state of the pin; for all other types it is picked from the pin type alone.
     */
    public void updateDirection() {
        // The key is side | direction | state. For example, right side 512 with direction 16 and
        // high state 1 gives 529, the outRightRed image.
        if ((getPinData().getPinType() == IChipKeys.IO) || (getPinData().getPinType() == IChipKeys.INPUT_ONLY) ||(getPinData().getPinType() == IChipKeys.OUTPUT_ONLY)) {
            direction
                    .setImage(imageList.get(side | getPinData().getDirection() | checkImpedance(getPinData())));
        }
        else {
            // Other pin types use side | pinType. For example, pin type 12288 on the right gives
            // 12800, powerRight. A missing key gives null, which clears the image.
            direction.setImage(imageList.get(side | getPinData().getPinType()));
        }
    }

    /**
     * Sets images and text to a Label.
     * 
     * @param side
     *            - Side chip
     * @param value
     *            - string that will be the text.
     * @param label
     *            - Label to have the text set to.
     */
    private void setPinText(int side, String value, Label label) {
        // Top and bottom pins draw text as a rotated image. The other sides use plain label text.
        if ((side == IChipKeys.BOTTOM) || (side == IChipKeys.TOP)) {
            if ((label.getImage() != null)
                    && !label.getImage().isDisposed()) {
                label.getImage().dispose();
            }
            label.setImage(GraphicsUtils.createRotatedText(value,
                    label.getFont(), label.getForeground(),
                    label.getBackground(), 128));
        }
        else {
            label.setText(value);
        }
    }

    /**
     * Method for constructing a hashmap of all the different colored images used for displaying pin direction. The key
     * is the side combined with the direction or pin type and the state of the pin.
     */
    private void addImages() {
        // Each group of three keys holds the green, red and grey images for states 0, 1 and 2. The
        // side bits (256, 512) never overlap the direction (16, 32) or pin-type bits, so OR works
        // like addition.
        imageList = new HashMap<Integer, Image>();
        imageList.put(0, ChipStyle.inLeftGreen);
        imageList.put(1, ChipStyle.inLeftRed);
        imageList.put(2, ChipStyle.inLeftGrey);

        imageList.put(16, ChipStyle.outLeftGreen);
        imageList.put(17, ChipStyle.outLeftRed);
        imageList.put(18, ChipStyle.outLeftGrey);

        imageList.put(32, ChipStyle.dfltLeftGreen);
        imageList.put(33, ChipStyle.dfltLeftRed);
        imageList.put(34, ChipStyle.dfltLeftGrey);

        imageList.put(512, ChipStyle.inRightGreen);
        imageList.put(513, ChipStyle.inRightRed);
        imageList.put(514, ChipStyle.inRightGrey);

        imageList.put(528, ChipStyle.outRightGreen);
        imageList.put(529, ChipStyle.outRightRed);
        imageList.put(530, ChipStyle.outRightGrey);

        imageList.put(544, ChipStyle.dfltRightGreen);
        imageList.put(545, ChipStyle.dfltRightRed);
        imageList.put(546, ChipStyle.dfltRightGrey);

        imageList.put(256, ChipStyle.inBottomGreen);
        imageList.put(257, ChipStyle.inBottomRed);
        imageList.put(258, ChipStyle.inBottomGrey);

        imageList.put(272, ChipStyle.outBottomGreen);
        imageList.put(273, ChipStyle.outBottomRed);
        imageList.put(274, ChipStyle.outBottomGrey);

        imageList.put(288, ChipStyle.dfltBottomGreen);
        imageList.put(289, ChipStyle.dfltBottomRed);
        imageList.put(290, ChipStyle.dfltBottomGrey);

        imageList.put(768, ChipStyle.inTopGreen);
        imageList.put(769, ChipStyle.inTopRed);
        imageList.put(770, ChipStyle.inTopGrey);

        imageList.put(784, ChipStyle.outTopGreen);
        imageList.put(785, ChipStyle.outTopRed);
        imageList.put(786, ChipStyle.outTopGrey);

        imageList.put(800, ChipStyle.dfltTopGreen);
        imageList.put(801, ChipStyle.dfltTopRed);
        imageList.put(802, ChipStyle.dfltTopGrey);

        imageList.put(12288, ChipStyle.powerLeft);
        imageList.put(12800, ChipStyle.powerRight);
        imageList.put(12544, ChipStyle.powerBottom);
        imageList.put(13056, ChipStyle.powerTop);

        imageList.put(16384, ChipStyle.gndLeft);
        imageList.put(16896, ChipStyle.gndRight);
        imageList.put(16640, ChipStyle.gndBottom);
        imageList.put(17152, ChipStyle.gndTop);

        imageList.put(20480, ChipStyle.clkInLeft);
        imageList.put(20992, ChipStyle.clkInRight);
        imageList.put(20736, ChipStyle.clkInBottom);
        imageList.put(21248, ChipStyle.clkInTop);

        imageList.put(24576, ChipStyle.clkOutLeft);
        imageList.put(25088, ChipStyle.clkOutRight);
        imageList.put(24832, ChipStyle.clkOutBottom);
        imageList.put(25344, ChipStyle.clkOutTop);

        imageList.put(28672, ChipStyle.arefhLeft);
        imageList.put(29184, ChipStyle.arefhRight);
        imageList.put(28928, ChipStyle.arefhBottom);
        imageList.put(29440, ChipStyle.arefhTop);

        imageList.put(32768, ChipStyle.areflLeft);
        imageList.put(33280, ChipStyle.areflRight);
        imageList.put(33024, ChipStyle.areflBottom);
        imageList.put(33536, ChipStyle.areflTop);

        imageList.put(36864, ChipStyle.anPwrInLeft);
        imageList.put(37376, ChipStyle.anPwrInRight);
        imageList.put(37120, ChipStyle.anPwrInBottom);
        imageList.put(37632, ChipStyle.anPwrInTop);

        imageList.put(40960, ChipStyle.anGndInLeft);
        imageList.put(41472, ChipStyle.anGndInRight);
        imageList.put(41216, ChipStyle.anGndInBottom);
        imageList.put(41728, ChipStyle.anGndInTop);

    }

    /**
     * This method returns the state of a pin: effectively "logic low", "logic high", or "tri-state", depending on the
     * internal value of its corresponding PinData.
     * 
     * @param pinData
     *            - the data of the pin to check
     * @return Integer - 0 for low, 1 for high or 2 for tri-state
     */
    private int checkImpedance(PinData pinData) {
        // Any combination that matches no branch reports 0, so it is drawn as low.
        int impedance = 0;
        // An analog value at or above half of analogMax counts as high, e.g. 165 with a max of
        // 330.
        if (((pinData.getDigitalValue() == 0) && (pinData.getDataType() == PinData.DigitalData))
                || ((pinData.getAnalogValue() < (pinData.getAnalogMax() / 2)) && pinData.getDataType() == PinData.AnalogData)) {
            impedance = 0;
        }
        else if (((pinData.getDigitalValue() == 1) && (pinData.getDataType() == PinData.DigitalData))
                || ((pinData.getAnalogValue() >= (pinData.getAnalogMax() / 2)) && pinData.getDataType() == PinData.AnalogData)) {
            impedance = 1;
        }
        else if (pinData.getDigitalValue() == 2) {
            impedance = 2;
        }
        return impedance;
    }

    /**
     * @return the pinCanvas
     */
    public Canvas getCanvas() {
        return pinCanvas;

    }

    /**
     * @return the pinDirectionLabel
     */
    public Label getDirection() {
        return direction;
    }

    /**
     * @return the pinNameLabel
     */
    public Label getName() {
        return name;
    }

    /**
     * @return the pinValueLabel
     */
    public Label getValue() {
        return value;
    }

    /**
     * @return the data
     */
    public PinData getPinData() {
        return data;
    }

}
