package jalriRel.data;

import jalriRel.gui.canv.MoleculeCanvas3D;

import java.awt.Graphics;
import java.io.Serializable;

public abstract class MoleculePart
	implements Serializable
{
	// these values must differ
	static int
		BOND_PART = 1,
		ATOM_PART = 2;

	int partCode;

	protected MoleculePart ()
	{
	}

	//
	//	MoleculePart.zdepth()
	//
	//	Each MoleculePart, after 3D coordinate transformation
	//	and update, must provide a depth value in the direction
	//	toward and away from the screen which the viewer looks
	//	at the Molecule from.  The depth is roughly equivalent
	//	to the z-buffer value generated for hardware rendering.
	//	
	abstract float zdepth ();
	
	public abstract void paint3D (MoleculeCanvas3D c, Graphics g, boolean hint);
	
	public abstract String toString ();
}
