// Plain stand-in for the installer builder's class LicenseAgr, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class LicenseAgr
	extends Step
{
	public void setPath(String v) { set("Path", v); }
	public void setFileName(String v) { set("FileName", v); }
	public void setAgreeWithLicenseByDefault(boolean v) { set("AgreeWithLicenseByDefault", v); }
}
