// Plain stand-in for the installer builder's class CreateShortcut, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

public class CreateShortcut
	extends FileAction
{
	public void setTargetAction(FileAction v) { set("TargetAction", v); }
	public void setWorkingDir(String v) { set("WorkingDir", v); }
	public void setArgs(String v) { set("Args", v); }
}
