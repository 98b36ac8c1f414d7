/*
 * Holds the settings handed to the advanced programming options dialog: a function code, an api
 * level, the current algorithm choice and ten alternative algorithm names. It also holds trim,
 * sync and preserve-range options with their error texts, and partition details. Each field has a
 * getter and a setter that stores the value as given, with no validation or copying.
 * AdvProgrammingOptions keeps the instance by reference: it switches on function in run, logs the
 * ten alternative names in setData and reads api to decide whether partition results are
 * collected. OptionsDialog receives the same instance when it is created and on each refresh.
 */
package com.pridefen.forms.advProgrammingOptions.data;

public class OptionsData
{
	/**
	 * Signed short; AdvProgrammingOptions collects partition results only when it is 3 or more, so
	 * 0, the default, or any negative value leaves them out.
	 */
	private short api;
	/**
	 * Request code read by AdvProgrammingOptions.run: 1 opens the dialog, 2 or 3 refresh it, and 4
	 * or any other value closes it.
	 */
	private short function;
	private String architecture;
	private boolean askProgram;
	/**
	 * Stored as given; nothing here checks it against the number of algorithm names.
	 */
	private short currentAlgorithmIndex;
	/**
	 * The ten names sit in separate fields numbered 0 to 9 rather than in an array, and each stays
	 * null until its setter is called.
	 */
	private String altAlgorithm0;
	private String altAlgorithm1;
	private String altAlgorithm2;
	private String altAlgorithm3;
	private String altAlgorithm4;
	private String altAlgorithm5;
	private String altAlgorithm6;
	private String altAlgorithm7;
	private String altAlgorithm8;
	private String altAlgorithm9;
	private String userAlgorithm;
	private boolean useAlternativeAlgorithm;
	private boolean doTrim;
	private boolean autoSync;
	// The trim strings come only from version 2 on; the dialog needs them non-null in version 1.
	private String customTrimLow = "";
	private String customTrimHigh = "";
	private String customTrimDefault = "";
	private String customTrimOverride = "";
	/**
	 * Unlike the trim strings above, this flag has no special initial value and starts false.
	 */
	private boolean customTrimEnabled;
	/**
	 * Three preserve ranges, each made of an enable flag plus start and end strings; the strings
	 * are null until set.
	 */
	private boolean preserveRange1;
	private String preserveRange1Start;
	private String preserveRange1End;
	private boolean preserveRange2;
	private String preserveRange2Start;
	private String preserveRange2End;
	private boolean preserveRange3;
	private String preserveRange3Start;
	private String preserveRange3End;
	/**
	 * Presence flag kept apart from preserveEEProm and the EEPROM range strings; both flags start
	 * false.
	 */
	private boolean hasEEProm;
	private boolean preserveEEProm;
	private String preserveEEPromStart;
	private String preserveEEPromEnd;
	/**
	 * Error texts, one per range bound plus one per pair of ranges for overlap; this class only
	 * stores them, and they stay null unless set, whereas customTrimError starts empty.
	 */
	private String preserve1StartError;
	private String preserve1EndError;
	private String preserve2StartError;
	private String preserve2EndError;
	private String preserve3StartError;
	private String preserve3EndError;
	private String preserveEEPromStartError;
	private String preserveEEPromEndError;
	private String overlap1and2Error;
	private String overlap1and3Error;
	private String overlap2and3Error;
	private String customTrimError = "";
	/**
	 * Starts false when the caller never sets it.
	 */
	private boolean enableFlashProgDlg;
	/**
	 * Partition support: enabled and checked flags, the partition string and three description
	 * lines, all unset by default.
	 */
	private boolean partitionEnabled;
	private boolean partitionChecked;
	private String partition;
	private String partitionDescription1;
	private String partitionDescription2;
	private String partitionDescription3;
	
	/**
	 * Returned as a short; the api >= 3 test in AdvProgrammingOptions widens it to int before
	 * comparing.
	 */
	public short getApi()
	{
		return api;
	}
	
	/**
	 * Takes any short without a range check.
	 */
	public void setApi(short api)
	{
		this.api=api;
	}
	
	/**
	 * Read by run on entry and again by the close handler at the moment the window is closed, so a
	 * value set after run has started still decides whether the window really closes.
	 */
	public short getFunction() {
		return function;
	}

	/**
	 * Because AdvProgrammingOptions holds this object by reference, setting a new code here takes
	 * effect on the next run without a second setData call.
	 */
	public void setFunction(short function) {
		this.function = function;
	}
	
	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public boolean isAskProgram() {
		return askProgram;
	}

	public void setAskProgram(boolean askProgram) {
		this.askProgram = askProgram;
	}

	/**
	 * Carries the index into the dialog; the index sent back in the response is read from the
	 * combo instead.
	 */
	public short getCurrentAlgorithmIndex() {
		return currentAlgorithmIndex;
	}

	public void setCurrentAlgorithmIndex(short currentAlgorithmIndex) {
		this.currentAlgorithmIndex = currentAlgorithmIndex;
	}

	
	public boolean isUseAlternativeAlgorithm() {
		return useAlternativeAlgorithm;
	}
	
	/**
	 * Stored as given; on the response side the user algorithm comes from the dialog's file name
	 * text.
	 */
	public void setUserAlgorithm(String userAlgorithm) {
		this.userAlgorithm = userAlgorithm;		
	}

	public String getUserAlgorithm() {
		return userAlgorithm;
	}

	public void setUseAlternativeAlgorithm(boolean useAlternativeAlgorithm) {
		this.useAlternativeAlgorithm = useAlternativeAlgorithm;
	}

	public boolean isDoTrim() {
		return doTrim;
	}
	
	public void setDoTrim(boolean doTrim) {
		this.doTrim = doTrim;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	/**
	 * The log in setData prints this name first, labelled 1.
	 */
	public String getAltAlgorithm0() {
		return altAlgorithm0;
	}

	public void setAltAlgorithm0(String altAlgorithm0) {
		this.altAlgorithm0 = altAlgorithm0;
	}

	public String getAltAlgorithm1() {
		return altAlgorithm1;
	}

	public void setAltAlgorithm1(String altAlgorithm1) {
		this.altAlgorithm1 = altAlgorithm1;
	}

	public String getAltAlgorithm2() {
		return altAlgorithm2;
	}

	public void setAltAlgorithm2(String altAlgorithm2) {
		this.altAlgorithm2 = altAlgorithm2;
	}

	public String getAltAlgorithm3() {
		return altAlgorithm3;
	}

	public void setAltAlgorithm3(String altAlgorithm3) {
		this.altAlgorithm3 = altAlgorithm3;
	}

	public String getAltAlgorithm4() {
		return altAlgorithm4;
	}

	public void setAltAlgorithm4(String altAlgorithm4) {
		this.altAlgorithm4 = altAlgorithm4;
	}

	public String getAltAlgorithm5() {
		return altAlgorithm5;
	}

	public void setAltAlgorithm5(String altAlgorithm5) {
		this.altAlgorithm5 = altAlgorithm5;
	}

	public String getAltAlgorithm6() {
		return altAlgorithm6;
	}

	public void setAltAlgorithm6(String altAlgorithm6) {
		this.altAlgorithm6 = altAlgorithm6;
	}

	public String getAltAlgorithm7() {
		return altAlgorithm7;
	}

	public void setAltAlgorithm7(String altAlgorithm7) {
		this.altAlgorithm7 = altAlgorithm7;
	}

	public String getAltAlgorithm8() {
		return altAlgorithm8;
	}

	public void setAltAlgorithm8(String altAlgorithm8) {
		this.altAlgorithm8 = altAlgorithm8;
	}

	public String getAltAlgorithm9() {
		return altAlgorithm9;
	}

	public void setAltAlgorithm9(String altAlgorithm9) {
		this.altAlgorithm9 = altAlgorithm9;
	}

	public String getCustomTrimLow() {
		return customTrimLow;
	}

	/**
	 * Passing null replaces the empty default that the trim strings start with.
	 */
	public void setCustomTrimLow(String customTrimLow) {
		this.customTrimLow = customTrimLow;
	}

	public String getCustomTrimHigh() {
		return customTrimHigh;
	}

	public void setCustomTrimHigh(String customTrimHigh) {
		this.customTrimHigh = customTrimHigh;
	}

	public String getCustomTrimOverride() {
		return customTrimOverride;
	}

	public void setCustomTrimOverride(String customTrimOverride) {
		this.customTrimOverride = customTrimOverride;
	}

	public boolean isCustomTrimEnabled() {
		return customTrimEnabled;
	}

	public void setCustomTrimEnabled(boolean customTrimEnabled) {
		this.customTrimEnabled = customTrimEnabled;
	}

	public String getCustomTrimDefault() {
		return customTrimDefault;
	}

	public void setCustomTrimDefault(String customTrimDefault) {
		this.customTrimDefault = customTrimDefault;
	}

	public boolean isPreserveRange1() {
		return preserveRange1;
	}

	/**
	 * Flag only; the start and end strings are set separately and are not cleared when it is
	 * false.
	 */
	public void setPreserveRange1(boolean preserveRange1) {
		this.preserveRange1 = preserveRange1;
	}

	public String getPreserveRange1Start() {
		return preserveRange1Start;
	}

	public void setPreserveRange1Start(String preserveRange1Start) {
		this.preserveRange1Start = preserveRange1Start;
	}

	public String getPreserveRange1End() {
		return preserveRange1End;
	}	

	public void setPreserveRange1End(String preserveRange1End) {
		this.preserveRange1End = preserveRange1End;
	}
	
	public boolean isPreserveRange2() {
		return preserveRange2;
	}

	public void setPreserveRange2(boolean preserveRange2) {
		this.preserveRange2 = preserveRange2;
	}

	public String getPreserveRange2Start() {
		return preserveRange2Start;
	}

	public void setPreserveRange2Start(String preserveRange2Start) {
		this.preserveRange2Start = preserveRange2Start;
	}

	public String getPreserveRange2End() {
		return preserveRange2End;
	}

	public void setPreserveRange2End(String preserveRange2End) {
		this.preserveRange2End = preserveRange2End;
	}
	
	public boolean isPreserveRange3() {
		return preserveRange3;
	}

	public void setPreserveRange3(boolean preserveRange3) {
		this.preserveRange3 = preserveRange3;
	}

	public String getPreserveRange3Start() {
		return preserveRange3Start;
	}

	public void setPreserveRange3Start(String preserveRange3Start) {
		this.preserveRange3Start = preserveRange3Start;
	}

	public String getPreserveRange3End() {
		return preserveRange3End;
	}

	public void setPreserveRange3End(String preserveRange3End) {
		this.preserveRange3End = preserveRange3End;
	}

	/**
	 * Named without the usual "is" prefix.
	 */
	public boolean hasEEProm() {
		return hasEEProm;
	}

	public void setHasEEProm(boolean hasEEProm) {
		this.hasEEProm = hasEEProm;
	}

	public boolean isPreserveEEProm() {
		return preserveEEProm;
	}

	public void setPreserveEEProm(boolean preserveEEProm) {
		this.preserveEEProm = preserveEEProm;
	}

	public String getPreserveEEPromStart() {
		return preserveEEPromStart;
	}

	/**
	 * Stored as given; the response always carries "$0" for the EEPROM bounds, whatever this
	 * holds.
	 */
	public void setPreserveEEPromStart(String preserveEEPromStart) {
		this.preserveEEPromStart = preserveEEPromStart;
	}

	public String getPreserveEEPromEnd() {
		return preserveEEPromEnd;
	}

	public void setPreserveEEPromEnd(String preserveEEPromEnd) {
		this.preserveEEPromEnd = preserveEEPromEnd;
	}
	
	public String getPreserve1StartError()
	{
		return preserve1StartError;
	}

	public void setPreserve1StartError(String preserve1StartError)
	{
		this.preserve1StartError = preserve1StartError;
	}

	public String getPreserve1EndError()
	{
		return preserve1EndError;
	}

	public void setPreserve1EndError(String preserve1EndError)
	{
		this.preserve1EndError = preserve1EndError;
	}

	public String getPreserve2StartError()
	{
		return preserve2StartError;
	}

	public void setPreserve2StartError(String preserve2StartError)
	{
		this.preserve2StartError = preserve2StartError;
	}

	public String getPreserve2EndError()
	{
		return preserve2EndError;
	}

	public void setPreserve2EndError(String preserve2EndError)
	{
		this.preserve2EndError = preserve2EndError;
	}

	public String getPreserve3StartError()
	{
		return preserve3StartError;
	}

	public void setPreserve3StartError(String preserve3StartError)
	{
		this.preserve3StartError = preserve3StartError;
	}

	public String getPreserve3EndError()
	{
		return preserve3EndError;
	}

	public void setPreserve3EndError(String preserve3EndError)
	{
		this.preserve3EndError = preserve3EndError;
	}

	public String getPreserveEEPromStartError()
	{
		return preserveEEPromStartError;
	}

	public void setPreserveEEPromStartError(String preserveEEPromStartError)
	{
		this.preserveEEPromStartError = preserveEEPromStartError;
	}

	public String getPreserveEEPromEndError()
	{
		return preserveEEPromEndError;
	}

	public void setPreserveEEPromEndError(String preserveEEPromEndError)
	{
		this.preserveEEPromEndError = preserveEEPromEndError;
	}

	public String getOverlap1and2Error()
	{
		return overlap1and2Error;
	}

	public void setOverlap1and2Error(String overlap1and2Error)
	{
		this.overlap1and2Error = overlap1and2Error;
	}

	public String getOverlap1and3Error()
	{
		return overlap1and3Error;
	}

	public void setOverlap1and3Error(String overlap1and3Error)
	{
		this.overlap1and3Error = overlap1and3Error;
	}

	public String getOverlap2and3Error()
	{
		return overlap2and3Error;
	}

	public void setOverlap2and3Error(String overlap2and3Error)
	{
		this.overlap2and3Error = overlap2and3Error;
	}

	public String getCustomTrimError()
	{
		return customTrimError;
	}

	/**
	 * Passing null replaces the empty initial value.
	 */
	public void setCustomTrimError(String customTrimError)
	{
		this.customTrimError = customTrimError;
	}
	
	public boolean isEnableFlashProgDlg()
	{
		return enableFlashProgDlg;		
	}
	
	public void setEnableFlashProgDlg(boolean enableFlashProgDlg)
	{
		this.enableFlashProgDlg = enableFlashProgDlg;		
	}
	
	public boolean isPartitionEnabled()
	{
		return partitionEnabled;		
	}
	
	public void setPartitionEnabled(boolean partitionEnabled)
	{
		this.partitionEnabled = partitionEnabled;		
	}
	
	public boolean isPartitionChecked()
	{
		return partitionChecked;		
	}
	
	public void setPartitionChecked(boolean partitionChecked)
	{
		this.partitionChecked = partitionChecked;		
	}
	
	public String getPartition()
	{
		return partition;		
	}
	
	/**
	 * Stored as given; the response side prefixes "$" to the partition text taken from the dialog.
	 */
	public void setPartition(String partition)
	{
		this.partition = partition;		
	}
	
	public String getPartitionDescription1()
	{
		return partitionDescription1;		
	}
	
	public void setPartitionDescription1(String partitionDescription1)
	{
		this.partitionDescription1 = partitionDescription1;		
	}
	
	public String getPartitionDescription2()
	{
		return partitionDescription2;		
	}
	
	public void setPartitionDescription2(String partitionDescription2)
	{
		this.partitionDescription2 = partitionDescription2;		
	}
	
	public String getPartitionDescription3()
	{
		return partitionDescription3;		
	}
	
	/**
	 * The last of the three description lines; like the other two it is null until set.
	 */
	public void setPartitionDescription3(String partitionDescription3)
	{
		this.partitionDescription3 = partitionDescription3;		
	}
}
