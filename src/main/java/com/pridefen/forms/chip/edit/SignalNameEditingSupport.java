/*
 * Lets a table cell rename a Signal. The typed text is written to the Signal at once, a full
 * snapshot of the pin is copied into ChipResponse's static fields, and then the viewer is
 * refreshed.
 */
package com.pridefen.forms.chip.edit;

import com.pridefen.forms.chip.ChipResponse;
import com.pridefen.forms.chip.Signal;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class SignalNameEditingSupport extends EditingSupport {

    private final TableViewer viewer;

    public SignalNameEditingSupport(TableViewer viewer) {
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
        return ((Signal) element).getSignalName();
    }

    @Override
    protected void setValue(Object element, Object value) {
        Signal signal = ((Signal) element);
        signal.setSignalName(String.valueOf(value));
        
    	// Set the ChipResponse data
        ChipResponse.setControlChanged(true);
        ChipResponse.setPinID(signal.getID());
        ChipResponse.setPinNumber(signal.getPinNumber());
        ChipResponse.setModuleName(signal.getModuleName());
        ChipResponse.setDataType(signal.getDataType());
        // The analog value is read from the PinData, while the other fields come from the Signal
        // itself.
        ChipResponse.setAnalogValue(signal.getPinData().getAnalogValue());
        ChipResponse.setAnalogMax(signal.getAnalogMax());
        ChipResponse.setAnalogMin(signal.getAnalogMin());
        ChipResponse.setSignalName(String.valueOf(value));
        
        // Refreshing the whole viewer redraws the new name and reapplies any sorting or filtering
        // that uses it.
        viewer.refresh();
    }
}
