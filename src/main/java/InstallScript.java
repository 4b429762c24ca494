/*
 * Builds the whole configuration of a desktop installer in code and returns its root object.
 * loadScript creates every installer object first, sets its properties, then links the objects
 * into two trees: one through addVisualChild and one through addInstallChild, with many objects
 * appearing in both. The static numIncrements field tells the progress monitor how many steps the
 * script will report, and the method reports that many while restoring directory contents near the
 * end. Any Throwable along the way is printed and the method returns null, so callers must check
 * the result before using it.
 */
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ProgressMonitor;

import java.util.Vector;

/**
 * Keeps no instance state; the factory method and the version fields are all static.
 */
public
class InstallScript
{

/**
 * Each call builds a new graph, because every object is created inside the method and nothing is
 * kept between calls.
 */
public static Installer loadScript(){

try {
	 // This must run before the first updateScriptIncrement call below. numIncrements is read here
	 // as 4, which matches the four update calls made once both trees are linked.
	 ProgressMonitor.setScriptNumIncrements(numIncrements);
	// All objects are created before any setter runs, so later setters and links can refer to any
	// of them regardless of order, as the shortcut does with the executable it targets.
	com.zerog.ia.installer.Installer il_Installer = new com.zerog.ia.installer.Installer();
	com.zerog.ia.installer.InstallSet il_InstallSet = new com.zerog.ia.installer.InstallSet();
	com.zerog.ia.installer.InstallSet il_InstallSet2 = new com.zerog.ia.installer.InstallSet();
	com.zerog.ia.installer.InstallBundle il_InstallBundle = new com.zerog.ia.installer.InstallBundle();
	com.zerog.ia.installer.InstallBundle il_InstallBundle2 = new com.zerog.ia.installer.InstallBundle();
	com.zerog.ia.installer.GhostDirectory il_GhostDirectory = new com.zerog.ia.installer.GhostDirectory();
	// It is declared as a FileAction although it is built as an InstallDirectory, so only
	// FileAction methods are called on it. It takes the UninstallerData destination name and later
	// becomes the visual parent of the uninstaller action.
	com.zerog.ia.installer.FileAction il_FileAction = new com.zerog.ia.installer.actions.InstallDirectory();
	com.zerog.ia.installer.actions.InstallUninstaller il_InstallUninstaller = new com.zerog.ia.installer.actions.InstallUninstaller();
	// This one object is used three ways below: as the installer's wizard executable, as the owner
	// of the launcher property list, and as the shortcut's target.
	com.zerog.ia.installer.actions.MakeExecutable il_MakeExecutable = new com.zerog.ia.installer.actions.MakeExecutable();
	com.zerog.ia.installer.FileAction il_FileAction2 = new com.zerog.ia.installer.actions.InstallFile();
	// This action and the next two InstallDirectory actions are the ones given source folders, and
	// they are the only ones whose contents are restored at the end.
	com.zerog.ia.installer.FileAction il_FileAction3 = new com.zerog.ia.installer.actions.InstallDirectory();
	com.zerog.ia.installer.actions.InstallZipfile il_InstallZipfile = new com.zerog.ia.installer.actions.InstallZipfile();
	com.zerog.ia.installer.FileAction il_FileAction4 = new com.zerog.ia.installer.actions.InstallDirectory();
	com.zerog.ia.installer.FileAction il_FileAction5 = new com.zerog.ia.installer.actions.InstallDirectory();
	com.zerog.ia.installer.GhostDirectory il_GhostDirectory2 = new com.zerog.ia.installer.GhostDirectory();
	com.zerog.ia.installer.actions.CreateShortcut il_CreateShortcut = new com.zerog.ia.installer.actions.CreateShortcut();
	com.zerog.ia.installer.steps.Intro il_Intro = new com.zerog.ia.installer.steps.Intro();
	com.zerog.ia.installer.steps.LicenseAgr il_LicenseAgr = new com.zerog.ia.installer.steps.LicenseAgr();
	com.zerog.ia.installer.steps.ImportantNote il_ImportantNote = new com.zerog.ia.installer.steps.ImportantNote();
	com.zerog.ia.installer.steps.InstallDir il_InstallDir = new com.zerog.ia.installer.steps.InstallDir();
	com.zerog.ia.installer.steps.ShortcutLoc il_ShortcutLoc = new com.zerog.ia.installer.steps.ShortcutLoc();
	com.zerog.ia.installer.steps.ChooseJavaVM il_ChooseJavaVM = new com.zerog.ia.installer.steps.ChooseJavaVM();
	com.zerog.ia.installer.steps.ChooseInstallSet il_ChooseInstallSet = new com.zerog.ia.installer.steps.ChooseInstallSet();
	com.zerog.ia.installer.steps.InstallProgress il_InstallProgress = new com.zerog.ia.installer.steps.InstallProgress();
	com.zerog.ia.installer.steps.InstallComplete il_InstallComplete = new com.zerog.ia.installer.steps.InstallComplete();
	com.zerog.ia.installer.Billboard il_Billboard = new com.zerog.ia.installer.Billboard();
	// Changing which executable the installer uses here does not change the shortcut target set
	// further down. That is a separate reference to the same object.
	il_Installer.setWizardME(il_MakeExecutable);
	il_Installer.setWantWindows(true);
	il_Installer.setWantCdRom(false);
	// The classpath holds action objects rather than path strings: the first ghost directory and
	// the installed jar. Its order here sets the order of the entries.
	Vector classpath = new Vector();
	classpath.addElement(il_GhostDirectory);
	classpath.addElement(il_InstallZipfile);
	il_Installer.setClasspath(classpath);
	// The same product string is repeated as the destination path, installer name, product name,
	// shortcut path, window title, executable name and shortcut name, so a rename has to touch
	// each of them.
	il_Installer.setInstallationDestinationPath("jalriRel");
	il_Installer.setWantSolaris(true);
	il_Installer.setInstallerName("jalriRel_Installer");
	il_Installer.setProductName("jalriRel");
	il_Installer.setShortcutDestinationRelativeToSolaris(995);
	il_Installer.setInstallationDestinationAbsoluteSolaris(false);
	il_Installer.setWantWeb(true);
	il_Installer.setShortcutDestinationRelativeToMacOS(16);
	il_Installer.setInstallationDestinationAbsolute(false);
	il_Installer.setShortcutDestinationRelativeToOS2(16);
	il_Installer.setRulesFailedMessage("The installer has determined that it cannot run on your configuration. It will now quit.");
	il_Installer.setShortcutDestinationPathWin32("jalriRel");
	il_Installer.setWantPureJava(false);
	il_Installer.setShortcutDestinationAbsoluteOS2(false);
	il_Installer.setShortcutDestinationRelativeToWin32(2);
	// This image folder prefix is shared by the splash screen, icons, install set images, the
	// license file and the billboard.
	il_Installer.setUserSplashPath("com/zerog/ia/installer/images/");
	il_Installer.setWantUnInstaller(false);
	il_Installer.setShortcutDestinationAbsoluteWin32(false);
	il_Installer.setDisplayProductName(false);
	il_Installer.setShortcutDestinationAbsoluteMacOS(false);
	il_Installer.setWantOS2NoVM(false);
	il_Installer.setMungeNamesSolaris(true);
	// Only English is added, so the locale list has exactly one entry.
	Vector locales = new Vector();
	locales.addElement("en");
	il_Installer.setLocalesToBuild(locales);
	il_Installer.setWantMacOSNoVM(true);
	il_Installer.setWantMacOS(true);
	il_Installer.setShortcutDestinationPathMacOS("");
	il_Installer.setShortcutDestinationPathOS2("");
	il_Installer.setUserSplashName("Splash.jpg");
	il_Installer.setAllowCustomizeInstallSets(false);
	// The icon binding is given its owning installer first. It is then attached to that installer
	// on the same line as its last path setter.
	com.zerog.ia.installer.util.BindingWin32 win32Icon = new com.zerog.ia.installer.util.BindingWin32();
	win32Icon.setInstaller( il_Installer);
	win32Icon.setSmallIconName("installIconSmall.gif");
	win32Icon.setLargeIconName("installIcon.gif");
	win32Icon.setReferenceName("installIconSmall_gifIcon");
	win32Icon.setSmallIconPath("com/zerog/ia/installer/images/");
	win32Icon.setLargeIconPath("com/zerog/ia/installer/images/");	il_Installer.setInstallerIcon( win32Icon);
	il_Installer.setShortcutDestinationAbsoluteSolaris(false);
	il_Installer.setWantWindowsNoVM(true);
	il_Installer.setShortcutDestinationPathSolaris("");
	// Index 0 lines up with the Typical set, which is the first set added as a child of the
	// installer in both trees.
	il_Installer.setDefaultInstallSetIndex(0);
	il_Installer.setWantUnixNoVM(true);
	il_Installer.setInstallationDestinationRelativeTo(159);
	il_Installer.setInstallerWindowName("jalriRel");
	// A umask of 002 clears only the write bit for others. New files therefore keep group write
	// access unless narrower permissions are set on them.
	il_Installer.setUnixUmask("002");
	// Each object that gets an external ID uses the form Type.N. N runs from 2 to 17 with no
	// repeats across these objects.
	il_Installer.setExternalID("Installer.2");
	// This Typical set ends up holding both bundles in the install tree.
	il_InstallSet.setImagePath("com/zerog/ia/installer/images/");
	il_InstallSet.setDescription("This will install all files for this application.");
	il_InstallSet.setImageName("typicalIcon.gif");
	il_InstallSet.setShortName("Typical");
	il_InstallSet.setInstallSetName("Typical Install");
	il_InstallSet.setExternalID("InstallSet.3");
	// This Minimal set gets only the Application bundle in the install tree, so the Help bundle is
	// left out of it.
	il_InstallSet2.setImagePath("com/zerog/ia/installer/images/");
	il_InstallSet2.setDescription("This will only install the required files for this application.");
	il_InstallSet2.setImageName("minimalIcon.gif");
	il_InstallSet2.setShortName("Minimal");
	il_InstallSet2.setInstallSetName("Minimal Install");
	il_InstallSet2.setExternalID("InstallSet.4");
	// Both bundles describe themselves with text rather than an image, since text is set true and
	// image false on each.
	il_InstallBundle.setBundleName("Application");
	il_InstallBundle.setDescription("This installs the application");
	il_InstallBundle.setShortName("Appl.");
	il_InstallBundle.setDescriptionIsText(true);
	il_InstallBundle.setDescriptionIsImage(false);
	il_InstallBundle.setExternalID("InstallBundle.5");
	il_InstallBundle2.setBundleName("Help");
	il_InstallBundle2.setDescription("This installs the help files");
	il_InstallBundle2.setShortName("Help");
	il_InstallBundle2.setDescriptionIsText(true);
	il_InstallBundle2.setDescriptionIsImage(false);
	il_InstallBundle2.setExternalID("InstallBundle.6");
	// This folder is the visual parent of seven file actions, including the executable and the
	// jar. It is also the first classpath entry.
	il_GhostDirectory.setDestinationFolder(155);
	il_GhostDirectory.setUnixPermissions("775");
	il_GhostDirectory.setOverrideUnixPermissions(false);
	// The octal 775 gives owner and group full access and others read and execute; the same value
	// is used for every directory here.
	il_FileAction.setUnixPermissions("775");
	il_FileAction.setOverrideUnixPermissions(false);
	il_FileAction.setDestinationName("UninstallerData");
	// These settings apply to an action that sits visually under the UninstallerData folder
	// action.
	il_InstallUninstaller.setIsDefault(true);
	il_InstallUninstaller.setUninstallOtherFiles(false);
	il_InstallUninstaller.setUnixPermissions("777");
	il_InstallUninstaller.setOverrideUnixPermissions(false);
	il_InstallUninstaller.setDestinationName("Uninstall jalriRel");
	// The octal 777 gives read, write and execute to everyone. Here it is paired with the
	// uninstaller, the launcher executable and the shortcut, while plain files get 664.
	il_MakeExecutable.setUnixPermissions("777");
	il_MakeExecutable.setOverrideUnixPermissions(false);
	// Twelve property entries are built one after another, each with a reference name, value,
	// property name and comment. They are added in the order of their numbered reference names,
	// from 1 to 12.
	Vector launcherProperties = new Vector();
	com.zerog.ia.installer.util.PropertyData msVmVersionProperty = new com.zerog.ia.installer.util.PropertyData();
	msVmVersionProperty.setReferenceName("eChemdata1");
	// The minimum version is stored as a string, like every other property value here.
	msVmVersionProperty.setPropertyValue("2750");
	msVmVersionProperty.setPropertyName("lax.nl.win32.microsoftvm.min.version");
	msVmVersionProperty.setPropertyComment("The minimum version of Microsoft's VM this launcher will run with");
	launcherProperties.addElement(msVmVersionProperty);
	com.zerog.ia.installer.util.PropertyData installDirProperty = new com.zerog.ia.installer.util.PropertyData();
	installDirProperty.setReferenceName("eChemdata2");
	// Dollar-delimited tokens such as this one are stored as written rather than as literal paths;
	// the classpath and command line properties use the same form.
	installDirProperty.setPropertyValue("$USER_INSTALL_DIR$");
	installDirProperty.setPropertyName("lax.root.install.dir");
	installDirProperty.setPropertyComment("path to the installdir magic folder");
	launcherProperties.addElement(installDirProperty);
	com.zerog.ia.installer.util.PropertyData vmNotLoadedProperty = new com.zerog.ia.installer.util.PropertyData();
	vmNotLoadedProperty.setReferenceName("eChemdata3");
	// This text names the runtimes that satisfy the other properties' checks, so it has to change
	// along with the version and VM list values.
	vmNotLoadedProperty.setPropertyValue("The application either could not find a Java VM, or the Java VM on this system is too old. The application requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java");
	vmNotLoadedProperty.setPropertyName("lax.nl.message.vm.not.loaded");
	vmNotLoadedProperty.setPropertyComment("text to show the user in a dialog if NO VM can be found.");
	launcherProperties.addElement(vmNotLoadedProperty);
	com.zerog.ia.installer.util.PropertyData classPathProperty = new com.zerog.ia.installer.util.PropertyData();
	classPathProperty.setReferenceName("eChemdata4");
	classPathProperty.setPropertyValue("$IA_CLASSPATH$");
	classPathProperty.setPropertyName("lax.class.path");
	classPathProperty.setPropertyComment(
"the Java classpath necessary to run this application\nCan be separated by colons or semicolons");
	launcherProperties.addElement(classPathProperty);
	com.zerog.ia.installer.util.PropertyData laxVersionProperty = new com.zerog.ia.installer.util.PropertyData();
	laxVersionProperty.setReferenceName("eChemdata5");
	laxVersionProperty.setPropertyValue("2.5");
	laxVersionProperty.setPropertyName("lax.version");
	laxVersionProperty.setPropertyComment("version of LaunchAnywhere that created this properties file");
	launcherProperties.addElement(laxVersionProperty);
	com.zerog.ia.installer.util.PropertyData validVmListProperty = new com.zerog.ia.installer.util.PropertyData();
	validVmListProperty.setReferenceName("eChemdata6");
	// The value uses spaces as separators, which is one of the two delimiters allowed by the
	// property's own comment text.
	validVmListProperty.setPropertyValue("JDK JRE MSJ MRJ");
	validVmListProperty.setPropertyName("lax.nl.valid.vm.list");
	validVmListProperty.setPropertyComment(
"a string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\nif the native launcher cannot find the current vm,\nit will search for ones in this list");
	launcherProperties.addElement(validVmListProperty);
	com.zerog.ia.installer.util.PropertyData stderrProperty = new com.zerog.ia.installer.util.PropertyData();
	stderrProperty.setReferenceName("eChemdata7");
	// The value is left empty, which by the property's comment text means no stderr output is
	// kept; stdout below is set the same way.
	stderrProperty.setPropertyValue("");
	stderrProperty.setPropertyName("lax.stderr.redirect");
	stderrProperty.setPropertyComment(
"leave blank for no output, \"console\" to send to a console window,\nand any path to a file to save to a file");
	launcherProperties.addElement(stderrProperty);
	com.zerog.ia.installer.util.PropertyData userDirProperty = new com.zerog.ia.installer.util.PropertyData();
	userDirProperty.setReferenceName("eChemdata8");
	// A dot, by the property's comment text, is a relative path and so resolves against the
	// launcher's own location.
	userDirProperty.setPropertyValue(".");
	userDirProperty.setPropertyName("lax.user.dir");
	userDirProperty.setPropertyComment(
"left blank, this property will cause the native launcher to not\nalter the platform default behavior for setting the user dir.\nTo override this you may set this property to a relative or absolute path.\nRelative paths are relative to the launcher.");
	launcherProperties.addElement(userDirProperty);
	com.zerog.ia.installer.util.PropertyData mainClassProperty = new com.zerog.ia.installer.util.PropertyData();
	mainClassProperty.setReferenceName("eChemdata9");
	// Together with the main method property below, this names the entry point the launcher
	// invokes.
	mainClassProperty.setPropertyValue("jalriRel.jalriRelApplication");
	mainClassProperty.setPropertyName("lax.main.class");
	mainClassProperty.setPropertyComment("the class that contains the main method for the application");
	launcherProperties.addElement(mainClassProperty);
	com.zerog.ia.installer.util.PropertyData commandLineArgsProperty = new com.zerog.ia.installer.util.PropertyData();
	commandLineArgsProperty.setReferenceName("eChemdata10");
	commandLineArgsProperty.setPropertyValue("$CMD_LINE_ARGUMENTS$");
	commandLineArgsProperty.setPropertyName("lax.command.line.args");
	commandLineArgsProperty.setPropertyComment(
"what will be passed to the main method -- be sure to quote arguments with spaces in them");
	launcherProperties.addElement(commandLineArgsProperty);
	com.zerog.ia.installer.util.PropertyData stdoutProperty = new com.zerog.ia.installer.util.PropertyData();
	stdoutProperty.setReferenceName("eChemdata11");
	stdoutProperty.setPropertyValue("");
	stdoutProperty.setPropertyName("lax.stdout.redirect");
	stdoutProperty.setPropertyComment(
"leave blank for no output, \"console\" to send to a console window,\nand any any path to a file to save to a file");
	launcherProperties.addElement(stdoutProperty);
	com.zerog.ia.installer.util.PropertyData mainMethodProperty = new com.zerog.ia.installer.util.PropertyData();
	mainMethodProperty.setReferenceName("eChemdata12");
	mainMethodProperty.setPropertyValue("main");
	mainMethodProperty.setPropertyName("lax.main.method");
	mainMethodProperty.setPropertyComment("the method in the main class that will be invoked");
	// The list is attached to the executable only after all twelve entries are added, on the same
	// line as the last add.
	launcherProperties.addElement(mainMethodProperty);	il_MakeExecutable.setPropertyList( launcherProperties);
	// The launcher's destination name matches the shortcut's name set further down.
	il_MakeExecutable.setDestinationName("jalriRel");
	il_MakeExecutable.setExternalID("MakeExecutable.16");
	// The octal 664 gives owner and group read and write and others read only, the setting used
	// for the data file and the jar.
	il_FileAction2.setUnixPermissions("664");
	il_FileAction2.setSourceName("jalrirel-database.txt");
	il_FileAction2.setOverrideUnixPermissions(false);
	// Every source path below names this same folder, with its backslashes escaped, so moving the
	// build output means changing each of them.
	il_FileAction2.setSourcePath("C:\\build\\eChem\\");
	il_FileAction2.setDestinationName("jalrirel-database.txt");
	il_FileAction3.setUnixPermissions("775");
	// This folder and the fragments and data folders below are copied by folder name; their
	// contents are restored by the calls near the end.
	il_FileAction3.setSourceName("samples");
	il_FileAction3.setOverrideUnixPermissions(false);
	il_FileAction3.setSourcePath("C:\\build\\eChem\\");
	il_FileAction3.setDestinationName("samples");
	il_InstallZipfile.setUnixPermissions("664");
	il_InstallZipfile.setSourceName("jalriRel.jar");
	il_InstallZipfile.setOverrideUnixPermissions(false);
	il_InstallZipfile.setSingleItem(false);
	il_InstallZipfile.setSourcePath("C:\\build\\eChem\\");
	il_InstallZipfile.setDestinationName("jalriRel.jar");
	il_FileAction4.setUnixPermissions("775");
	il_FileAction4.setSourceName("fragments");
	il_FileAction4.setOverrideUnixPermissions(false);
	il_FileAction4.setSourcePath("C:\\build\\eChem\\");
	il_FileAction4.setDestinationName("fragments");
	il_FileAction5.setUnixPermissions("775");
	il_FileAction5.setSourceName("data");
	il_FileAction5.setOverrideUnixPermissions(false);
	il_FileAction5.setSourcePath("C:\\build\\eChem\\");
	il_FileAction5.setDestinationName("data");
	// This second folder is the visual parent of only the shortcut.
	il_GhostDirectory2.setDestinationFolder(158);
	il_GhostDirectory2.setUnixPermissions("775");
	il_GhostDirectory2.setOverrideUnixPermissions(false);
	// The shortcut points at the executable object rather than at a path, and its working
	// directory and arguments are both empty.
	il_CreateShortcut.setTargetAction( il_MakeExecutable);
	il_CreateShortcut.setUnixPermissions("777");
	il_CreateShortcut.setWorkingDir("");
	il_CreateShortcut.setOverrideUnixPermissions(false);
	il_CreateShortcut.setDestinationName("jalriRel");
	il_CreateShortcut.setArgs("");
	il_CreateShortcut.setExternalID("CreateShortcut.17");
	// Of the nine panels, only Intro, InstallDir, InstallProgress and InstallComplete are enabled;
	// the other five are configured but disabled.
	il_Intro.setEnabled(true);
	il_Intro.setTitle("Introduction");
	il_Intro.setDisplayText("InstallAnywhere will guide you through the installation of your application.\n\nUse the \"Next\" button to proceed to the next screen. If you want to change something in a previous screen, click the \"Previous\" button. You may quit the installer at any time by clicking the \"Exit Install\" button.");
	il_Intro.setReferenceName("intro");
	il_Intro.setExternalID("Intro.7");
	il_LicenseAgr.setPath("com/zerog/ia/installer/images/");
	// The license is agreed by default although its panel is disabled, and it reads its file from
	// the shared image folder.
	il_LicenseAgr.setAgreeWithLicenseByDefault(true);
	il_LicenseAgr.setEnabled(false);
	il_LicenseAgr.setTitle("License Agreement");
	il_LicenseAgr.setReferenceName("license");
	il_LicenseAgr.setFileName("jreLicense.txt");
	il_LicenseAgr.setExternalID("LicenseAgr.8");
	il_ImportantNote.setEnabled(false);
	il_ImportantNote.setTitle("Important Information");
	il_ImportantNote.setReferenceName("note");
	il_ImportantNote.setExternalID("ImportantNote.9");
	il_InstallDir.setEnabled(true);
	il_InstallDir.setTitle("Choose Install Folder");
	il_InstallDir.setReferenceName("setDir");
	il_InstallDir.setExternalID("InstallDir.10");
	// Each platform gets its own title for this panel, and the generic title matches the Win32
	// one.
	il_ShortcutLoc.setOs2Title("Choose Shadow Location");
	il_ShortcutLoc.setEnabled(false);
	il_ShortcutLoc.setSolarisTitle("Choose Link Location");
	il_ShortcutLoc.setTitle("Choose Shortcut Location");
	il_ShortcutLoc.setWin32Title("Choose Shortcut Location");
	il_ShortcutLoc.setReferenceName("shortcut");
	il_ShortcutLoc.setMacOSTitle("Choose Alias Location");
	il_ShortcutLoc.setExternalID("ShortcutLoc.11");
	il_ChooseJavaVM.setEnabled(false);
	// The VM choice options allow a JRE or JDK but not the other vendor's VM; the panel itself is
	// disabled.
	il_ChooseJavaVM.setUserHasVMChoice(true);
	il_ChooseJavaVM.setTitle("Choose Java Virtual Machine");
	il_ChooseJavaVM.setCanUseJRE(true);
	il_ChooseJavaVM.setCanUseMicrosoft(false);
	il_ChooseJavaVM.setCanUseJDK(true);
	il_ChooseJavaVM.setReferenceName("vm");
	il_ChooseJavaVM.setExternalID("ChooseJavaVM.12");
	// With this panel disabled, customizing turned off and the default index at 0, the Typical set
	// is the one preselected.
	il_ChooseInstallSet.setEnabled(false);
	il_ChooseInstallSet.setTitle("Choose Install Set");
	il_ChooseInstallSet.setReferenceName("chooseSet");
	il_ChooseInstallSet.setExternalID("ChooseInstallSet.13");
	il_InstallProgress.setEnabled(true);
	il_InstallProgress.setTitle("jalriRel");
	// The values 2 and 0 are passed through without any other use in this method.
	il_InstallProgress.setMinTimePerBillboard(2);
	il_InstallProgress.setReferenceName("progress");
	il_InstallProgress.setBillboardStrategy(0);
	il_InstallComplete.setEnabled(true);
	il_InstallComplete.setTitle("Install Complete");
	il_InstallComplete.setDisplayText("Congratulations! The installation is\ncomplete. Press \"Done\" to quit\nthe installer.");
	il_InstallComplete.setReferenceName("complete");
	il_InstallComplete.setExternalID("InstallComplete.14");
	// This billboard is both a direct visual child of the installer and an install child of each
	// bundle.
	il_Billboard.setImagePath("com/zerog/ia/installer/images/");
	il_Billboard.setImageName("BillboardGen.gif");
	il_Billboard.setExternalID("Billboard.15");
	// The installer gets sixteen direct visual children: two sets, two bundles, two ghost folders,
	// nine panels and the billboard.
	il_Installer.addVisualChild( il_InstallSet);
	il_Installer.addVisualChild( il_InstallSet2);
	il_Installer.addVisualChild( il_InstallBundle);
	il_Installer.addVisualChild( il_InstallBundle2);
	il_Installer.addVisualChild( il_GhostDirectory);
	il_Installer.addVisualChild( il_GhostDirectory2);
	il_Installer.addVisualChild( il_Intro);
	il_Installer.addVisualChild( il_LicenseAgr);
	il_Installer.addVisualChild( il_ImportantNote);
	il_Installer.addVisualChild( il_InstallDir);
	il_Installer.addVisualChild( il_ShortcutLoc);
	il_Installer.addVisualChild( il_ChooseJavaVM);
	il_Installer.addVisualChild( il_ChooseInstallSet);
	il_Installer.addVisualChild( il_InstallProgress);
	il_Installer.addVisualChild( il_InstallComplete);
	il_Installer.addVisualChild( il_Billboard);
	// File actions hang under the two ghost folders. The uninstaller is nested one level deeper,
	// under the UninstallerData folder action.
	il_GhostDirectory.addVisualChild( il_FileAction);
	il_GhostDirectory.addVisualChild( il_MakeExecutable);
	il_GhostDirectory.addVisualChild( il_FileAction2);
	il_GhostDirectory.addVisualChild( il_FileAction3);
	il_GhostDirectory.addVisualChild( il_InstallZipfile);
	il_GhostDirectory.addVisualChild( il_FileAction4);
	il_GhostDirectory.addVisualChild( il_FileAction5);
	il_FileAction.addVisualChild( il_InstallUninstaller);
	il_GhostDirectory2.addVisualChild( il_CreateShortcut);
	// In the install tree, the same Application bundle object sits under both sets rather than a
	// copy of it.
	il_Installer.addInstallChild( il_InstallSet);
	il_Installer.addInstallChild( il_InstallSet2);
	il_InstallSet.addInstallChild( il_InstallBundle);
	il_InstallSet.addInstallChild( il_InstallBundle2);
	il_InstallSet2.addInstallChild( il_InstallBundle);
	// Both bundles list the same ten children in the same order, so each action object is shared
	// by the two bundles.
	il_InstallBundle.addInstallChild( il_Billboard);
	il_InstallBundle.addInstallChild( il_FileAction);
	il_InstallBundle.addInstallChild( il_InstallUninstaller);
	il_InstallBundle.addInstallChild( il_MakeExecutable);
	il_InstallBundle.addInstallChild( il_CreateShortcut);
	il_InstallBundle.addInstallChild( il_FileAction2);
	il_InstallBundle.addInstallChild( il_FileAction3);
	il_InstallBundle.addInstallChild( il_InstallZipfile);
	il_InstallBundle.addInstallChild( il_FileAction4);
	il_InstallBundle.addInstallChild( il_FileAction5);
	il_InstallBundle2.addInstallChild( il_Billboard);
	il_InstallBundle2.addInstallChild( il_FileAction);
	il_InstallBundle2.addInstallChild( il_InstallUninstaller);
	il_InstallBundle2.addInstallChild( il_MakeExecutable);
	il_InstallBundle2.addInstallChild( il_CreateShortcut);
	il_InstallBundle2.addInstallChild( il_FileAction2);
	il_InstallBundle2.addInstallChild( il_FileAction3);
	il_InstallBundle2.addInstallChild( il_InstallZipfile);
	il_InstallBundle2.addInstallChild( il_FileAction4);
	il_InstallBundle2.addInstallChild( il_FileAction5);
	// There are four progress calls in all: one before the first restore and one after each of the
	// three restores, which equals numIncrements. Adding or removing a call means changing that
	// field.
	ProgressMonitor.updateScriptIncrement();
	il_FileAction3.restoreContents();
	ProgressMonitor.updateScriptIncrement();
	il_FileAction4.restoreContents();
	ProgressMonitor.updateScriptIncrement();
	il_FileAction5.restoreContents();
	ProgressMonitor.updateScriptIncrement();

		il_Installer.setAuthorization(new byte[] {
0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		// The build info is static, and with the current field it reads 2.5.2 Standard Edition
		// Build 375.
		Installer.setScriptBuildInfo((scriptVersion + " Build 375"));
		
// The loader ID is set last, after every object is configured and linked.
il_Installer.getExternalPropertyLoader().setID(17);
	return il_Installer;
  }catch(Throwable e){
    System.out.println("Error or exception in the Script: ");
    e.printStackTrace();
    return null;
  }
}

/**
 * This field is public and not final, so any code that changes it before loadScript runs alters
 * the build info string.
 */
public static String scriptVersion = "2.5.2 Standard Edition";
/**
 * These three fields repeat the numeric parts of scriptVersion: 2, 5 and 2.
 */
public static int majorVersion = 2;
public static int minorVersion = 5;
public static int revisionVersion = 2;
/**
 * This value must equal the number of updateScriptIncrement calls in loadScript. It is read once,
 * at the start of that method.
 */
public static int numIncrements = 4;

}
