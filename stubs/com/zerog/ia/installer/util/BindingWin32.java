// Plain stand-in for the installer builder's class BindingWin32, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.StandIn;

public class BindingWin32
	extends StandIn
{
	public void setInstaller(Installer v) { set("Installer", v); }
	public void setSmallIconPath(String v) { set("SmallIconPath", v); }
	public void setSmallIconName(String v) { set("SmallIconName", v); }
	public void setLargeIconPath(String v) { set("LargeIconPath", v); }
	public void setLargeIconName(String v) { set("LargeIconName", v); }
}
