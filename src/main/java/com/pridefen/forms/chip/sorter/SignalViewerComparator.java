package com.pridefen.forms.chip.sorter;

import com.pridefen.forms.chip.Signal;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

// Signal Table Viewer Sorter
public class SignalViewerComparator extends ViewerComparator {
	
	  private int propertyIndex;
	  /**
	   * Direction alternates between 0 (ascending) and 1 (descending). "1 - direction" flips it.
	   */
	  private static final int DESCENDING = 1;
	  private int direction = DESCENDING;

	  public SignalViewerComparator() {
	    this.propertyIndex = 0;
	    direction = DESCENDING;
	  }

	  /**
	   * Choosing the same column again reverses the order. A new column always starts descending.
	   */
	  public void setColumn(int column) {
	    if (column == this.propertyIndex) {
	      // Same column as last sort; toggle the direction
	      direction = 1 - direction;
	    } else {
	      // New column; start with a descending sort
	      this.propertyIndex = column;
	      direction = DESCENDING;
	    }
	  }

	  @Override
	  public int compare(Viewer viewer, Object e1, Object e2) {
	    Signal s1 = (Signal) e1;
	    Signal s2 = (Signal) e2;
	    int rc = 0;
	    
	    // compare pins
	    switch (propertyIndex) {
	    case 0: // Pin Number
	        rc = s1.getPinNumber().compareTo(s2.getPinNumber());
	        break;
	    case 1: // PTD
	        rc = s1.getModuleName().compareTo(s2.getModuleName());
	        break;
	    case 2: // Signal Name
	        rc = s1.getSignalName().compareTo(s2.getSignalName());
	        break;
	    case 3: // Direction
	        // Numeric fields are compared as numbers, so 9 sorts before 10.
	        rc = Integer.compare(s1.getDirection(), s2.getDirection());
	        break;
	    case 4: // Value
	        rc = Integer.compare(s1.getValue(), s2.getValue());
	        break;
	    case 5: // Pintype
	    	rc = Integer.compare(s1.getPinType(), s2.getPinType());
	        break;
	    case 6: // Datatype
	    	rc = Integer.compare(s1.getDataType(), s2.getDataType());
	        break;
	    // An unknown column index treats all rows as equal, which leaves their order unchanged.
	    default:
	        rc = 0;
	    }
	    
	    // If descending order, flip the direction
	    if (direction == DESCENDING) {
	      // Negating the ascending result gives descending, which is the default for the first
	      // sort.
	      rc = -rc;
	    }

	    return rc;
	  }
}
