/*
 * Mutable record for one pin: its number and ID, type, direction, digital and analog values with
 * limits, module and signal names, and interface flags. The three double-click counters are set to
 * 1 by the matching *DoubleClicked method and read by a getter that can reset them to 0, so a
 * reader can take a click once. New objects start with number and ID 0, null names, and displayed
 * and controllable false.
 */
package com.pridefen.forms.chip.data;

public class PinData {
	private int number;
	private int pinType;
	private int direction;
	private int digitalValue;
	private int dataType;
	private String moduleName;
	private String signalName;
	/**
	 * Kept apart from number: SignalWindow keys its signal maps by ID, while ChipData finds pins
	 * by number.
	 */
	private int ID;
	
	private int analogValue;
	private int analogMax;
	private int analogMin;
	
	private boolean controllable = false;
	/**
	 * ChipData.updatePinData copies this from the stored entry, so an incoming update's own value
	 * is overwritten.
	 */
	private boolean displayed = false;
	private boolean doubleClicked = false;
	/**
	 * These only ever hold 0 or 1, so several clicks before a read still read as 1.
	 */
	private int nameDoubleClickNum = 0;
	private int directionDoubleClickNum = 0;
	private int valueDoubleClickNum = 0;
	
	public static final int DigitalData = 0;
	public static final int AnalogData = 1;
	
	public void setID(int id) {
		this.ID = id;
	}
	
	public int getID() {
		return ID;
	}
	
	public void setNumber(int number){
		this.number = number;
	}
	
	public int getNumber(){
		return number;
	}
	
	public void setDoubleClicked(boolean doubleClicked) {
		this.doubleClicked = doubleClicked;
	}
	
	public boolean isDoubleClicked() {
		return doubleClicked;
	}
	
	public void directionDoubleClicked() {
		this.directionDoubleClickNum = 1;
	}
	
	/**
	 * Returns the value from before any reset; after directionDoubleClicked, a call with true
	 * returns 1 and the next returns 0, while false only peeks.
	 */
	public int getDirectionDoubleClickNum(boolean clear) {
		int num = directionDoubleClickNum;
		
		if(clear) {
			directionDoubleClickNum = 0;
		}
		return num;
	}
	
	public void valueDoubleClicked() {
		this.valueDoubleClickNum = 1;
	}
	
	public int getValueDoubleClickNum(boolean clear) {
		int num = valueDoubleClickNum;
		
		if(clear) {
			valueDoubleClickNum = 0;
		}
		return num;
	}
	
	public void nameDoubleClicked() {
		this.nameDoubleClickNum = 1;
	}
	
	public int getNameDoubleClickNum(boolean clear) {
		int num = nameDoubleClickNum;
		
		if(clear) {
			nameDoubleClickNum = 0;
		}
		return num;
	}
	
	public void setControllable(boolean controllable) {
		this.controllable = controllable;
	}
	
	public boolean isControllable() {
		return controllable;
	}
	
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public boolean isDisplayed() {
		return displayed;
	}
	
	public void setDirection(int direction){
		this.direction = direction;
	}
	
	public int getDirection(){
		return direction;
	}
	
	public void setDigitalValue(int digitalValue){
		this.digitalValue = digitalValue;
	}
	
	public int getDigitalValue(){
		return digitalValue;
	}
	
	public void setPinType(int pinType){
		this.pinType = pinType;
	}
	
	public int getPinType(){
		return pinType;
	}
	
	public void setDataType(int dataType){
		this.dataType = dataType;
	}

	public int getDataType(){
		return dataType;
	}
	
	public void setAnalogValue(int analogValue){
		this.analogValue = analogValue;
	}
	
	public int getAnalogValue(){
		return analogValue;
	}
	
	public void setAnalogMax(int analogMax){
		this.analogMax = analogMax;
	}
	
	public int getAnalogMax(){
		return analogMax;
	}
	
	public void setAnalogMin(int analogMin){
		this.analogMin = analogMin;
	}
	
	public int getAnalogMin(){
		return analogMin;
	}
	
	public void setModuleName(String name){
		this.moduleName = name;
	}
	
	public String getModuleName(){
		return moduleName;
	}
	
	public void setSignalName(String name){
		this.signalName = name;
	}
	
	public String getSignalName(){
		return signalName;
	}
}
