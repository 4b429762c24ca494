// Plain stand-in for the installer builder's class MakeExecutable, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

import java.util.Vector;

public class MakeExecutable
	extends FileAction
{
	public void setPropertyList(Vector<?> v) { set("PropertyList", v); }
	public Vector<?> getPropertyList() { return (Vector<?>) get("PropertyList"); }
}
