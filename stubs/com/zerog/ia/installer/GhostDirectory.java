// Plain stand-in for the installer builder's class GhostDirectory, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer;

public class GhostDirectory
	extends FileAction
{
	public void setDestinationFolder(int v) { set("DestinationFolder", v); }
}
