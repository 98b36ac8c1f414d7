/*
 * Holds one chip's device fields and an array of PinData that setNumOfPins creates, with pin
 * lookup and replacement done by each pin's number rather than by array index. setPinData,
 * getPinData(int), updatePinData and the name lookup all scan the whole array. getInstance hands
 * out one lazily created shared object, which is separate from any instance made with new.
 */
package com.pridefen.forms.chip.data;

public class ChipData {
	
	private int chipType = 0;
	private String deviceName = "";
	private String freq = "";
	private String cycles = "";
	private String packageType = "";
	private int numOfPins = 0;
	private int numOfSides = 0;
	/**
	 * Stays null until setNumOfPins runs, and every pin method reads it, so they throw
	 * NullPointerException if called first.
	 */
	private PinData[] allPinData = null;
	public static final int ICD = 0;
	public static final int ICS = 1;
	
	public void setChipType(short type) {
		this.chipType = type;
	}
	
	public int getChipType() {
		return chipType;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public void setFreq(String freq) {
		this.freq = freq;
	}
	
	public String getFreq() {
		return freq;
	}
	
	public void setCycles(String cycles) {
		this.cycles = cycles;
	}
	
	public String getCycles() {
		return cycles;
	}
	
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	
	public String getPackageType() {
		return packageType;
	}
	
	public void setNumOfPins(int numOfPins) {
		this.numOfPins = numOfPins;
		
		//Initialize the pin data array
		allPinData = new PinData[numOfPins];
		
		for (int i = 0; i < allPinData.length; i++) {
			allPinData[i] = new PinData();
		}
	}
	
	public int getNumOfPins() {
		return numOfPins;
	}
	
	public void setNumOfSides(int numOfSides) {
		this.numOfSides = numOfSides;
	}
	
	public int getNumOfSides() {
		return numOfSides;
	}
	
	/**
	 * Replaces every slot whose number matches, not just the first, and does nothing for an
	 * unknown number; on a fresh three-pin array all numbers are 0, so setPinData(0, p) puts p in
	 * all three slots.
	 */
	public void setPinData(int number, PinData pinData) {
		for(int i = 0; i < allPinData.length; i++) {
			if (allPinData[i].getNumber() == number) {
				allPinData[i] = pinData;
			}
		}
	}
	
	/**
	 * Stores a pin update under its number, keeping the displayed state of the entry it replaces,
	 * which must exist (getPinData returns null for an unknown number).
	 */
	public void updatePinData(PinData pinData) {
		pinData.setDisplayed(getPinData(pinData.getNumber()).isDisplayed());
		setPinData(pinData.getNumber(), pinData);
	}
	
	public PinData[] getPinData() {
		
		return allPinData;
	}
	
	public PinData getPinData(int number) {		
		PinData data = null;
		
		// With duplicate numbers the last match in the array is returned; null if none matches.
		for (int i = 0; i < allPinData.length; i++) {
			if (allPinData[i].getNumber() == number ) {
				data = allPinData[i];
			}
		}
		
		return data;
	}
	
	public int getPinDataNumber(String pinName, String signalName) {
		
		int number = -1;

		// The module name is compared case-insensitively through toLowerCase, the signal name
		// exactly; the last match wins and -1 means no match.
		for(int i = 0; i < allPinData.length; i++) {
			if(allPinData[i].getModuleName().toLowerCase().equals(pinName.toLowerCase()) &&
					allPinData[i].getSignalName().equals(signalName)) {
				
				number = allPinData[i].getNumber();
			}
		}
		
		return number;
	}
	
	/**
	 * Together with getDisplayedCount this always sums to the array length.
	 */
	public int getUndisplayedCount() {
		
		int available = 0;

		for(int i = 0; i < allPinData.length; ++i) {
			
			if(!allPinData[i].isDisplayed()) {
				
				available++;
			}
		}
		
		return available;
	}
	
	public int getDisplayedCount() {
		int displayed = 0;
		
		for(int i = 0; i < allPinData.length; ++i) {
			if(allPinData[i].isDisplayed()) {
				displayed++;
			}
		}
		
		return displayed;
	}
	
	private static ChipData data;
	
	/**
	 * Synchronized so two threads calling at once cannot each create their own instance.
	 */
	public static synchronized ChipData getInstance() {
		
		if( data != null ) {
			
			return data; 
		}
		
		data = new ChipData();
		
		return data;
	}
}
