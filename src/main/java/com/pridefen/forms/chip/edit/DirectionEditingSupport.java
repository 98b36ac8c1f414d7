/*
 * Lets a table cell flip a Signal's pin between input and output through a read-only combo box.
 * The stored direction is shown as a combo index, and on a change the pin is passed to
 * ChipResponse rather than having its direction set here.
 */
package com.pridefen.forms.chip.edit;

import com.pridefen.forms.chip.ChipResponse;
import com.pridefen.forms.chip.IChipKeys;
import com.pridefen.forms.chip.Signal;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

public class DirectionEditingSupport extends EditingSupport {

    private final TableViewer viewer;

    public DirectionEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
    	// The index is compared with the direction shifted back by 4 (it is stored as 0 or 0x10),
    	// so the order fixes the codes: 0 Input, 1 Output.
    	String [] direction = {"Input", "Output"};
        return new ComboBoxCellEditor(viewer.getTable(), direction, SWT.READ_ONLY);
    }

    @Override
    protected boolean canEdit(Object element) {
       return true; 
    }

    @Override
    protected Object getValue(Object element) {
    	return ((Signal) element).getDirection() >> IChipKeys.DIRECTION_OFFSET;
    }

    @Override
    protected void setValue(Object element, Object value) {
    	
    	// The chosen index is not forwarded; only the fact of a change reaches processDoubleClick.
    	// For example, stored 0x10 gives 1 (Output), so choosing Input (0) triggers the call and
    	// choosing Output does nothing.
    	if ((int)value != ((Signal) element).getPinData().getDirection() >> IChipKeys.DIRECTION_OFFSET) {
    		ChipResponse.processDoubleClick(((Signal) element).getPinData(), ChipResponse.PinDirection);
    	}
    	
    }
}
