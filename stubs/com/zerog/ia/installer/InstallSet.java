// Plain stand-in for the installer builder's class InstallSet, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer;

public class InstallSet
	extends StandIn
{
	public void setInstallSetName(String v) { set("InstallSetName", v); }
	public String getInstallSetName() { return (String) get("InstallSetName"); }
	public void setShortName(String v) { set("ShortName", v); }
	public void setDescription(String v) { set("Description", v); }
	public void setImagePath(String v) { set("ImagePath", v); }
	public void setImageName(String v) { set("ImageName", v); }
}
