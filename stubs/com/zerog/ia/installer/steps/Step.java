// Not a class of the installer builder: the common parent of the plain step stand-ins here,
// which exist only so InstallScript compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.StandIn;

public class Step
	extends StandIn
{
	public void setEnabled(boolean v) { set("Enabled", v); }
	public boolean isEnabled() { return Boolean.TRUE.equals(get("Enabled")); }
	public void setTitle(String v) { set("Title", v); }
	public String getTitle() { return (String) get("Title"); }
}
