// Plain stand-in for the installer builder's class InstallDir, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class InstallDir
	extends Step
{
}
