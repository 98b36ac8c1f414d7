package com.pridefen.debugView;

public class CoreDebug {
	
	/**
	 * This is a compile-time constant, so code guarded by it is left out entirely while it is
	 * false.
	 */
	public static final boolean DEBUG = false;
	private static String debugFile = "C:\\Users\\Public\\acme.log";
	
	public static void initialize() {
	}
	
	public static void writeDebug(int index, String msg) {
	}
	
	public static void writeDebugNoLn(int index, String msg) {
	}
	
} //End of Class CoreDebug
