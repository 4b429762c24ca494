// Plain stand-in for the installer builder's class ChooseJavaVM, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class ChooseJavaVM
	extends Step
{
	public void setUserHasVMChoice(boolean v) { set("UserHasVMChoice", v); }
	public void setCanUseJRE(boolean v) { set("CanUseJRE", v); }
	public void setCanUseJDK(boolean v) { set("CanUseJDK", v); }
	public void setCanUseMicrosoft(boolean v) { set("CanUseMicrosoft", v); }
}
