// Plain stand-in for the installer builder's class InstallZipfile, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

public class InstallZipfile
	extends FileAction
{
	public void setSingleItem(boolean v) { set("SingleItem", v); }
}
