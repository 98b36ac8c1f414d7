/*
 * Shared preference key names, plus the host operating system name read once.
 */
package com.pridefen.forms;

public interface IPEKeys
{
	//** Preference Object Named Keys **
	
	String RS08 = "rs08";
	String HCS08 = "hcs08";
	String ARM = "arm";
	String CFV1 = "cfv1";
	String PPC = "ppc";
	String OS_NAME = System.getProperty("os.name");
}
