// Plain stand-in for the installer builder's class FileAction, used only so InstallScript
// compiles and runs. It only keeps what is set; it copies and reads no files.
package com.zerog.ia.installer;

public class FileAction
	extends StandIn
{
	public void setSourcePath(String v) { set("SourcePath", v); }
	public void setSourceName(String v) { set("SourceName", v); }
	public void setDestinationName(String v) { set("DestinationName", v); }
	public String getDestinationName() { return (String) get("DestinationName"); }
	public void setUnixPermissions(String v) { set("UnixPermissions", v); }
	public void setOverrideUnixPermissions(boolean v) { set("OverrideUnixPermissions", v); }

	// Only records the call; the source folder is not read.
	public void restoreContents() { set("ContentsRestored", true); }
}
