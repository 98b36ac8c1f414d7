/*
 * Appends debug text to a fixed log file only while the DEBUG constant is true; otherwise every
 * method does nothing. initialize deletes the file, and each write reopens it in append mode.
 */
package com.pridefen.debugView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CoreDebug {
	
	public static final boolean DEBUG = false;
	private static String debugFile = "C:\\Users\\Public\\acme.log";
	
	/**
	 * Starts the debug file afresh.
	 */
	public static void initialize() {
		if (DEBUG) {
			new File(debugFile).delete();
		}
	}
	
	public static void writeDebug(int index, String msg) {
		writeDebugNoLn(index, msg + System.lineSeparator());
	}
	
	public static void writeDebugNoLn(int index, String msg) {
		if (DEBUG) {
			// Opening per call in append mode keeps earlier entries and closes the file even when
			// write throws.
			try (FileWriter writer = new FileWriter(debugFile, true)) {
				writer.write(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
} //End of Class CoreDebug
