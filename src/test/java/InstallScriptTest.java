/*
 * Builds the installer with InstallScript.loadScript() and checks its shape. It has two install
 * sets: the typical one holds the Application and Help bundles, and the minimal one holds only the
 * same Application bundle. Each bundle of the typical set holds ten children. The wizard's twelve
 * properties include lax.main.class, which must name the application's main class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.StandIn;
import com.zerog.ia.installer.util.PropertyData;

import java.util.Vector;

import org.junit.Test;

/**
 * Checks what InstallScript.loadScript() builds, on the stand-in classes under stubs/.
 */
public class InstallScriptTest
{
	@Test
	public void loadScriptBuildsTheInstallerWhoseLauncherStartsTheApplication()
	{
		Installer installer = InstallScript.loadScript();
		// loadScript() returns null instead of throwing when it fails, so this check comes first
		// and gives a readable message.
		assertNotNull("loadScript() caught a failure and returned null", installer);
		assertEquals("jalriRel", installer.getProductName());

		Vector<StandIn> sets = installer.getInstallChildren();
		assertEquals(2, sets.size());
		InstallSet typical = (InstallSet) sets.get(0);
		InstallSet minimal = (InstallSet) sets.get(1);
		assertEquals("Typical Install", typical.getInstallSetName());
		assertEquals("Minimal Install", minimal.getInstallSetName());
		assertEquals(2, typical.getInstallChildren().size());
		assertEquals("Application", ((InstallBundle) typical.getInstallChildren().get(0)).getBundleName());
		assertEquals("Help", ((InstallBundle) typical.getInstallChildren().get(1)).getBundleName());
		assertEquals(1, minimal.getInstallChildren().size());
		// The minimal set reuses the typical set's first bundle, so both sets install the same
		// Application files.
		assertEquals(typical.getInstallChildren().get(0), minimal.getInstallChildren().get(0));
		for (StandIn bundle : typical.getInstallChildren())
		{
			assertEquals(10, bundle.getInstallChildren().size());
		}

		Vector<?> properties = installer.getWizardME().getPropertyList();
		// If no property is named lax.main.class, mainClass stays null and the last assertion
		// fails.
		assertEquals(12, properties.size());
		String mainClass = null;
		for (Object property : properties)
		{
			PropertyData data = (PropertyData) property;
			if (data.getPropertyName().equals("lax.main.class"))
			{
				mainClass = data.getPropertyValue();
			}
		}
		assertEquals("jalriRel.jalriRelApplication", mainClass);
	}
}
