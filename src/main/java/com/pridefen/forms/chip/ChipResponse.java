/*
 * Collects the chip window's reply to the core, mostly in static fields, so every caller reads and
 * writes one shared state. A pin double-click goes through processDoubleClick, which sets the
 * occurred flag, tells the PinData which part was clicked and appends it to a shared list. The
 * change flags for control, pin value and pin direction stay set until reset clears them. A few
 * fields are per instance, and hasChanged combines those with the static direction flag.
 */
package com.pridefen.forms.chip;

import com.pridefen.forms.chip.data.PinData;

import java.util.LinkedList;

public class ChipResponse {

    /**
     * Response codes 0 to 7; the clicked-part codes below reuse 0 to 2, so a value has to be read
     * in its own context.
     */
    public static final int OK = 0;
    public static final int RequestUpdateAll = 1;
    public static final int ProcessClicks = 2;
    public static final int ProcessAnalogValue = 3;
    public static final int RequestControlWindow = 4;
    public static final int ProcessControlWindow = 5;
    public static final int RequestHideControlWindow = 6;
    public static final int RequestStop = 7;

    // Part of a pin that was double clicked
    public static final int PinName = 0;
    public static final int PinDirection = 1;
    public static final int PinValue = 2;

    /**
     * Static, so every ChipResponse instance and every caller share a single copy of these values.
     */
    private static boolean requestUpdateAll = false;
    private static int pinNumber;
    private static boolean doubleClickOccured = false;
    private static int pinID;
    private static int pinDirection;
    private static int digitalValue;
    private static int dataType;
    private static int analogValue;
    private static int analogMax;
    private static int analogMin;
    private static String moduleName = "";
    /**
     * Instance field, unlike its neighbours, so each object keeps its own full name.
     */
    private String fullName = "";
    private static String signalName = "";
    /**
     * Grows on each processDoubleClick, and reset leaves it alone; entries leave only when a
     * caller removes them through the list returned by getDoubleClickList.
     */
    private static LinkedList<PinData> doubleClickList = new LinkedList<>();

    /**
     * signalNameChanged, dataTypeChanged, digitalValueChanged and analogValueChanged belong to
     * each instance, while the flags marked static are shared.
     */
    private boolean signalNameChanged = false;
    private boolean dataTypeChanged = false;
    private static boolean pinDirectionChanged = false;
    private boolean digitalValueChanged = false;
    private boolean analogValueChanged = false;
    private static boolean controlChanged = false;
    private static boolean pinValueChanged = false;

    public static boolean controlChanged() {
        return controlChanged;
    }

    public static void setControlChanged(boolean changed) {
        controlChanged = changed;
    }

    /**
     * Returns the live shared list, so clearing or draining the result empties it for every
     * caller.
     */
    public static LinkedList<PinData> getDoubleClickList() {
        return doubleClickList;
    }

    public static void addDoubleClick(PinData pinData) {
        doubleClickList.add(pinData);
    }

    public static void setDoubleClickOccured(boolean occured) {
        doubleClickOccured = occured;
    }

    public static boolean doubleClickOccured() {
        return doubleClickOccured;
    }

    public static void setRequestUpdateAll(boolean request) {
        requestUpdateAll = request;
    }

    public static boolean getRequestUpdateAll() {
        return requestUpdateAll;
    }

    public static int getPinNumber() {
        return pinNumber;
    }

    public static void setPinNumber(int number) {
        pinNumber = number;
    }

    public static int getPinID() {
        return pinID;
    }

    public static void setPinID(int id) {
        pinID = id;
    }

    public static int getPinDirection() {
        return pinDirection;
    }

    public static void setPinDirection(int direction) {
        pinDirection = direction;
    }

    public static int getDataType() {
        return dataType;
    }

    public static void setDataType(int type) {
        dataType = type;
    }

    public static int getDigitalValue() {
        return digitalValue;
    }

    public static void setDigitalValue(int value) {
        digitalValue = value;
    }

    public static int getAnalogValue() {
        return analogValue;
    }

    public static void setAnalogValue(int value) {
        analogValue = value;
    }

    public static int getAnalogMax() {
        return analogMax;
    }

    public static void setAnalogMax(int max) {
        analogMax = max;
    }

    public static int getAnalogMin() {
        return analogMin;
    }

    public static void setAnalogMin(int min) {
        analogMin = min;
    }

    public static String getModuleName() {
        return moduleName;
    }

    public static void setModuleName(String name) {
        moduleName = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public static String getSignalName() {
        return signalName;
    }

    public static void setSignalName(String name) {
        signalName = name;
    }

    /**
     * pinDirectionChanged is static, so once it is set, every instance reports a change even when
     * its own flags are all false.
     */
    public boolean hasChanged() {
        return signalNameChanged || dataTypeChanged || pinDirectionChanged || digitalValueChanged || analogValueChanged;
    }

    public void setSignalNameChanged(boolean signalNameChanged) {
        this.signalNameChanged = signalNameChanged;
    }

    public void setDataTypeChanged(boolean dataTypeChanged) {
        this.dataTypeChanged = dataTypeChanged;
    }

    public static void setPinDirectionChanged(boolean changed) {
        pinDirectionChanged = changed;
    }

    public static boolean getPinDirectionChanged() {
        return pinDirectionChanged;
    }

    public static boolean getPinValueChanged() {
        return pinValueChanged;
    }

    public static void setPinValueChanged(boolean changed) {
        pinValueChanged = changed;
    }

    /**
     * Clears only these three static flags; the double-click flag and list, requestUpdateAll and
     * the instance flags keep their values.
     */
    public static void reset() {
        controlChanged = false;
        pinValueChanged = false;
        pinDirectionChanged = false;
    }

    //Process data from double clicks
    public static void processDoubleClick(PinData pinData, int pinDataClicked) {
        // The flag is set and the pin is queued for any pinDataClicked value, even one outside 0
        // to 2, in which case no PinData method runs.
        ChipResponse.setDoubleClickOccured(true);
        if (pinDataClicked == ChipResponse.PinDirection) {
            pinData.directionDoubleClicked();
        }
        if (pinDataClicked == ChipResponse.PinValue) {
            pinData.valueDoubleClicked();
        }
        if (pinDataClicked == ChipResponse.PinName) {
            pinData.nameDoubleClicked();
        }

        // Adds without a duplicate check, so double-clicking one pin twice before the list is
        // drained puts the same PinData in it twice.
        ChipResponse.addDoubleClick(pinData); //Add the double clicked pin to the list
    }

}
