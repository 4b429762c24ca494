// Plain stand-in for the installer builder's class ProgressMonitor, used only so InstallScript
// compiles and runs. It only counts: it shows no progress.
package com.zerog.ia.installer.util;

public class ProgressMonitor
{
	private static int scriptNumIncrements;
	private static int scriptIncrements;

	// Setting the total starts a new count, so each loadScript() call counts from 0.
	public static void setScriptNumIncrements(int total)
	{
		scriptNumIncrements = total;
		scriptIncrements = 0;
	}

	public static void updateScriptIncrement() { scriptIncrements++; }
	public static int getScriptNumIncrements() { return scriptNumIncrements; }
	public static int getScriptIncrements() { return scriptIncrements; }
}
