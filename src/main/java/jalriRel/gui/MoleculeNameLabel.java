package jalriRel.gui;

import jalriRel.data.Molecule;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**	A convenient class for displaying the name of a molecule.  Keeps
    up-to-date by listening for the relevant events.
*/
public class MoleculeNameLabel extends Label
							 implements ActionListener {
	protected Molecule molecule = null;
		
	/**	Create an empty MoleculeNameLabel.  You can use
		<code>setMolecule()</code> afterwards to set an actual
		molecule.
		@see #setMolecule
	*/	
	public MoleculeNameLabel() {
		super();
	}

	/**	Create a MoleculeNameLabel from the specified molecule object.
	*/
	public MoleculeNameLabel(Molecule mol) {
		// mol must not be null here; setMolecule accepts null.
		super(mol.name);
		molecule = mol;
		molecule.addStructureListener(this);
	}

	/**	Sets the molecule object whose name we will be displaying.  There can only be one at a time, so any existing molecule will automatically be removed.
	*/
	public void setMolecule(Molecule inMolecule) {
		// Detach from the previous molecule first so its name changes stop reaching this label.
		if (molecule != null) {
			molecule.removeStructureListener(this);
		}
		molecule = inMolecule;
		// Passing null detaches the label but leaves the old name displayed.
		if (molecule != null) {
			molecule.addStructureListener(this);
			setText(molecule.name);
		}
	}

	/**	Get the molecule we're currently displaying.  This is useful
		if you need a handle on the molecule displayed in some other
		MoleculeNameLabel.
	*/
	public Molecule getMolecule() {
		return( molecule );
	}
	
	public void actionPerformed(ActionEvent e) {
		// a name change arrives as a structure-changed event
		if (e.getID() == Molecule.STRUCTURE_CHANGED) {
			// make sure the event is for the molecule I know about!
			Object src = e.getSource();
			// A stray event comes from a molecule this label no longer tracks. The label
			// unsubscribes from it so it stops arriving, and a non-Molecule source is just
			// ignored.
			if (src != molecule) {
				System.err.println("MoleculeNameLabel: got event for the "
					+ "wrong molecule!  (src == " + src + ", molecule == "
					+ molecule + ")");
				if (src instanceof Molecule) {
					((Molecule) src).removeStructureListener(this);
				}
				return;
			} else {
				setText(molecule.name);
			}	
		}
	}
	  
}
