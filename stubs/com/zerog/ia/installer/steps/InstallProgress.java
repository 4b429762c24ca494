// Plain stand-in for the installer builder's class InstallProgress, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class InstallProgress
	extends Step
{
	public void setMinTimePerBillboard(int v) { set("MinTimePerBillboard", v); }
	public void setBillboardStrategy(int v) { set("BillboardStrategy", v); }
}
