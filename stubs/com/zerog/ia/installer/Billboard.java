// Plain stand-in for the installer builder's class Billboard, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer;

public class Billboard
	extends StandIn
{
	public void setImagePath(String v) { set("ImagePath", v); }
	public void setImageName(String v) { set("ImageName", v); }
}
