package jalriRel.data;

import jalriRel.jalriRelContext;

/**
 * A potential hybridized orbital type
 *
 */
public class Hybridization
{
	/** The element type, an index into <code>Atom.infoArray</code>. */
	public  int type;
	/** The molecular geometry. */
	public  int geometry;
	/** The bond order of each bond. */
	public int[] bond_info;	/* 4 spots, pad with 0's for empties */

	/** Stores the index of the hybridization type. */
	private int indexOfHybridization;
	/** Describes the <code>Hybridization</code> in human terms. */
	protected String description;

	/**
	 * Shared description strings; several indexes use the same one.
	 */
	protected static final String S = "s";
	protected static final String SP_LINEAR = "sp Linear";
	protected static final String SP2_TRIGONAL_PLANE = "sp2 Trigonal Plane";
	protected static final String SP3_TETRAHEDRON = "sp3 Tetrahedron";


	/**
	 * Constructs a new <code>Hybridization</code> object with the indicated
	 * type and index.
	 *
	 * @param inType the inType of <code>ElementInfo</code>
	 * described by the new object
	 * @param inIndex the inIndex of the new <code>Hybridization</code>
	 * object
	 *
	 * @throws IllegalArgumentException if the inIndex was out of range
	 */
	protected Hybridization (int inType, int inIndex)
		throws IllegalArgumentException
	{
		// Indexes start at 1 and run up to numBonds: 1 for hydrogen, 4 for carbon. Anything else
		// throws, including any index for EMPTY, whose numBonds is 0.
		type = inType;
		indexOfHybridization = inIndex;

		// Built once and thrown from every out-of-range branch. getFirstHybrid() and
		// getNextHybrid() turn it into null.
		IllegalArgumentException
			e = new IllegalArgumentException ("hybridization index out of range (should be caught)");

		// A type outside infoArray throws ArrayIndexOutOfBoundsException, which the factory
		// methods do not catch.
		switch (Atom.infoArray [inType].numBonds)
		{
			case 1:

				if (inIndex != 1)
				{
					throw e;
				}
				// For single-bond atoms, geometry depends only on lone pairs: 1 without them, 2
				// with them.
				if (Atom.infoArray[inType].numLonePair == 0) //  atom like hydrogen with no lone pairs
				{
					geometry = 1;
				}
				else
				{
					// atom with lone pairs, like the halogens
					geometry = 2;
				}
				// bond_info always has four entries, and their orders add up to numBonds. For
				// example, carbon index 2 is {2,1,1,0}.
				bond_info = new int [] {1,0,0,0};
				description = S;
				break;

			case 2:

				switch (inIndex)
				{
					case 1:

						geometry = 4;
						bond_info =  new int [] {1,1,0,0};
						description = SP3_TETRAHEDRON;
						break;

					case 2:

						geometry = 3;
						bond_info =  new int [] {2,0,0,0};
						description = SP2_TRIGONAL_PLANE;
						break;

					default:

						throw e;
				}
				break;

			case 3:

				switch (inIndex)
				{
					case 1:

						geometry = 4;
						bond_info =  new int [] {1,1,1,0};
						description = SP3_TETRAHEDRON;
						break;

					case 2:

						geometry = 3;
						bond_info =  new int [] {2,1,0,0};
						description = SP2_TRIGONAL_PLANE;
						break;

					case 3:

						geometry = 2;
						bond_info =  new int [] {3,0,0,0};
						description = SP_LINEAR;
						break;

					default:

						throw e;
				}
				break;

			case 4:

				switch (inIndex)
				{
					case 1:

						geometry = 4;
						bond_info =  new int [] {1,1,1,1};
						description = SP3_TETRAHEDRON;
						break;

					case 2:

						geometry = 3;
						bond_info =  new int [] {2,1,1,0};
						description = SP2_TRIGONAL_PLANE;
						break;

					case 3:

						geometry = 2;
						bond_info =  new int [] {3,1,0,0};
						description = SP_LINEAR;
						break;

					case 4:

						geometry = 2;
						// Two double bonds also give linear geometry; this case comes after triple
						// plus single.
						bond_info =  new int [] {2,2,0,0};
						description = SP_LINEAR;
						break;

					default:

						throw e;
				}
				break;

			default:

				throw e;
		}
	}

	/**
	 * Returns the first <code>Hybridization</code> object for an inputted
	 * atom type or <code>null</code> if the atom type has none.
	 *
	 * @param inType the atom type for which the first
	 *             hybridization is to be returned
	 *
	 * @return the first hybridization for the atom type or
	 *             <code>null</code> if there is none
	 */
	public static Hybridization getFirstHybrid (int inType)
	{
		try
		{
			return new Hybridization (inType, 1);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Returns the <code>Hybridization</code> that follows the inputted one
	 * for the same atom type or <code>null</code> if the next index is out
	 * of range for the atom.
	 *
	 * @param prev the hybridization whose successor is to be returned
	 *
	 * @return the next <code>Hybridization</code> for the atom
	 *             type or <code>null</code> if the index is out
	 *             of range for the atom
	 */
	public static Hybridization getNextHybrid (Hybridization prev)
	{
		try
		{
			// An index past the last one throws, so callers walk from getFirstHybrid() until they
			// get null.
			return new Hybridization (prev.type, prev.indexOfHybridization + 1);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Returns a description of the <code>Hybridization</code>.
	 *
	 * @return a <code>String</code> that describes the <code>Hybridization</code>
	 */
	public String getDescription ()
	{
		return description;
	}

	/**
	 * Returns a value that indicates whether this <code>Hybridization</code>
	 * object is equivalent to the inputted <code>Object</code>.
	 *
	 * @param o the inputted object with which equality aspects
	 *             will be inspected
	 *
	 * @return <code>true</code> if the objection provided matches
	 *             in value this <code>Hybridization</code>;
	 *             <code>false</code> otherwise
	 */
	public boolean equals (Object o)
	{
		int i;
		Hybridization h;

		if (!(o instanceof Hybridization))
		{
			return false;
		}

		// With types and geometries under 256, matching hash codes mean equal type, geometry and
		// bond_info length, so the loop below cannot overrun h.bond_info.
		if ((h = (Hybridization) o).hashCode () != hashCode ())
		{
			return false;
		}

		for (i=0; i<bond_info.length; i++)
		{
			if (h.bond_info [i] != bond_info [i])
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a hash code built from the type, geometry and bond count.
	 *
	 * @return a hash code for this <code>Hybridization</code>
	 */
	public int hashCode ()
	{
		// Packs type into bits 0-7, geometry into bits 8-15 and length from bit 16. Carbon index 1
		// gives 2 | 4<<8 | 4<<16 = 263170.
		return type | (geometry << 8) | (bond_info.length << 16);
	}

	public Molecule createMolecule (jalriRelContext context)
	{
		Molecule mol = new Molecule (context);
		mol.addAtom (type, geometry, bond_info);
		return mol;
	}

	/**
	 * Returns a <code>String</code> containing elaborative information
	 * about this <code>Hybridization</code> for debugging.
	 *
	 * @return a <code>String</code> containing debugging information
	 */
	public String toString ()
	{
		return new StringBuffer ("Hybridization: element=")
			.append (Atom.infoArray [type].symbol)
			.append (" index=")
			.append (indexOfHybridization)
			.append (" geometry=")
			.append (geometry).toString ();
	}
}
