// Plain stand-in for the installer builder's class PropertyData, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.StandIn;

public class PropertyData
	extends StandIn
{
	public void setPropertyName(String v) { set("PropertyName", v); }
	public String getPropertyName() { return (String) get("PropertyName"); }
	public void setPropertyValue(String v) { set("PropertyValue", v); }
	public String getPropertyValue() { return (String) get("PropertyValue"); }
	public void setPropertyComment(String v) { set("PropertyComment", v); }
}
