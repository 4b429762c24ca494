/*
 * Loads the installer configuration through InstallScript.loadScript and prints it in five passes
 * over the same Installer. The passes print the product line, then every install set with its
 * bundles, then the children of the first set's bundles. Then come the wizard steps and the
 * launcher's properties. The only early exit is a null result from loading.
 */
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.StandIn;
import com.zerog.ia.installer.steps.Step;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.ProgressMonitor;

/**
 * Builds the installer configuration with InstallScript, on the stand-in classes under stubs/,
 * and prints what it holds: product, install sets and bundles, bundle children, wizard steps and
 * the launcher's properties.
 */
public class InstallerExample
{
	public static void main(String[] args)
	{
		Installer installer = InstallScript.loadScript();
		if (installer == null)
		{
			System.out.println("loadScript() returned null");
			return;
		}
		System.out.println("Product: " + installer.getProductName()
			+ ", build info: " + Installer.getScriptBuildInfo()
			+ ", progress: " + ProgressMonitor.getScriptIncrements()
			+ " of " + ProgressMonitor.getScriptNumIncrements());

		for (StandIn set : installer.getInstallChildren())
		{
			// Each top-level install child is cast to InstallSet and each of its children to
			// InstallBundle, so those levels must hold only those kinds.
			System.out.println("Install set: " + ((InstallSet) set).getInstallSetName());
			for (StandIn bundle : set.getInstallChildren())
			{
				System.out.println("  Bundle: " + ((InstallBundle) bundle).getBundleName());
			}
		}

		// Only the first install set, the first one printed above, has its bundles broken down
		// child by child.
		InstallSet typical = (InstallSet) installer.getInstallChildren().firstElement();
		for (StandIn bundle : typical.getInstallChildren())
		{
			System.out.println("Children of bundle " + ((InstallBundle) bundle).getBundleName() + ":");
			for (StandIn child : bundle.getInstallChildren())
			{
				// DestinationName is preferred; ImageName is the fallback, and a child with
				// neither prints null.
				Object name = child.get("DestinationName") != null ? child.get("DestinationName") : child.get("ImageName");
				System.out.println("  " + child.getClass().getSimpleName() + " " + name);
			}
		}

		System.out.println("Wizard steps:");
		for (StandIn child : installer.getVisualChildren())
		{
			// Visual children that are not Steps are skipped.
			if (child instanceof Step)
			{
				Step step = (Step) child;
				System.out.println("  " + step.getClass().getSimpleName() + " \"" + step.getTitle() + "\""
					+ (step.isEnabled() ? "" : " (disabled)"));
			}
		}

		System.out.println("Launcher " + installer.getWizardME().getDestinationName() + " properties:");
		for (Object property : installer.getWizardME().getPropertyList())
		{
			PropertyData data = (PropertyData) property;
			String value = data.getPropertyValue();
			// Values longer than 50 characters keep their first 50 plus "...", so a 60-character
			// value prints as 53 characters.
			System.out.println("  " + data.getPropertyName() + " = "
				+ (value.length() > 50 ? value.substring(0, 50) + "..." : value));
		}
	}
}
