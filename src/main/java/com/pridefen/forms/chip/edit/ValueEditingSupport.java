/*
 * Lets a table cell edit a Signal's value as text: digital pins show an integer and take only 0 or
 * 1, while analog pins show hundredths as a two-decimal number. Accepted input is not written to
 * the Signal. A digital change goes to ChipResponse.processDoubleClick, and an analog value is
 * stored, scaled, in ChipResponse's static fields.
 */
package com.pridefen.forms.chip.edit;

import com.pridefen.forms.chip.ChipResponse;
import com.pridefen.forms.chip.Signal;
import com.pridefen.forms.chip.data.PinData;

import java.util.Locale;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class ValueEditingSupport extends EditingSupport {

    private final TableViewer viewer;

    public ValueEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return new TextCellEditor(viewer.getTable());
    }

    @Override
    protected boolean canEdit(Object element) {
       return true; 
    }

    @Override
    protected Object getValue(Object element) {
    	
    	// Analog values are kept in hundredths, so a stored 250 is shown as 2.50.
    	Signal s = (Signal)element;
        
        // Check data type
        if (s.getDataType() == PinData.DigitalData)  {
        	return Integer.toString(s.getValue());
        }
        else {
            // With a dot in any locale, as parseFloat in setValue reads it.
            return String.format(Locale.ROOT, "%.2f", (float)s.getValue() / 100);
        }
        
    }

    @Override
    protected void setValue(Object element, Object value) {
    	
    	// Any parse or cast failure, such as the text "abc" for an analog pin, lands in the catch
    	// below before any field is set.
    	try {
    		
    		Signal signal = (Signal) element;
    		
    		// Digital value: only "0" or "1" is accepted
    		if (signal.getDataType() == PinData.DigitalData
    				&& (String.valueOf(value).equals("0") || String.valueOf(value).equals("1"))
    				&& Integer.parseInt(String.valueOf(value)) != signal.getPinData().getDigitalValue()) {
    			// Set the value if only it has changed (Toggle the value!)
    			ChipResponse.processDoubleClick(signal.getPinData(), ChipResponse.PinValue);
    		}
    		// Analog value
    		if (signal.getDataType() == PinData.AnalogData) {
    			
    			// Check that the Analog value is valid
    			if ((Float.parseFloat(String.valueOf(value))*100) < signal.getAnalogMax()) {
    			
    				// Set the ChipResponse data
    				ChipResponse.setControlChanged(true);
    				// This flag is set only on the analog path. The check above accepts only
    				// scaled values strictly below getAnalogMax and sets no lower bound.
    				ChipResponse.setPinValueChanged(true);
    				ChipResponse.setPinID(signal.getID());
    				ChipResponse.setPinNumber(signal.getPinNumber());
    				ChipResponse.setSignalName(signal.getSignalName());
    				ChipResponse.setModuleName(signal.getModuleName());
    				ChipResponse.setDataType(signal.getDataType());
    				// The text is scaled back to hundredths and truncated toward zero by the int
    				// cast, so "2.5" becomes 250 and "2.509" also becomes 250.
    				ChipResponse.setAnalogValue((int)(Float.parseFloat(String.valueOf(value))*100));
    				ChipResponse.setAnalogMax(signal.getAnalogMax());
    				ChipResponse.setAnalogMin(signal.getAnalogMin());
    			}
    		}
    	} catch (Exception e) {
    		// Invalid input is ignored
    	}
        
    }
}
