/*
 * Lets a table cell switch a Signal's data type through a read-only combo box. A committed change
 * is not written to the Signal or its PinData; it is recorded in ChipResponse's static fields,
 * together with the pin's ID, number, signal name and module name.
 */
package com.pridefen.forms.chip.edit;

import com.pridefen.forms.chip.ChipResponse;
import com.pridefen.forms.chip.Signal;
import com.pridefen.forms.chip.data.PinData;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

public class DataTypeEditingSupport extends EditingSupport {

    private final TableViewer viewer;

    public DataTypeEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
    	// setValue compares the chosen combo index directly with the stored data type, so the
    	// position of each label is taken as its code.
    	String [] dataType = {"Digital", "Analog"};
        return new ComboBoxCellEditor(viewer.getTable(), dataType, SWT.READ_ONLY);
    }

    @Override
    protected boolean canEdit(Object element) {
       return true; 
    }

    @Override
    protected Object getValue(Object element) {    	    	
    	return ((Signal) element).getDataType();
    }

    @Override
    protected void setValue(Object element, Object value) {    	
        PinData pinData = ((Signal) element).getPinData();
        	
        // Only a real change is recorded; picking the current entry again leaves ChipResponse
        // untouched.
        if ((int)value != pinData.getDataType()) {
        	// Set the ChipResponse data
            ChipResponse.setControlChanged(true);
            ChipResponse.setPinID(pinData.getID());
            ChipResponse.setPinNumber(pinData.getNumber());
            ChipResponse.setSignalName(pinData.getSignalName());
            ChipResponse.setModuleName(pinData.getModuleName());
            ChipResponse.setDataType( (int)value);
        }
    }
}
