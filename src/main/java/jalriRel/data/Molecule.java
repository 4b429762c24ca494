package jalriRel.data;

import jalriRel.computation.ConnectionList;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.io.MoleculeFile;
import jalriRel.jalriRelContext;
import jalriRel.util.Point3D;
import jalriRel.util.Transform3D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/*
  Molecule

  A named set of atoms and bonds with the rotation it is viewed in.
  Coordinates are in angstroms.  An atom of type Atom.EMPTY marks
  an open bond that can still be built on.
*/

public class Molecule
	implements Cloneable
{
	/** The id of the event sent to structure listeners when atoms, bonds or the name change. */
	public static final int STRUCTURE_CHANGED = 413001;

	// directions of the bonds of each geometry: 1 single bond, 2 linear,
	// 3 trigonal planar, 4 tetrahedral; the first along z, planar ones in the xz plane
	static final float T = 0.942809f, U = 0.471405f, V = 0.816497f, W = 0.333333f;
	static final float [][][] directions =
	{
		{},
		{{0, 0, 1}},
		{{0, 0, 1}, {0, 0, -1}},
		{{0, 0, 1}, {0.866025f, 0, -0.5f}, {-0.866025f, 0, -0.5f}},
		{{0, 0, 1}, {T, 0, -W}, {-U, V, -W}, {-U, -V, -W}}
	};

	public String name = "";
	public MoleculePartList partlist = new MoleculePartList ();
	public Transform3D rotate = new Transform3D ();
	public jalriRelContext context;

	Vector structureListeners = new Vector (5);
	Vector canvases = new Vector (5);
	Vector fragmentParts, fragmentEmpties;

	//
	//	constructor
	//
	public Molecule (jalriRelContext inContext)
	{
		context = inContext;
	}

	public Enumeration atoms ()
	{
		return partlist.atoms ();
	}

	public Enumeration bonds ()
	{
		return partlist.bonds ();
	}

	public boolean isEmpty ()
	{
		return partlist.isEmpty ();
	}

	// true when the molecule has atoms and no open bonds
	public boolean isComplete ()
	{
		if (isEmpty ())
		{
			return false;
		}
		Enumeration e = atoms ();
		while (e.hasMoreElements ())
		{
			if (((Atom) e.nextElement ()).type == Atom.EMPTY)
			{
				return false;
			}
		}
		return true;
	}

	//
	//	Molecule.addAtom()
	//
	//	Starts an empty molecule with an atom at the origin and an empty
	//	atom on each bond of its hybridization.
	//
	public void addAtom (int type, int geometry, int [] bond_info)
	{
		Atom atom = partlist.addAtom (type);
		addEmpties (atom, geometry, bond_info, -1, identity ());
		fireStructureEvent ();
	}

	//
	//	Molecule.addAtom()
	//
	//	Turns the empty atom into the new element.  One of its directions
	//	points back along the empty atom's bond, whose order must match an
	//	entry of bond_info; the other entries get new empty atoms.
	//
	public void addAtom (int type, int geometry, int [] bond_info, Atom emptyAtom)
	{
		Bond bond = bondOf (emptyAtom);
		if (bond == null || emptyAtom.type != Atom.EMPTY)
		{
			return;
		}
		int back = -1;
		for (int i=0; i<bond_info.length && back == -1; i++)
		{
			if (bond_info [i] == bond.type)
			{
				back = i;
			}
		}
		if (back == -1 || back >= directions [geometry].length)
		{
			return;
		}

		Atom from = other (bond, emptyAtom);
		emptyAtom.type = type;
		place (emptyAtom, from);

		// of the turns about the bond, the one that crowds the other atoms least
		float [] axis = unit (emptyAtom.coord3D, from.coord3D);
		float [][] best = null;
		double bestCrowding = Double.MAX_VALUE;
		for (int angle = 0; angle < 360; angle += 20)
		{
			float [][] r = rotation (directions [geometry][back], axis, angle);
			Vector points = new Vector ();
			for (int i=0; i<bond_info.length && i<directions [geometry].length; i++)
			{
				if (bond_info [i] != 0 && i != back)
				{
					points.addElement (offset (emptyAtom.coord3D, apply (r, directions [geometry][i]), bondLength (type, Atom.EMPTY)));
				}
			}
			double crowding = crowding (points, null);
			if (crowding < bestCrowding)
			{
				bestCrowding = crowding;
				best = r;
			}
		}
		addEmpties (emptyAtom, geometry, bond_info, back, best);
		fireStructureEvent ();
	}

	// adds an empty atom on each non-zero bond_info entry but skip
	private void addEmpties (Atom atom, int geometry, int [] bond_info, int skip, float [][] r)
	{
		for (int i=0; i<bond_info.length && i<directions [geometry].length; i++)
		{
			if (bond_info [i] != 0 && i != skip)
			{
				Atom empty = partlist.addAtom (Atom.EMPTY);
				empty.coord3D = offset (atom.coord3D, apply (r, directions [geometry][i]), bondLength (atom.type, Atom.EMPTY));
				partlist.addBond (atom, empty, bond_info [i]);
			}
		}
	}

	//
	//	Molecule.addFragment()
	//
	//	Copies the fragment into this empty molecule.
	//
	public void addFragment (Fragment fragment)
	{
		fragment.copyIntoMolecule (this);
		fragmentParts = fragmentEmpties = null;
		fireStructureEvent ();
	}

	//
	//	Molecule.addFragment()
	//
	//	Joins the fragment at the empty atom, through the fragment's empty
	//	bond of the same order that bond picks (wrapping), turned orientation
	//	degrees about that bond.  getFragmentParts() and getFragmentEmpties()
	//	then return what was added and the atoms of this molecule it filled.
	//
	public void addFragment (Fragment fragment, Atom emptyAtom, int bond, float orientation, boolean notify)
	{
		fragmentParts = fragmentEmpties = null;
		MoleculePartList copy = (MoleculePartList) fragment.partlist.clone ();
		Bond join = placeFragment (fragment, copy, emptyAtom, bond, orientation);
		if (join == null)
		{
			return;
		}
		Atom fragmentEmpty = join.src.type == Atom.EMPTY ? join.src : join.dst;
		Atom fragmentAtom = other (join, fragmentEmpty);

		emptyAtom.type = fragmentAtom.type;
		emptyAtom.coord3D = new Point3D (fragmentAtom.coord3D);
		fragmentParts = new Vector ();
		fragmentEmpties = new Vector ();
		fragmentEmpties.addElement (emptyAtom);
		Enumeration e = copy.elements ();
		while (e.hasMoreElements ())
		{
			MoleculePart part = (MoleculePart) e.nextElement ();
			if (part == join || part == fragmentAtom || part == fragmentEmpty)
			{
				continue;
			}
			if (part instanceof Bond)
			{
				Bond b = (Bond) part;
				if (b.src == fragmentAtom)
				{
					b.src = emptyAtom;
				}
				if (b.dst == fragmentAtom)
				{
					b.dst = emptyAtom;
				}
			}
			fragmentParts.addElement (partlist.add (part));
		}
		if (notify)
		{
			fireStructureEvent ();
		}
	}

	//
	//	Molecule.findBestOrientation()
	//
	//	Returns {Number orientation, Atom attachTo}: of the 20-degree turns
	//	of the fragment about the joining bond, the one that crowds the
	//	atoms of this molecule least.
	//
	public Object [] findBestOrientation (Fragment fragment, Atom emptyAtom, int bond)
	{
		float best = 0;
		double bestCrowding = Double.MAX_VALUE;
		for (int angle = 0; angle < 360; angle += 20)
		{
			MoleculePartList copy = (MoleculePartList) fragment.partlist.clone ();
			Bond join = placeFragment (fragment, copy, emptyAtom, bond, angle);
			if (join == null)
			{
				break;
			}

			Vector points = new Vector ();
			Enumeration e = copy.atoms ();
			while (e.hasMoreElements ())
			{
				Atom a = (Atom) e.nextElement ();
				if (a != join.src && a != join.dst)
				{
					points.addElement (a.coord3D);
				}
			}
			double crowding = crowding (points, emptyAtom);
			if (crowding < bestCrowding)
			{
				bestCrowding = crowding;
				best = angle;
			}
		}
		return new Object [] {new Float (best), emptyAtom};
	}

	// moves the copied fragment so that the atom of its empty bond that bond
	// picks sits on the empty atom's bond at its bond length from the
	// molecule's atom, that bond lies along the empty atom's bond,
	// turned orientation degrees about it; returns that bond of the copy, or
	// null when the fragment has no empty bond of the empty atom's order
	private Bond placeFragment (Fragment fragment, MoleculePartList copy, Atom emptyAtom, int bond, float orientation)
	{
		Bond own = bondOf (emptyAtom);
		if (own == null)
		{
			return null;
		}
		Bond [] bonds = fragment.getBondsOfType (own.type);
		if (bonds.length == 0)
		{
			return null;
		}
		int index = ((bond % bonds.length) + bonds.length) % bonds.length;
		Bond join = (Bond) copy.elementAt (fragment.partlist.indexOf (bonds [index]));
		Atom fragmentEmpty = join.src.type == Atom.EMPTY ? join.src : join.dst;
		Atom fragmentAtom = other (join, fragmentEmpty);

		Atom from = other (own, emptyAtom);
		float [][] r = rotation (unit (fragmentAtom.coord3D, fragmentEmpty.coord3D),
		                         unit (emptyAtom.coord3D, from.coord3D), orientation);
		Point3D origin = new Point3D (fragmentAtom.coord3D);
		Point3D at = offset (from.coord3D, unit (from.coord3D, emptyAtom.coord3D), bondLength (from.type, fragmentAtom.type));
		Enumeration e = copy.atoms ();
		while (e.hasMoreElements ())
		{
			Point3D p = ((Atom) e.nextElement ()).coord3D;
			float [] d = apply (r, new float [] {p.normX - origin.normX, p.normY - origin.normY, p.normZ - origin.normZ});
			p.setCoords (at.normX + d [0], at.normY + d [1], at.normZ + d [2]);
		}
		return join;
	}

	// the parts the last attached fragment added
	public Vector getFragmentParts ()
	{
		return fragmentParts;
	}

	// the atoms of this molecule the last attached fragment filled, the attachment atom first
	public Vector getFragmentEmpties ()
	{
		return fragmentEmpties;
	}

	//
	//	Molecule.deleteAtom()
	//
	//	Removes the atom and its bonds; each real neighbour keeps an empty
	//	bond in its place, and empty neighbours go too.
	//
	public void deleteAtom (Atom atom)
	{
		Vector bonds = bondsOf (atom);
		partlist.remove (atom);
		for (int i=0; i<bonds.size (); i++)
		{
			Bond b = (Bond) bonds.elementAt (i);
			Atom neighbour = other (b, atom);
			partlist.remove (b);
			if (neighbour.type == Atom.EMPTY)
			{
				partlist.remove (neighbour);
			}
			else
			{
				Atom empty = partlist.addAtom (Atom.EMPTY);
				empty.coord3D = new Point3D (atom.coord3D);
				place (empty, neighbour);
				partlist.addBond (neighbour, empty, b.type);
			}
		}
		fireStructureEvent ();
	}

	//
	//	Molecule.fillHydrogens()
	//
	//	Every empty atom on a single bond becomes hydrogen.
	//
	public void fillHydrogens ()
	{
		Enumeration e = bonds ();
		while (e.hasMoreElements ())
		{
			Bond b = (Bond) e.nextElement ();
			if (b.type == Bond.SINGLE)
			{
				Atom empty = b.dst.type == Atom.EMPTY ? b.dst : b.src.type == Atom.EMPTY ? b.src : null;
				if (empty != null)
				{
					empty.type = Atom.HYDROGEN;
					place (empty, other (b, empty));
				}
			}
		}
		fireStructureEvent ();
	}

	//
	//	Molecule.findClickedAtom()
	//
	//	The front-most atom whose screen position lies within the tolerance.
	//
	public Atom findClickedAtom (int x, int y, int tolerance)
	{
		Atom found = null;
		Enumeration e = atoms ();
		while (e.hasMoreElements ())
		{
			Atom a = (Atom) e.nextElement ();
			int dx = a.coord3D.transX - x, dy = a.coord3D.transY - y;
			if (dx*dx + dy*dy <= tolerance*tolerance && (found == null || a.coord3D.transZ < found.coord3D.transZ))
			{
				found = a;
			}
		}
		return found;
	}

	// moves the molecule so the middle of its extent lies at the origin
	public void centerMolecule ()
	{
		if (isEmpty ())
		{
			return;
		}
		float [] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
		float [] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		Enumeration e = atoms ();
		while (e.hasMoreElements ())
		{
			Point3D p = ((Atom) e.nextElement ()).coord3D;
			float [] c = {p.normX, p.normY, p.normZ};
			for (int i=0; i<3; i++)
			{
				min [i] = Math.min (min [i], c [i]);
				max [i] = Math.max (max [i], c [i]);
			}
		}
		e = atoms ();
		while (e.hasMoreElements ())
		{
			Point3D p = ((Atom) e.nextElement ()).coord3D;
			p.setCoords (p.normX - (min [0] + max [0])/2, p.normY - (min [1] + max [1])/2, p.normZ - (min [2] + max [2])/2);
		}
	}

	// the distance from the origin to the farthest atom surface
	public float getRadius ()
	{
		float radius = 0;
		Enumeration e = atoms ();
		while (e.hasMoreElements ())
		{
			Atom a = (Atom) e.nextElement ();
			Point3D p = a.coord3D;
			radius = Math.max (radius, (float) (Math.sqrt (p.normX*p.normX + p.normY*p.normY + p.normZ*p.normZ) + a.getInfo ().vanderwaal_radius));
		}
		return radius;
	}

	//
	//	Molecule.getFormulaArray()
	//
	//	Symbols and counts as separate strings: C first, H second, the
	//	others alphabetically and the empty atoms last.  A count of 1 is
	//	not written.
	//
	public String [] getFormulaArray ()
	{
		int [] counts = new int [Atom.infoArray.length];
		Enumeration e = atoms ();
		while (e.hasMoreElements ())
		{
			counts [((Atom) e.nextElement ()).type]++;
		}
		Vector order = new Vector ();
		for (int type=1; type<counts.length; type++)
		{
			if (type == Atom.C || type == Atom.H)
			{
				continue;
			}
			int i = 0;
			while (i < order.size () && Atom.infoArray [((Integer) order.elementAt (i)).intValue ()].symbol.compareTo (Atom.infoArray [type].symbol) < 0)
			{
				i++;
			}
			order.insertElementAt (new Integer (type), i);
		}
		order.insertElementAt (new Integer (Atom.H), 0);
		order.insertElementAt (new Integer (Atom.C), 0);
		order.addElement (new Integer (Atom.EMPTY));

		Vector formula = new Vector ();
		for (int i=0; i<order.size (); i++)
		{
			int type = ((Integer) order.elementAt (i)).intValue ();
			if (counts [type] > 0)
			{
				formula.addElement (Atom.infoArray [type].symbol);
				if (counts [type] > 1)
				{
					formula.addElement (String.valueOf (counts [type]));
				}
			}
		}
		String [] array = new String [formula.size ()];
		formula.copyInto (array);
		return array;
	}

	public ConnectionList getConnectionList ()
	{
		return new ConnectionList (this);
	}

	// true when this molecule has the atoms and bonds of the connection list
	public boolean equals (ConnectionList cl)
	{
		return getConnectionList ().equals (cl);
	}

	//
	//	Molecule.load()
	//
	//	Reads a molecule file through the context, which finds it locally,
	//	by URL or in the bundled resources.
	//
	public void load (String filename) throws IOException
	{
		BufferedReader reader = context.openReaderForFile (filename);
		try
		{
			MoleculeFile.load (this, filename, reader);
		}
		finally
		{
			reader.close ();
		}
		fireStructureEvent ();
	}

	public void reset ()
	{
		partlist = new MoleculePartList ();
		rotate.setIdentity ();
	}

	public void setName (String inName)
	{
		name = inName;
		fireStructureEvent ();
	}

	// a deep copy, without listeners or canvases
	public Object clone ()
	{
		Molecule m = new Molecule (context);
		m.name = name;
		m.partlist = (MoleculePartList) partlist.clone ();
		m.rotate = new Transform3D (rotate);
		return m;
	}

	public String toString ()
	{
		return name;
	}

	public void addStructureListener (ActionListener l)
	{
		if (!structureListeners.contains (l))
		{
			structureListeners.addElement (l);
		}
	}

	public void removeStructureListener (ActionListener l)
	{
		structureListeners.removeElement (l);
	}

	public void fireStructureEvent ()
	{
		ActionEvent event = new ActionEvent (this, STRUCTURE_CHANGED, "structure");
		Object [] listeners = structureListeners.toArray ();
		for (int i=0; i<listeners.length; i++)
		{
			((ActionListener) listeners [i]).actionPerformed (event);
		}
	}

	public void addCanvas (MoleculeCanvas3D canvas)
	{
		if (!canvases.contains (canvas))
		{
			canvases.addElement (canvas);
		}
	}

	public void removeCanvas (MoleculeCanvas3D canvas)
	{
		canvases.removeElement (canvas);
	}

	// has every canvas showing this molecule redraw it, in list order
	public void fireRotationEvent ()
	{
		Object [] list = canvases.toArray ();
		for (int i=0; i<list.length; i++)
		{
			((MoleculeCanvas3D) list [i]).repaint ();
		}
	}

	// the canvas is served first by fireRotationEvent()
	public void bringToFrontOfNotificationList (MoleculeCanvas3D canvas)
	{
		if (canvases.removeElement (canvas))
		{
			canvases.insertElementAt (canvas, 0);
		}
	}

	// ------------------------------------------------------------------
	// geometry helpers

	// the bond of an atom that has only one, such as an empty atom
	Bond bondOf (Atom atom)
	{
		Vector v = bondsOf (atom);
		return v.isEmpty () ? null : (Bond) v.elementAt (0);
	}

	Vector bondsOf (Atom atom)
	{
		Vector v = new Vector ();
		Enumeration e = bonds ();
		while (e.hasMoreElements ())
		{
			Bond b = (Bond) e.nextElement ();
			if (b.src == atom || b.dst == atom)
			{
				v.addElement (b);
			}
		}
		return v;
	}

	static Atom other (Bond b, Atom atom)
	{
		return b.src == atom ? b.dst : b.src;
	}

	// bond length in angstroms; an empty atom counts as carbon
	static float bondLength (int type1, int type2)
	{
		return 0.6f * (float) (Atom.infoArray [type1 == Atom.EMPTY ? Atom.C : type1].vanderwaal_radius
		                     + Atom.infoArray [type2 == Atom.EMPTY ? Atom.C : type2].vanderwaal_radius);
	}

	// puts the atom at its bond length from its neighbour, in the direction it has
	static void place (Atom atom, Atom from)
	{
		atom.coord3D = offset (from.coord3D, unit (from.coord3D, atom.coord3D), bondLength (from.type, atom.type));
	}

	static Point3D offset (Point3D p, float [] d, float length)
	{
		return new Point3D (p.normX + d [0]*length, p.normY + d [1]*length, p.normZ + d [2]*length);
	}

	static float [] unit (Point3D from, Point3D to)
	{
		float [] d = {to.normX - from.normX, to.normY - from.normY, to.normZ - from.normZ};
		float length = (float) Math.sqrt (d [0]*d [0] + d [1]*d [1] + d [2]*d [2]);
		if (length == 0)
		{
			return new float [] {0, 1, 0};
		}
		for (int i=0; i<3; i++)
		{
			d [i] /= length;
		}
		return d;
	}

	static float [][] identity ()
	{
		return new float [][] {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
	}

	static float [] apply (float [][] r, float [] v)
	{
		float [] out = new float [3];
		for (int i=0; i<3; i++)
		{
			out [i] = r [i][0]*v [0] + r [i][1]*v [1] + r [i][2]*v [2];
		}
		return out;
	}

	// the rotation by degrees about a unit axis
	static float [][] rotation (float [] k, double degrees)
	{
		double a = Math.toRadians (degrees);
		float c = (float) Math.cos (a), s = (float) Math.sin (a), t = 1 - c;
		return new float [][]
		{
			{t*k [0]*k [0] + c,      t*k [0]*k [1] - s*k [2], t*k [0]*k [2] + s*k [1]},
			{t*k [0]*k [1] + s*k [2], t*k [1]*k [1] + c,      t*k [1]*k [2] - s*k [0]},
			{t*k [0]*k [2] - s*k [1], t*k [1]*k [2] + s*k [0], t*k [2]*k [2] + c}
		};
	}

	// the rotation that turns unit vector a onto unit vector b, then turns
	// by degrees about b
	static float [][] rotation (float [] a, float [] b, double degrees)
	{
		float [] k = {a [1]*b [2] - a [2]*b [1], a [2]*b [0] - a [0]*b [2], a [0]*b [1] - a [1]*b [0]};
		float sin = (float) Math.sqrt (k [0]*k [0] + k [1]*k [1] + k [2]*k [2]);
		float cos = a [0]*b [0] + a [1]*b [1] + a [2]*b [2];
		float [][] align;
		if (sin < 1e-6f)
		{
			// parallel: nothing to turn, or a half turn about any perpendicular axis
			float [] p = Math.abs (a [0]) < 0.9f ? new float [] {0, -a [2], a [1]} : new float [] {-a [1], a [0], 0};
			float length = (float) Math.sqrt (p [0]*p [0] + p [1]*p [1] + p [2]*p [2]);
			align = cos > 0 ? identity () : rotation (new float [] {p [0]/length, p [1]/length, p [2]/length}, 180);
		}
		else
		{
			align = rotation (new float [] {k [0]/sin, k [1]/sin, k [2]/sin}, Math.toDegrees (Math.atan2 (sin, cos)));
		}
		float [][] turn = rotation (b, degrees), r = new float [3][3];
		for (int i=0; i<3; i++)
		{
			for (int j=0; j<3; j++)
			{
				r [i][j] = turn [i][0]*align [0][j] + turn [i][1]*align [1][j] + turn [i][2]*align [2][j];
			}
		}
		return r;
	}

	// how closely the points crowd the atoms of this molecule, but skip
	double crowding (Vector points, Atom skip)
	{
		double sum = 0;
		for (int i=0; i<points.size (); i++)
		{
			Point3D p = (Point3D) points.elementAt (i);
			Enumeration e = atoms ();
			while (e.hasMoreElements ())
			{
				Atom a = (Atom) e.nextElement ();
				if (a != skip)
				{
					float dx = a.coord3D.normX - p.normX, dy = a.coord3D.normY - p.normY, dz = a.coord3D.normZ - p.normZ;
					sum += 1.0 / (dx*dx + dy*dy + dz*dz + 0.01);
				}
			}
		}
		return sum;
	}
}
