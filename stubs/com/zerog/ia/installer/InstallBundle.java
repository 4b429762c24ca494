// Plain stand-in for the installer builder's class InstallBundle, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer;

public class InstallBundle
	extends StandIn
{
	public void setBundleName(String v) { set("BundleName", v); }
	public String getBundleName() { return (String) get("BundleName"); }
	public void setShortName(String v) { set("ShortName", v); }
	public void setDescription(String v) { set("Description", v); }
	public void setDescriptionIsText(boolean v) { set("DescriptionIsText", v); }
	public void setDescriptionIsImage(boolean v) { set("DescriptionIsImage", v); }
}
