/*
 * Molecule subclass whose part list can be searched for bonds that end at an empty atom and copied
 * wholesale into an empty Molecule.
 */
package jalriRel.data;

import jalriRel.jalriRelContext;

import java.util.Enumeration;
import java.util.Vector;

public class Fragment
	extends Molecule
{
	public Fragment (jalriRelContext inContext)
	{
		super (inContext);
	}

	public Bond [] getBondsOfType (int type)
	{
		Vector v = new Vector (partlist.size ()/2);
		Enumeration e = partlist.bonds ();
		Bond b;

		// bonds of the given type that touch an empty atom
		while (e.hasMoreElements ())
		{
			// Keeps bonds of the requested type that have at least one empty atom end.
			if ((b = (Bond) e.nextElement ()).type == type && (b.src.type == Atom.EMPTY || b.dst.type == Atom.EMPTY))
			{
				v.addElement (b);
			}
		}

		int size = v.size ();
		Bond [] bonds = new Bond [size];

		for (int i=0; i<size; i++)
		{
			bonds [i] = (Bond) v.elementAt (i);
		}

		return bonds;
	}

	public void copyIntoMolecule (Molecule outMolecule)
	{
		if (!outMolecule.isEmpty ())
		{
			System.out.println ("Fragment.copyIntoMolecule() called on a non-empty molecule!!!");

			throw new IllegalArgumentException ("Fragment.copyIntoMolecule(): molecule not empty!");
		}

		// The clone is a serialization copy, so the target gets its own atoms and bonds; it is
		// null if cloning failed.
		outMolecule.partlist = (MoleculePartList) partlist.clone ();
	}
}
