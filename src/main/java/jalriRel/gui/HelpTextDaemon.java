/*
 * Chooses the help label's text from the GUI's current mode, sub-mode, model-kit mode and molecule
 * list, or from a pending exceptional condition that outranks all of these. The constructor starts
 * the loop, and run rebuilds the text and then sleeps, so the label follows the GUI with up to
 * four seconds of lag. update shortens that lag by waking the sleep. setExceptionalCondition and
 * updateHelpText are both synchronized on the daemon, so a new code and its detail are always
 * applied together and never while a text is being chosen. A condition stays in force until a
 * caller sets it back to 0.
 */
package jalriRel.gui;

import jalriRel.awt.WrappingLabel;
import jalriRel.computation.ComputationalEngine;
import jalriRel.data.Molecule;
import jalriRel.gui.mk.ModelKit;

import java.util.Hashtable;

/**
 * A background thread that rewrites the help label every 4 seconds, or sooner when update()
 * interrupts its sleep.
 */
public final
class HelpTextDaemon extends java.lang.Thread {
	/**
	 * Read again on every tick for the modes, the molecule being built, the model kit, the view
	 * count and the molecule list.
	 */
	transient jalriRelGUI			gui;
	/**
	 * Receives every message this daemon produces.
	 */
	transient WrappingLabel	label;

	/**
	 * Written only by setExceptionalCondition, together with ecObject, and never cleared here, so
	 * the same error text is shown again on every tick.
	 */
	private int			exceptionalCondition = 0;
	/**
	 * Appears only in the security, file-not-found and duplicate-name messages, where it is
	 * inserted with string concatenation.
	 */
	private Object			ecObject = null;

	/**
	 * Codes are negative, and 0 means no condition.
	 */
	public static final int	EMPTY_MOLECULE_NAME				= -101;
	public static final int	MOLECULE_NAME_ALREADY_EXISTS	= -102;
	public static final int	ATOM_NOT_EMPTY					= -200;
	public static final int	CANT_DELETE_MOLECULE_IS_EMPTY	= -201;
	public static final int	FILE_NOT_FOUND					= -300;
	public static final int	SECURITY_EXCEPTION_LOADING_MOLECULE = -301;

/**
 * The constructor starts the thread itself. As a daemon at priority 2, it does not keep the
 * program alive.
 */
public HelpTextDaemon(jalriRelGUI inGUI, WrappingLabel inLabel) {
	super("Help text daemon thread");
	gui = inGUI;
	label = inLabel;
	setPriority(2);
	setDaemon(true);
	// Called last, after gui and label are assigned, so the first pass of run never sees them
	// unset.
	start();
}

// run method
public void run() {
	for(;;) {
		// The text is built before the first sleep, so the label is filled as soon as the thread
		// starts instead of after four seconds.
		updateHelpText();
		// An update() that arrives while text is being built is cleared here and is shown only at
		// the next 4-second tick.
		interrupted(); // clear the flag so the sleep below waits
		try {
			// When update() interrupts this sleep, the exception is swallowed and the loop goes
			// straight back to rebuilding the text.
			sleep(4000);
		} catch(InterruptedException IE) {
		}
	}
}

public void update() {
	// If the thread is asleep, this wakes it and the new text appears at once. Otherwise it only
	// sets the flag that run clears after building the text.
	interrupt();
}


/**
 * This setter is the only way to change the condition. Passing 0 returns the label to mode-based
 * text, and detail is shown in some messages.
 */
public final synchronized void setExceptionalCondition(int condition, Object detail) {
	// Because updateHelpText holds the same lock, it never pairs a new code with the detail of an
	// older one.
	exceptionalCondition = condition;
	ecObject = detail;
}


public int getExceptionalCondition() {
	return exceptionalCondition;
}

protected synchronized void updateHelpText() {
	// A pending condition overrides all mode-based text until it is reset.
	if (exceptionalCondition != 0) {
		// The early return skips the mode checks entirely, so no mode-based text can overwrite the
		// error message.
		handleExceptionalCondition();
		return;
	}

	String mode = gui.getCurrentMode();
	String subMode = gui.getCurrentSubMode();
	Hashtable moleculeList = gui.context.getMoleculeList();

	if (mode.equals ("construct")) {
		Molecule	mol = gui.getMoleculeBeingConstructed();

		// The null test comes first, so every later construct branch can call methods on mol
		// without checking it again.
		if ((mol == null) || (moleculeList.size() == 0)) {
			setHelpText ("To create a new molecule, select \"BUILD NEW MOLECULE\" from the menu below. To open a previously-saved molecule, select \"OPEN\" from the menu.");
		} else if (mol.isComplete() && (subMode.equals ("atoms") || subMode.equals ("fragments") || subMode.equals (""))) {
			setHelpText("This molecule is complete.  To build another, select \"BUILD NEW MOLECULE\" from the menu below.  You can also go into VISUALIZE or ANALYZE mode.");
		} else if (subMode.equals ("atoms")) {
			// Model-kit modes 1 to 3 belong to the atoms sub-mode, and 4 and 5 to fragments. An
			// unlisted fragments mode leaves the previous text on screen.
			if (gui.modelKit.mode == ModelKit.ATOMS_NOTHING_SELECTED) {
				setHelpText ("Select an atom and a hybridization from the model kit. After you've selected both, you can then add the atom to your canvas.");
			} else if (gui.modelKit.mode == ModelKit.ATOM_SELECTED) {
				setHelpText ("Click on a hybridization.  The hybridization represents the different possible bonding configurations of the atom.");
			} else if (gui.modelKit.mode == ModelKit.HYBRID_SELECTED) {
				if (mol.isEmpty()) {
					setHelpText ("Click on the canvas to start building the molecule.");
				} else {
					setHelpText ("Continue placing atoms on the canvas by clicking on empty bonds that match one in your atom.  When you're done, select another atom and hybridization, and keep going until the molecule is finished.");
				}
			} else {
				// Shows the raw model-kit mode number, so an unhandled value is visible on screen.
				setHelpText ("*-*-* Unknown modelkit mode in CONSTRUCT/ATOMS: " + gui.modelKit.mode);
			}
		} else if (subMode.equals ("fragments")) {
			if (gui.modelKit.mode == ModelKit.FRAGMENTS_NOTHING_SELECTED) {
				setHelpText ("First select the type of fragment from the pop-up menu, and then scroll through and select your fragment.  Click on a fragment to select it.");
			} else if (gui.modelKit.mode == ModelKit.FRAGMENT_SELECTED) {
				if (mol.isEmpty()) {
					setHelpText ("Click on the canvas to place the fragment.");
				} else {
					setHelpText ("Click on an empty bond to place the fragment.  Once you've placed it, you can use the arrow keys to adjust its orientation. LEFT/RIGHT rotates the fragment, and UP/DOWN changes the bond which is used.");
				}
			}
		} else if (subMode.equals ("delete")) {
			setHelpText ("Click on atoms to delete them.  When you're done, press the ATOMS button to return to the model kit.");

		} else if (subMode.equals ("extras")) {
			if (mol.isComplete()) {
				setHelpText ("This molecule is complete.  To change the name of the molecule, edit it in the field below.  To build a new molecule, select \"BUILD NEW MOLECULE\" from the menu below.");
			} else {
				setHelpText ("This is the extras page, where you can view and edit some of the properties of this molecule, including its name.");
			}
		} else {
			setHelpText ("Sorry, no help text is available for this mode.  (" + mode + "," + subMode + ")");
		}

	} else if (mode.equals ("visualize")) {
		if (moleculeList.size() == 0) {
			setHelpText ("You don't have any molecules to visualize yet.  You can either go into CONSTRUCT mode and build some, or load a molecule you've already built by using the menu below.");
		} else if (subMode.equals ("wireframe")) {
			setHelpText ("The wireframe view is used to emphasize the three-dimensional structure of the molecule, and the types of bonds between atoms.");
		} else if (subMode.equals ("ball and stick")) {
			setHelpText ("The ball-and-stick view is used to emphasize atom types and locations, while keeping the connections between atoms visible.");
		} else if (subMode.equals ("spacefill")) {
			setHelpText ("The space-filling view provides what is believed to be an approximation to the 'real' three-dimensional shape of the molecule.  Spherical electron clouds are drawn using the van Der Waal radius of each atom.");
		} else if (gui.getNumberOfViews() == 1) {
			Molecule	mol = gui.getMoleculeFromPanel(1);
			// No molecule in panel 1 means nothing has been chosen yet, so the text asks for one.
			// The wording depends on whether exactly one molecule exists.
			if (mol == null) {
				setHelpText ("Welcome to VISUALIZE mode.  Select " + ((moleculeList.size() == 1) ? "your molecule" : "the molecule you wish to view") + " from the menu at the lower left, and a type of view from the menu at the lower right.");
			} else {
				setHelpText ("You can open multiple views to compare molecules, or to get different views of the same molecule.  Click the VIEWS button, then select one, two, or four views.");
			}
		} else {
			// With several views open, a user who has only one molecule is pointed toward multiple
			// views, and one who has more is pointed toward ANALYZE.
			if (moleculeList.size() == 1) {
				setHelpText ("Try opening two or more different views of your molecule: for example, one in ball-and-stick view, and another in wireframe.  The two displays will be linked and rotate together.");
			} else {
				setHelpText ("If you have two molecules that have similar structures, try comparing them in ANALYZE mode to see if they have similar properties. Often the structure of the molecule contributes to the property.");
			}
		}

	} else if (mode.equals ("analyze")) {
		if (moleculeList.size() == 0) {
			setHelpText ("You don't have any molecules to analyze yet.  You should go into CONSTRUCT mode and build a new molecule, or load an existing molecule.");
		} else if (subMode.equals ("selectHowMany")) {
			setHelpText ("Welcome to ANALYZE mode.  You can view your molecules in a spreadsheet to compare their properties, or focus on the properties of just a single molecule.  Select your choice below and press OK.");
		} else if (subMode.equals("pickMolecules")) {
			setHelpText ("Scroll through the list and put X's next to the molecules that you wish to put in the spreadsheet.  Press GO when you're finished.");
		} else if (subMode.equals ("spreadsheet")) {
			setHelpText ("This is the spreadsheet.  Choose a property from the pop-up menu to calculate values for your molecules.  Please note that some calculations can take a long time to complete!");
		} else if (subMode.startsWith("spreadsheet-")) {
			// For example, "spreadsheet-X" looks up property "X". An empty description leaves the
			// previous text showing.
			String propName = subMode.substring("spreadsheet-".length());
			String help = ComputationalEngine.getPropertyDescription(propName);
			if (!help.equals("")) {
				setHelpText (help);
			}
		}

	} else if (mode.equals("splash")) {
		setHelpText ("Welcome to jalriRel!  Begin by choosing an action. CONSTRUCT lets you build new molecules. VISUALIZE lets you view and compare molecules, and ANALYZE lets you compute molecular properties.");


	} else {
		// unknown
		setHelpText ("(" + mode + "," + subMode + ")");
	}
	
}

protected void handleExceptionalCondition() {
	// Any code without a case, including a positive one, falls to the default message, which
	// prints the number.
	switch (exceptionalCondition) {
		case SECURITY_EXCEPTION_LOADING_MOLECULE:
			setHelpText ("Couldn't load the file \"" + ecObject + "\" because jalriRel is running as an applet.  Java security allows access only to the server from which jalriRel is running.");
			break;
		case FILE_NOT_FOUND:
			setHelpText ("Couldn't find the file \"" + ecObject + "\".  Make sure you typed the URL or path correctly.");
			break;
		case ATOM_NOT_EMPTY:
			setHelpText ("The atom you clicked wasn't empty.  Try rotating the molecule a little bit and try again.");
			break;
		case CANT_DELETE_MOLECULE_IS_EMPTY:
			setHelpText ("There are no more atoms left to delete.");
			break;
		case MOLECULE_NAME_ALREADY_EXISTS:
			setHelpText ("You can't set the name of this molecule to \"" + ecObject + "\", because a molecule with that name already exists.");
			break;
		case EMPTY_MOLECULE_NAME:
			setHelpText ("Sorry, that's not a valid molecule name.");
			break;
		default:
			setHelpText ("An unknown exceptional condition has been set: " + exceptionalCondition);
	}
}

/**
 * The label is set from this thread, not the event thread.
 */
protected final void setHelpText(String s) {
	// The label is written on every tick, even when the text is the same as before.
	label.setText (s);
}


}
