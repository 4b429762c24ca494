// Plain stand-in for the installer builder's class InstallComplete, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class InstallComplete
	extends Step
{
	public void setDisplayText(String v) { set("DisplayText", v); }
}
