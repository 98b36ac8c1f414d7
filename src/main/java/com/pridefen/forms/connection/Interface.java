/*
 * Holds one named connection interface with its list of device names and its list of BDM shift
 * frequency strings, each filled in two steps. A count setter first sizes the array, then
 * per-index setters fill its slots, so setDeviceCount must run before setDevice and
 * setBdmShiftFrequencyCount before setBdmShiftFrequency, or the array is still null. A count of
 * zero gives a one-element array holding placeholder text, so a zero count still yields one
 * displayable entry. Setters log through CoreDebug as they go.
 */
package com.pridefen.forms.connection;

import com.pridefen.debugView.CoreDebug;

public class Interface
{

    private String name;
    private byte deviceCount;
    /**
     * Sized by setDeviceCount; its length can differ from deviceCount, because a zero count still
     * leaves one placeholder slot.
     */
    private String devices[];

    private byte freqCount;
    private String bdmShiftFrequencies[];

    public Interface(String name)
    {
        CoreDebug.writeDebug(2, "INTERFACE = " + name);
        this.name = name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String[] getDevices()
    {
        return devices;
    }

    public void setDeviceCount(byte numberOfDevices)
    {
        CoreDebug.writeDebug(3, "NUMBER OF DEVICES =" + numberOfDevices);
        deviceCount = numberOfDevices;
        // With zero devices, getDeviceCount() returns 0 but getDevices().length is 1, so callers
        // that walk the array show the placeholder text.
        if (numberOfDevices == 0)
        {
            devices = new String[1];
            devices[0] = "(No Device Available)";
        } else
        {
            // Every slot starts as null until setDevice fills it; valid indexes are 0 to
            // numberOfDevices - 1.
            devices = new String[numberOfDevices];
        }
    }

    public byte getDeviceCount()
    {
        return deviceCount;
    }

    public void setDevice(int index, String device)
    {
        CoreDebug.writeDebug(2, "DEVICE " + index + " = " + device);
        // Throws ArrayIndexOutOfBoundsException if index is outside the size chosen by
        // setDeviceCount.
        devices[index] = device;
    }

    public String getDevice(int index)
    {
        return devices[index];
    }

    /**
     * @param bdmShiftFrequencies the bdmShiftFrequencies to set
     */
    public void setBdmShiftFrequencies(String[] bdmShiftFrequencies)
    {
        for (int index = 0; index < bdmShiftFrequencies.length; index++)
        {
            CoreDebug.writeDebug(2, "Frequency " + index + " = " + bdmShiftFrequencies[index]);
        }
        // Replaces the whole array but leaves freqCount unchanged, so getBdmShiftFrequencyCount
        // may not match the new array's length.
        this.bdmShiftFrequencies = bdmShiftFrequencies;
    }

    /**
     * @return the bdmShiftFrequencies
     */
    public String[] getBdmShiftFrequencies()
    {
        return bdmShiftFrequencies;
    }

    /**
     * @param freqCount the freqCount to set
     */
    public void setBdmShiftFrequencyCount(byte freqCount)
    {
        CoreDebug.writeDebug(3, "NUMBER OF FREQ =" + freqCount);
        this.freqCount = freqCount;
        // Same zero rule as devices: count 0 still gives one placeholder entry.
        if (freqCount == 0)
        {
            bdmShiftFrequencies = new String[1];
            bdmShiftFrequencies[0] = "(No Frequency Available)";
        } else
        {
            bdmShiftFrequencies = new String[freqCount];
        }
    }

    /**
     * @return the freqCount
     */
    public byte getBdmShiftFrequencyCount()
    {
        return freqCount;
    }

    public void setBdmShiftFrequency(int index, String frequency)
    {
        CoreDebug.writeDebug(2, "Frequency " + index + " = " + frequency);
        bdmShiftFrequencies[index] = frequency;
    }

    public String getBdmShiftFrequency(int index)
    {
        return bdmShiftFrequencies[index];
    }
}
