// Plain stand-in for the installer builder's class InstallUninstaller, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

public class InstallUninstaller
	extends FileAction
{
	public void setIsDefault(boolean v) { set("IsDefault", v); }
	public void setUninstallOtherFiles(boolean v) { set("UninstallOtherFiles", v); }
}
