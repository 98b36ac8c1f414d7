/*
 * Checked exception with a message, thrown by JLink when a packet cannot be read or written.
 */
package com.pridefen.corePlugin;

@SuppressWarnings("serial")
public class PException extends Exception{

	public PException(String exceptionReason) {
		super(exceptionReason);
	}
}
