// Plain stand-in for the installer builder's class ImportantNote, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer.steps;

public class ImportantNote
	extends Step
{
}
