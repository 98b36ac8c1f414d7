/*
 * Holds one set of advanced programming options as plain mutable fields, each read and written
 * only through its own getter and setter with no checks or side effects. A few single flags and a
 * short command and index sit beside groups that pair a boolean with a start and an end string.
 * Every field starts at false, 0 or the empty string, so an instance that was never filled in
 * still returns values rather than null. Nothing here ties fields together or checks them against
 * each other.
 */
package com.pridefen.forms.advProgrammingOptions.data;

public class OptionsResponse {

    /**
     * Any short is kept as given; nothing in this class limits it to known codes.
     */
    private short command = 0;

    private boolean askProgram = false;

    /**
     * Stored as given, with no range check, so a negative short is kept and returned unchanged.
     */
    private short currentAlgorithmIdx = 0;

    private boolean useAlternativeAlgorithm = false;

    private boolean autoSync = false;

    private boolean doTrim = false;

    /**
     * First of three numbered groups, each a flag plus start and end strings; the strings stay raw
     * text, with no parsing and no check that start comes before end.
     */
    private boolean preserve1Checkbox = false;

    private String preserve1Start = "";

    private String preserve1End = "";

    private boolean preserve2Checkbox = false;

    private String preserve2Start = "";

    private String preserve2End = "";

    private boolean preserve3Checkbox = false;

    private String preserve3Start = "";

    private String preserve3End = "";

    /**
     * Pairs with preserveEEPromStart and preserveEEPromEnd, declared below after the custom trim
     * fields, and follows the same flag-plus-range pattern.
     */
    private boolean preserveEEProm = false;

    /**
     * Kept apart from doTrim; nothing here enables or clears one flag when the other changes.
     */
    private String customTrimText = "";

    private boolean customTrimEnabled = false;
    
    private String preserveEEPromStart = "";

    private String preserveEEPromEnd = "";

    private boolean enableFlashProgDlg = false;

    private String userAlgorithm = "";

    /**
     * No initializer, so it takes Java's default of false, the same start value the other flags
     * get explicitly.
     */
    private boolean partitionChecked;

    private String partition = "";

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public boolean isAskProgram() {
        return askProgram;
    }

    public void setAskProgram(boolean askProgram) {
        this.askProgram = askProgram;
    }

    public short getCurrentAlgorithmIdx() {
        return currentAlgorithmIdx;
    }

    public void setCurrentAlgorithmIdx(short currentAlgorithmIdx) {
        this.currentAlgorithmIdx = currentAlgorithmIdx;
    }

    public boolean isUseAlternativeAlgorithm() {
        return useAlternativeAlgorithm;
    }

    public void setUseAlternativeAlgorithm(boolean useAlternativeAlgorithm) {
        this.useAlternativeAlgorithm = useAlternativeAlgorithm;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean isDoTrim() {
        return doTrim;
    }

    public void setDoTrim(boolean doTrim) {
        this.doTrim = doTrim;
    }

    public boolean isPreserve1Checkbox() {
        return preserve1Checkbox;
    }

    public void setPreserve1Checkbox(boolean preserve1Checkbox) {
        this.preserve1Checkbox = preserve1Checkbox;
    }

    public String getPreserve1Start() {
        return preserve1Start;
    }

    /**
     * Like every String setter here it stores null if given, and the getter then returns null
     * instead of the empty-string default, so callers that expect "" should not pass null.
     */
    public void setPreserve1Start(String preserve1Start) {
        this.preserve1Start = preserve1Start;
    }

    public String getPreserve1End() {
        return preserve1End;
    }

    public void setPreserve1End(String preserve1End) {
        this.preserve1End = preserve1End;
    }

    public boolean isPreserve2Checkbox() {
        return preserve2Checkbox;
    }

    public void setPreserve2Checkbox(boolean preserve2Checkbox) {
        this.preserve2Checkbox = preserve2Checkbox;
    }

    public String getPreserve2Start() {
        return preserve2Start;
    }

    public void setPreserve2Start(String preserve2Start) {
        this.preserve2Start = preserve2Start;
    }

    public String getPreserve2End() {
        return preserve2End;
    }

    public void setPreserve2End(String preserve2End) {
        this.preserve2End = preserve2End;
    }

    public boolean isPreserve3Checkbox() {
        return preserve3Checkbox;
    }

    public void setPreserve3Checkbox(boolean preserve3Checkbox) {
        this.preserve3Checkbox = preserve3Checkbox;
    }

    public String getPreserve3Start() {
        return preserve3Start;
    }

    public void setPreserve3Start(String preserve3Start) {
        this.preserve3Start = preserve3Start;
    }

    public String getPreserve3End() {
        return preserve3End;
    }

    public void setPreserve3End(String preserve3End) {
        this.preserve3End = preserve3End;
    }

    public boolean isPreserveEEProm() {
        return preserveEEProm;
    }

    public void setPreserveEEProm(boolean preserveEEProm) {
        this.preserveEEProm = preserveEEProm;
    }

    public String getCustomTrimText() {
        return customTrimText;
    }

    public void setCustomTrimText(String customTrimText) {
        this.customTrimText = customTrimText;
    }

    public boolean isCustomTrimEnabled() {
        return customTrimEnabled;
    }

    public void setCustomTrimEnabled(boolean customTrimEnabled) {
        this.customTrimEnabled = customTrimEnabled;
    }

    public String getPreserveEEPromStart() {
        return preserveEEPromStart;
    }

    public void setPreserveEEPromStart(String preserveEEPromStart) {
        this.preserveEEPromStart = preserveEEPromStart;
    }

    public String getPreserveEEPromEnd() {
        return preserveEEPromEnd;
    }

    public void setPreserveEEPromEnd(String preserveEEPromEnd) {
        this.preserveEEPromEnd = preserveEEPromEnd;
    }

    public boolean isEnableFlashProgDlg() {
        return enableFlashProgDlg;
    }

    public void setEnableFlashProgDlg(boolean enableFlashProgDlg) {
        this.enableFlashProgDlg = enableFlashProgDlg;
    }

    public String getUserAlgorithm() {
        return userAlgorithm;
    }

    public void setUserAlgorithm(String userAlgorithm) {
        this.userAlgorithm = userAlgorithm;
    }

    public boolean isPartitionChecked() {
        return partitionChecked;
    }

    public void setPartitionChecked(boolean partitionChecked) {
        this.partitionChecked = partitionChecked;
    }

    public String getPartition() {
        return partition;
    }

    /**
     * Stored whether or not partitionChecked is set; the two are read independently.
     */
    public void setPartition(String partition) {
        this.partition = partition;
    }

}
