/*
 * Carries one command for the chip window, optionally with an array of per-pin commands and the
 * settings of one voltage-control pin. setChipCommand stores the command code and logs its name,
 * and hasPinCommands then reports from that code whether the per-pin array is meant to be read.
 * The array is created by setNumOfPinsToRedraw, or replaced by setPinCommands, before any single
 * slot is read or written.
 */
package com.pridefen.forms.chip;

import com.pridefen.debugView.CoreDebug;

public class ChipCommand {

    private short command = 0;
    /**
     * Null until setNumOfPinsToRedraw or setPinCommands runs; until then getPinCommand and
     * setPinCommand throw NullPointerException.
     */
    private short[] pinCommands;
    private int numOfPinsToRedraw = 0;

    /**
     * The four voltage-control values are stored independently, so nothing enforces min <= current
     * <= max.
     */
    private String vControlPinName; //Voltage Control
    private int vControlMinValue; //Voltage Control
    private int vControlMaxValue; //Voltage Control
    private int vControlCurrentValue; //Voltage Control

    /**
     * The pin-level codes 0 to 4 reuse the numbers of the chip-level codes 1 to 10, for example 4
     * is both UpdatePinModuleName and ChipGuiNoChange, so a value means something only together
     * with where it is stored: pinCommands entries or command.
     */
    public static final int UpdatePinModuleName = 4;
    public static final int UpdatePinFullName = 3;
    public static final int UpdatePinValue = 2;
    public static final int UpdatePinDirection = 1;
    public static final int AddPin = 0;
    public static final int GetDisplayedPins = 10;
    public static final int HideControlWindow = 9;
    public static final int ShowControlWindow = 8;
    public static final int HideAnalogWindow = 7;
    public static final int ShowAnalogWindow = 6;
    public static final int UpdateAllPins = 5;
    public static final int ChipGuiNoChange = 4;
    public static final int UpdatePins = 3;
    public static final int UpdatePackageType = 2;
    public static final int Clear = 1;

    public short getCommand() {
        return command;
    }

    /**
     * The log line does not affect the stored value; 0 (AddPin) and 10 (GetDisplayedPins) have no
     * case here and are logged through the default branch.
     */
    public void setChipCommand(short chipCommand) {
        command = chipCommand;


        switch (chipCommand) {
            case Clear:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = CLEAR");
                break;
            case UpdatePackageType:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = UPDATE PACKAGE TYPE");
                break;
            case UpdatePins:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = UPDATE PINS");
                break;
            case ChipGuiNoChange:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = NO CHANGE");
                break;
            case UpdateAllPins:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = UPDATE ALL PINS");
                break;
            case ShowAnalogWindow:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = SHOW ANALOG WINDOW");
                break;
            case HideAnalogWindow:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = HIDE ANALOG WINDOW");
                break;
            case ShowControlWindow:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = SHOW_NEW_CONTROL_WINDOW");
                break;
            case HideControlWindow:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = HIDE_CONTROL_WINDOW");
                break;
            default:
                CoreDebug.writeDebug(1, "CHIP WINDOW - Chip Package Command = UKNOWN COMMAND");
                break;

        }
    }

    /**
     * True for codes 2, 3 and 5 to 9; Clear (1), ChipGuiNoChange (4) and any other value return
     * false.
     */
    public boolean hasPinCommands() {
        if (command == UpdatePins ||
                command == UpdateAllPins ||
                command == UpdatePackageType ||
                command == ShowAnalogWindow ||
                command == HideAnalogWindow ||
                command == ShowControlWindow ||
                command == HideControlWindow) {
            return true;
        }
        return false;
    }


    public int getNumOfPinsToRedraw() {
        return numOfPinsToRedraw;
    }

    /**
     * Allocates a fresh zeroed array of that length and drops any earlier one, so per-pin commands
     * must be set after this call; a negative count throws NegativeArraySizeException.
     */
    public void setNumOfPinsToRedraw(int numOfPinsToRedraw) {
        this.numOfPinsToRedraw = numOfPinsToRedraw;
        pinCommands = new short[numOfPinsToRedraw];
    }

    /**
     * Returns the field itself, so writes through the result change this command.
     */
    public short[] getPinCommands() {
        return pinCommands;
    }

    /**
     * Replaces the array without touching numOfPinsToRedraw, so after this call that count and the
     * array length can differ.
     */
    public void setPinCommands(short[] pinCommands) {
        this.pinCommands = pinCommands;
    }

    /**
     * An idx outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public short getPinCommand(int idx) {
        return pinCommands[idx];
    }

    public void setPinCommand(int idx, short pinCommand) {
        pinCommands[idx] = pinCommand;
    }

    public void setVControlPinName(String vControlPinName) {
        this.vControlPinName = vControlPinName;
    }

    public String getVControlPinName() {
        return vControlPinName;
    }

    public void setVControlMinValue(int vControlMinValue) {
        this.vControlMinValue = vControlMinValue;
    }

    public int getVControlMinValue() {
        return vControlMinValue;
    }

    public void setVControlMaxValue(int vControlMaxValue) {
        this.vControlMaxValue = vControlMaxValue;
    }

    public int getVControlMaxValue() {
        return vControlMaxValue;
    }

    public void setVControlCurrentValue(int vControlCurrentValue) {
        this.vControlCurrentValue = vControlCurrentValue;
    }

    public int getVControlCurrentValue() {
        return vControlCurrentValue;
    }
}
