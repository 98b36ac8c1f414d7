package com.pridefen.forms.chip;

import com.pridefen.forms.chip.data.PinData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Used to define a signal's parameters
 *
 */

public class Signal implements IAdaptable {
	
	/**
	 * User defined signal name that is displayed in the graphical interface
	 */
	private String signalName;
	/**
	 * Original name of the pin
	 */
	private String moduleName;
	/**
	 * Number of the pin
	 */
	private int pinNumber;
	/**
	 * 0 for input, any other value for output
	 */
	private int direction;
	/**
	 * Pin type code, 0 for standard I/O type and 0x3000 for power
	 */
	private int pinType; 
	/**
	 * ID is the only field whose changes are not reported to listeners.
	 */
	private int ID;
	private int dataType;
	/**
	 * Digital value for digital signals, hundredths of a volt for analog signals
	 */
	private int value;
	private int analogMax;
	private int analogMin;
	private boolean controllable;
	private boolean displayed;
	
	/**
	 * One support object per signal, with this signal as the event source.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Every int field starts at 0, which means input direction, I/O pin type and digital data.
	 * Both names start null.
	 */
	public Signal(){
		
	}
	
	/**
	 * @param data Pin data to copy into this signal
	 */
	public Signal(PinData data) {
		// Listeners cannot be registered yet, so these setter events reach no one.
		setSignalName(data.getSignalName());
		setModuleName(data.getModuleName());
		setPinNumber(data.getNumber());
		setDirection(data.getDirection());
		// dataType 0 takes the digital value; any other code takes the analog value in hundredths
		// of a volt.
		if (data.getDataType() == PinData.DigitalData){
			setValue(data.getDigitalValue()); 
		} else {
			setValue(data.getAnalogValue()); 
		}
		// Value is set before dataType, so a "value" listener still sees the previous dataType.
		setPinType(data.getPinType());
		setDataType(data.getDataType());
		setID(data.getID());
		setAnalogMin(data.getAnalogMin());
		setAnalogMax(data.getAnalogMax());
		setDisplayed(data.isDisplayed());
	}
	
	/**
	 * @param propertyName Name of the property to listen to
	 * @param listener	Listener notified when the property changes
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener){
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * @param listener	Property change listener to remove, under every property name it was added
	 * for.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener){
		propertyChangeSupport.removePropertyChangeListener(listener);
		for (PropertyChangeListener named : propertyChangeSupport.getPropertyChangeListeners())
			if (named instanceof PropertyChangeListenerProxy proxy && proxy.getListener() == listener)
				propertyChangeSupport.removePropertyChangeListener(proxy.getPropertyName(), listener);
	}
	
	/**
	 * @param signalName User defined name of the signal
	 */
	public void setSignalName(String signalName) {
		// Arguments evaluate left to right, so the old value is read before the assignment, which
		// yields the new value. No event fires when old and new are equal.
		propertyChangeSupport.firePropertyChange("signalName", this.signalName, this.signalName = signalName);
	}
	
	public String getSignalName() {
		return signalName;
	}

	/**
	 * @param pinName Original name for the pin
	 */
	public void setModuleName(String pinName) {
		// The event is named "pinName", not "moduleName". Listeners must register under "pinName".
		propertyChangeSupport.firePropertyChange("pinName", moduleName, moduleName = pinName);
	}
	
	public String getModuleName() {
		return moduleName;
	}
	
	/**
	 * @param pinNumber	Number of the pin
	 */
	public void setPinNumber(int pinNumber) {
		propertyChangeSupport.firePropertyChange("pinNumber", this.pinNumber, this.pinNumber = pinNumber);
	}
	/**
	 * @return The number of the pin.
	 */
	public Integer getPinNumber(){
		// Autoboxed from the int field, so this never returns null.
		return pinNumber;
	}
	
	/**
	 * Represents the direction of the signal.
	 * @param direction 0 for input, any other value for output
	 */
	public void setDirection(int direction) {
		propertyChangeSupport.firePropertyChange("direction", this.direction, this.direction = direction);
	}
	
	/**
	 * @see {@link #setDirection(int)}
	 * @return 0 for input, any other value for output
	 */
	public int getDirection(){
		return direction;
	}
	
	/**
	 * @param pinType
	 *  0 I/O<br>
	 *  0x1000 input only<br>
	 *  0x2000 output only<br>
	 *  0x3000 power<br>
	 *  0x4000 ground<br>
	 *  0x5000 clock input<br>
	 *  0x6000 clock output<br>
	 *  0x7000 reference high<br>
	 *  0x8000 reference low<br>
	 *  0x9000 Vdd input<br>
	 *  0xA000 ground input<br>
	 */
	
	public void setPinType(int pinType) {
		propertyChangeSupport.firePropertyChange("pinType", this.pinType, this.pinType = pinType);
	}
	public int getPinType(){
		return pinType;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public int getID(){
		return ID;
	}
	
	/**
	 * @param dataType 0 for digital, any other value for analog
	 * @see {@link #getValue()}
	 */
	public void setDataType(int dataType) {
		propertyChangeSupport.firePropertyChange("dataType", this.dataType, this.dataType = dataType); 
	}
	
	public int getDataType(){
		return dataType;
	}
	
	/**
	 * @param value Digital value for digital pins, hundredths of a volt for analog pins
	 */
	public void setValue(int value) {
		propertyChangeSupport.firePropertyChange("value", this.value, this.value = value); 
	}
	
	public int getValue(){
		return value;
	}	

	
	/**
	 * @param analogMin Minimum analog value
	 */
	public void setAnalogMin(int analogMin) {
		propertyChangeSupport.firePropertyChange("analogMin", this.analogMin, this.analogMin = analogMin); 
	}
	
	public int getAnalogMin(){
		return analogMin;
	}
	
	/**
	 * @param analogMax Maximum analog value
	 */
	public void setAnalogMax(int analogMax) {
		propertyChangeSupport.firePropertyChange("analogMax", this.analogMax, this.analogMax = analogMax); 
	}
	
	public boolean isDisplayed() {
		return displayed;
	}


	public void setDisplayed(boolean displayed) {
		propertyChangeSupport.firePropertyChange("displayed", this.displayed, this.displayed = displayed);
	}


	public int getAnalogMax(){
		return analogMax;
	}


	// GET DATA
	
	public PinData getPinData(){
		PinData data = new PinData();
		data.setSignalName(signalName);
		data.setModuleName(moduleName);
		data.setNumber(pinNumber);
		data.setDirection(direction);
		// A single value is written whatever the dataType. Its unit follows dataType.
		data.setDigitalValue(value);
		data.setPinType(pinType);
		data.setDataType(dataType);
		data.setID(ID);
		data.setAnalogMin(analogMin);
		data.setAnalogMax(analogMax);
		data.setDisplayed(displayed);
		return data;
	}

	
	// SET DATA
	
	public void setPinData(PinData data){	
		// Each setter fires its own event, so one call can notify listeners several times, in this
		// order.
		setSignalName(data.getSignalName());
		setModuleName(data.getModuleName());
		setPinNumber(data.getNumber());
		setDirection(data.getDirection());	

		if (data.getDataType() == PinData.DigitalData){
			setValue(data.getDigitalValue()); 
		} else {
			setValue(data.getAnalogValue()); 
		}
		
		setPinType(data.getPinType());
		setDataType(data.getDataType());		
		setID(data.getID());
		setAnalogMin(data.getAnalogMin());
		setAnalogMax(data.getAnalogMax());
		setDisplayed(data.isDisplayed());
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}
}
