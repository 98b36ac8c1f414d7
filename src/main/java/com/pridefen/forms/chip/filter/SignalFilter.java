package com.pridefen.forms.chip.filter;

import com.pridefen.forms.chip.Signal;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

// Filter for searching
public class SignalFilter extends ViewerFilter {
	
	/**
	 * Null until setSearchText is called, so every row is shown until then.
	 */
	private String searchString;

	/**
	 * Whether searchString is a valid regular expression, checked once when the text is set.
	 */
	private boolean searchStringValid = true;

	/**
	 * The text is used as a regular expression, so "." or "(" keep their regex meaning. The
	 * wrapping is needed because matches() must cover the whole string.
	 */
	public void setSearchText(String s) {
		// Search for keyword anywhere in the string
		this.searchString = ".*" + s + ".*";
		// Text that is no valid regular expression, such as an unclosed "(", matches no row.
		try {
			Pattern.compile(searchString);
			searchStringValid = true;
		} catch (PatternSyntaxException e) {
			searchStringValid = false;
		}
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		// Check if the string is empty
		if (searchString == null || searchString.length() == 0) {
			return true;
		}
		
		
		// A row is shown if its name, pin number text or pin name matches.
		if (!searchStringValid) {
			return false;
		}
		Signal s = (Signal)element;
		
		// Search by text (case sensitive)
		if (s.getSignalName().matches(searchString)) {
			return true;
		}
		// Search by PINnum
		if (s.getPinNumber().toString().matches(searchString)) {
			return true;
		}
		// Search by PTD
		if (s.getModuleName().matches(searchString)) {
			return true;
		}
		return false;
	}

}
