// Plain stand-in for the installer builder's class ShortcutLoc, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class ShortcutLoc
	extends Step
{
	public void setWin32Title(String v) { set("Win32Title", v); }
	public void setMacOSTitle(String v) { set("MacOSTitle", v); }
	public void setSolarisTitle(String v) { set("SolarisTitle", v); }
	public void setOs2Title(String v) { set("Os2Title", v); }
}
