/*
 * Logs a throwable as an error status, with its message, under the plug-in ID.
 */
package com.pridefen.debugView;

import com.pridefen.corePlugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Writes to the plug-in's log.
 */
public class PELog {

	public static void logError(Throwable e) {
		// Needs a started plug-in, because getDefault is null otherwise.
		Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
	}
}
