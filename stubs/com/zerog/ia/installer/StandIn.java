// Not a class of the installer builder: the common parent of the plain stand-ins here, which
// exist only so InstallScript compiles and runs. It only keeps what is set, in call order.
package com.zerog.ia.installer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class StandIn
{
	private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
	private final Vector<StandIn> visualChildren = new Vector<StandIn>();
	private final Vector<StandIn> installChildren = new Vector<StandIn>();

	// The key is the setter's name without "set": setProductName("x") stores "ProductName".
	protected void set(String name, Object value) { settings.put(name, value); }
	public Object get(String name) { return settings.get(name); }

	public void setExternalID(String id) { set("ExternalID", id); }
	public void setReferenceName(String name) { set("ReferenceName", name); }

	public void addVisualChild(StandIn child) { visualChildren.addElement(child); }
	public void addInstallChild(StandIn child) { installChildren.addElement(child); }
	public Vector<StandIn> getVisualChildren() { return visualChildren; }
	public Vector<StandIn> getInstallChildren() { return installChildren; }
}
