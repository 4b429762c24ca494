/*
 * Holds a molecule's atoms and bonds in one Vector, with typed enumerations, add and remove
 * helpers, a serialization-based deep copy and a depth sort. atoms() and bonds() walk the same
 * list, skipping parts whose partCode differs, and sort() reorders parts in place by descending
 * zdepth, so coordinates must be transformed before sorting.
 */
package jalriRel.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
  MoleculePartList

  A Vector holding the atoms and bonds of a molecule.
*/

public final class MoleculePartList
	extends Vector
	implements Serializable, Cloneable
{
	public MoleculePartList ()
	{
		// Starts with room for 50 parts and grows by 20 each time it fills.
		super (50, 20);
	}

	//
	//	clone()
	//
	//	Makes a deep-copy of this MoleculePartList.
	//
	public Object clone ()
	{
		try
		{
			ByteArrayInputStream bais;
			ByteArrayOutputStream baos = new ByteArrayOutputStream (1024*10);
			ObjectOutputStream oos = new ObjectOutputStream (baos);
			// Writing the whole list in one stream keeps shared references, so each copied bond
			// points at the copied atoms.
			oos.writeObject (this);
	
			bais = new ByteArrayInputStream (baos.toByteArray ());
			ObjectInputStream ois = new ObjectInputStream (bais);
	
			return ois.readObject ();
		}
		catch (Exception e)
		{
			System.err.println ("MoleculePartList.clone() -- exception " + e);
			e.printStackTrace ();
			// Any failure yields null instead of an exception.
			return null;
		}
	}

	public Enumeration atoms ()
	{
		return new MoleculePartEnumeration (MoleculePart.ATOM_PART, this);
	}

	public Enumeration bonds ()
	{
		return new MoleculePartEnumeration (MoleculePart.BOND_PART, this);
	}

	public MoleculePart find (MoleculePart in_part)
	{
		// Membership is tested with Vector.indexOf, and the argument itself is returned when
		// found.
		return indexOf (in_part) == -1 ? null : in_part;
	}

	public MoleculePart add (MoleculePart in_part)
	{
		//	insert the part
		addElement (in_part);

		return in_part;
	}

	//
	//	MoleculePartList.addAtom()
	//
	public Atom addAtom (int atom_type)
	{
		Atom new_atom = new Atom (atom_type);
		addElement (new_atom);
		return new_atom;
	}

	//
	//	MoleculePartList.addBond()
	//
	public Bond addBond (Atom src, Atom dst, int bond_type)
	{
		Bond new_bond = new Bond (src, dst, bond_type);
		addElement (new_bond);
		return new_bond;
	}

	//
	//	MoleculePartList.remove()
	//
	public int remove (MoleculePart in_part)
	{
		// Returns -1 for an empty list, -5 when the part is absent and 0 after removing its first
		// occurrence.
		if (isEmpty ())
		{
			return -1;
		}

		boolean found = removeElement(in_part);

		if (!found)
		{
			return -5;
		}
		else
		{
			return 0;
		}
	}

	public void sort ()
	{
		quickSort (0, size ()-1);
	}

	// sorts by descending zdepth
	private void quickSort (int left, int right)
	{
		// Guards the whole list, so sort() on an empty list never uses right = -1.
		if (size () <= 1)
		{
			return;
		}
	
		int i = left, j = right;
		Object pivot = elementAt ((left + right) / 2);
		float pivot_zdepth = ((MoleculePart) pivot).zdepth ();
	
		do
		{
			// Partition for descending order: i skips parts deeper than the pivot and j shallower
			// ones, so depths [1, 3, 2] end as [3, 2, 1].
			while (i < right &&
			       pivot_zdepth < ((MoleculePart) elementAt (i)).zdepth ())
			{
				i++;
			}
	 
	        while (j > left &&
			       pivot_zdepth > ((MoleculePart) elementAt (j)).zdepth ())
			{
				j--;
			}
	
			if (i < j)
			{
				Object tmp = elementAt (i);
				setElementAt (elementAt (j), i);
				setElementAt (tmp, j);
			}
	
			if (i <= j)
			{
				i++;
				j--;
			}
		}
		while (i <= j);
	
		if (left < j)
		{
			quickSort (left, j);
		}
		if (i < right)
		{
			quickSort (i, right);
		}
	}

	//
	//	MoleculePartList.print()
	//
	public void print ()
	{
		int
		bond_count = 0,
		atom_count = 0;

		Enumeration e = elements ();

		while (e.hasMoreElements ())
		{
			MoleculePart part = (MoleculePart) e.nextElement ();
	
			// Atoms and bonds are numbered separately from zero; parts with any other partCode are
			// not printed.
			if (part.partCode == MoleculePart.BOND_PART)
			{
				System.out.println ("Bond number " + bond_count++ + ": " + part.toString ());
			}
			else if (part.partCode == MoleculePart.ATOM_PART)
			{
				System.out.println ("Atom number " + atom_count++ + ": " + part.toString ());
			}
		}
	
		//	blank line between lists
		System.out.println ("");
	}      
}
