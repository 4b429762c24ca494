// Plain stand-in for the installer builder's class Installer, used only so InstallScript
// compiles and runs. It only keeps what is set.
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;

import java.util.Vector;

public class Installer
	extends StandIn
{
	private static String scriptBuildInfo;
	private final ExternalPropertyLoader externalPropertyLoader = new ExternalPropertyLoader();

	public static class ExternalPropertyLoader
	{
		// nothing reads the ID, so it is not kept
		public void setID(int inID) { }
	}

	public static void setScriptBuildInfo(String info) { scriptBuildInfo = info; }
	public static String getScriptBuildInfo() { return scriptBuildInfo; }
	public ExternalPropertyLoader getExternalPropertyLoader() { return externalPropertyLoader; }

	public void setProductName(String v) { set("ProductName", v); }
	public String getProductName() { return (String) get("ProductName"); }
	public void setWizardME(MakeExecutable v) { set("WizardME", v); }
	public MakeExecutable getWizardME() { return (MakeExecutable) get("WizardME"); }

	public void setClasspath(Vector<?> v) { set("Classpath", v); }
	public void setLocalesToBuild(Vector<?> v) { set("LocalesToBuild", v); }
	public void setInstallerIcon(BindingWin32 v) { set("InstallerIcon", v); }
	public void setAuthorization(byte[] v) { set("Authorization", v); }
	public void setDefaultInstallSetIndex(int v) { set("DefaultInstallSetIndex", v); }
	public void setInstallerName(String v) { set("InstallerName", v); }
	public void setInstallerWindowName(String v) { set("InstallerWindowName", v); }
	public void setDisplayProductName(boolean v) { set("DisplayProductName", v); }
	public void setRulesFailedMessage(String v) { set("RulesFailedMessage", v); }
	public void setUserSplashPath(String v) { set("UserSplashPath", v); }
	public void setUserSplashName(String v) { set("UserSplashName", v); }
	public void setAllowCustomizeInstallSets(boolean v) { set("AllowCustomizeInstallSets", v); }
	public void setUnixUmask(String v) { set("UnixUmask", v); }
	public void setMungeNamesSolaris(boolean v) { set("MungeNamesSolaris", v); }

	public void setWantWindows(boolean v) { set("WantWindows", v); }
	public void setWantWindowsNoVM(boolean v) { set("WantWindowsNoVM", v); }
	public void setWantMacOS(boolean v) { set("WantMacOS", v); }
	public void setWantMacOSNoVM(boolean v) { set("WantMacOSNoVM", v); }
	public void setWantSolaris(boolean v) { set("WantSolaris", v); }
	public void setWantUnixNoVM(boolean v) { set("WantUnixNoVM", v); }
	public void setWantOS2NoVM(boolean v) { set("WantOS2NoVM", v); }
	public void setWantPureJava(boolean v) { set("WantPureJava", v); }
	public void setWantWeb(boolean v) { set("WantWeb", v); }
	public void setWantCdRom(boolean v) { set("WantCdRom", v); }
	public void setWantUnInstaller(boolean v) { set("WantUnInstaller", v); }

	public void setInstallationDestinationPath(String v) { set("InstallationDestinationPath", v); }
	public void setInstallationDestinationRelativeTo(int v) { set("InstallationDestinationRelativeTo", v); }
	public void setInstallationDestinationAbsolute(boolean v) { set("InstallationDestinationAbsolute", v); }
	public void setInstallationDestinationAbsoluteSolaris(boolean v) { set("InstallationDestinationAbsoluteSolaris", v); }

	public void setShortcutDestinationPathWin32(String v) { set("ShortcutDestinationPathWin32", v); }
	public void setShortcutDestinationPathMacOS(String v) { set("ShortcutDestinationPathMacOS", v); }
	public void setShortcutDestinationPathSolaris(String v) { set("ShortcutDestinationPathSolaris", v); }
	public void setShortcutDestinationPathOS2(String v) { set("ShortcutDestinationPathOS2", v); }
	public void setShortcutDestinationRelativeToWin32(int v) { set("ShortcutDestinationRelativeToWin32", v); }
	public void setShortcutDestinationRelativeToMacOS(int v) { set("ShortcutDestinationRelativeToMacOS", v); }
	public void setShortcutDestinationRelativeToSolaris(int v) { set("ShortcutDestinationRelativeToSolaris", v); }
	public void setShortcutDestinationRelativeToOS2(int v) { set("ShortcutDestinationRelativeToOS2", v); }
	public void setShortcutDestinationAbsoluteWin32(boolean v) { set("ShortcutDestinationAbsoluteWin32", v); }
	public void setShortcutDestinationAbsoluteMacOS(boolean v) { set("ShortcutDestinationAbsoluteMacOS", v); }
	public void setShortcutDestinationAbsoluteSolaris(boolean v) { set("ShortcutDestinationAbsoluteSolaris", v); }
	public void setShortcutDestinationAbsoluteOS2(boolean v) { set("ShortcutDestinationAbsoluteOS2", v); }
}
