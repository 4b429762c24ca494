/*
 * Represents one atom as an element type number plus a 3D point, and paints it on a 3D molecule
 * canvas. The type indexes the static infoArray table for name, symbol and color, and the
 * transformed coordinates in coord3D give both the screen position for painting and the depth that
 * MoleculePartList.sort orders parts by.
 */
package jalriRel.data;

import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.util.Point3D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

public final class Atom
	extends MoleculePart
	implements Serializable
{
	/**
	 * Indexed by the type constants below; each row gives name, symbol, van der Waals radius,
	 * color, bond count and lone-pair count, and Hybridization reads the bond count to decide
	 * which indexes exist.
	 */
	public static final ElementInfo[] infoArray =
	{
		new ElementInfo ("Empty"      , "[Empty]" ,0           ,new Color (255, 175, 175) , 0, 0) ,
		new ElementInfo ("Hydrogen"   , "H"       ,0.833333    ,new Color (240, 240, 240) , 1, 0) ,
		new ElementInfo ("Carbon"     , "C"       ,1.275       ,new Color (160, 160, 160) , 4, 0) ,
		new ElementInfo ("Nitrogen"   , "N"       ,0.972222    ,new Color (100, 150, 150) , 3, 1) ,
		new ElementInfo ("Oxygen"     , "O"       ,0.936111    ,new Color (220, 0  , 0  ) , 2, 2) ,
		new ElementInfo ("Fluorine"   , "F"       ,0.902777    ,new Color (0  , 125, 125) , 1, 3) ,
		new ElementInfo ("Silicon"    , "Si"      ,1.527777    ,new Color (0  , 255, 255) , 4, 0) ,
		new ElementInfo ("Phosphorus" , "P"       ,1.305555    ,new Color (100, 100, 200) , 3, 1) ,
		new ElementInfo ("Sulphur"    , "S"       ,1.255555    ,new Color (200, 200, 100) , 2, 2) ,
		new ElementInfo ("Chlorine"   , "Cl"      ,1.213888    ,new Color (100, 50 , 200) , 1, 3) ,
		new ElementInfo ("Bromine"    , "Br"      ,1.213888    ,new Color (0  , 200, 100) , 1, 1) ,
		new ElementInfo ("Iodine"     , "I"       ,1.213888    ,new Color (120, 0  , 120) , 1, 1)
	};

	// these are the type numbers for the elements
	public static final int EMPTY            =  0;
	public static final int H                =  1;
	public static final int HYDROGEN         =  1;
	public static final int C                =  2;
	public static final int CARBON           =  2;
	public static final int N                =  3;
	public static final int NITROGEN         =  3;
	public static final int O                =  4;
	public static final int OXYGEN           =  4;
	public static final int F                =  5;
	public static final int FLUORINE         =  5;
	public static final int Si               =  6;
	public static final int SILICON          =  6;
	public static final int P                =  7;
	public static final int PHOSPHORUS       =  7;
	public static final int S                =  8;
	public static final int SULFUR           =  8;
	public static final int Cl               =  9;
	public static final int CHLORINE         =  9;
	public static final int Br               = 10;
	public static final int BROMINE          = 10;
	public static final int I                = 11;
	public static final int IODINE           = 11;

	/**
	 * Index into infoArray; getName, getColor and getSymbol index it directly, so a value outside
	 * 0..11 throws there.
	 */
	public int type;
	public Point3D coord3D;

	//
	//	constructor
	//
	public Atom ()
	{
		type = EMPTY;
		coord3D = new Point3D ();
	}

	//
	//	constructor
	//
	public Atom (int in_type)
	{
		type = in_type;
		coord3D = new Point3D ();
		// Marks the part as an atom so MoleculePartList.atoms() and print() recognise it.
		partCode = ATOM_PART;
	}

	//
	//	constructor
	//
	public Atom (Atom inAtom)
	{
		type = inAtom.type;
		coord3D = new Point3D ();
		coord3D.copy (inAtom.coord3D);
		partCode = ATOM_PART;
	}

	public float zdepth ()
	{
		// Larger depths sort earlier in MoleculePartList.sort.
		return coord3D.transZ;
	}

	public String getName ()
	{
		return infoArray [type].name;
	}

	//
	//	Atom.getInfo()
	//
	//	Returns the constant ElementInfo object
	//	which contains a reference to the Atom's
	//	name, symbol, valence constraints, color, etc.
	public ElementInfo getInfo ()
	{
		// Negative types fall back to the Empty entry; types above 11 still throw.
		if (type > -1)
		{
			return infoArray [type];
		}
		else
		{
			return infoArray [0];
		}
	}

	public Color getColor ()
	{
		return infoArray [type].color;
	}

	public void paint3D (MoleculeCanvas3D c, Graphics g, boolean wireframe)
	{
		// Empty atoms and wireframe mode draw nothing here; in wireframe the bond halves carry the
		// atom colors instead.
		if (type > EMPTY && !wireframe)
		{
			Image scaledSphere;

			// The canvas's sphere image is used unless fastDraw is set or the canvas returns null
			// for this type and depth.
			if (!c.fastDraw && (null != (scaledSphere = c.getSphere (type, coord3D.transZ))))
			{
				int
				width = scaledSphere.getWidth (null),
				height = scaledSphere.getHeight (null);

				// Centres the image on the projected point: a 30-pixel-wide sphere at transX 100
				// is drawn from x 85.
				g.drawImage (scaledSphere, coord3D.transX - (width/2), coord3D.transY - (height/2), null);
			}
			else
			{
				int
				diameter = (int) c.scale,
				x = coord3D.transX - (diameter/2),
				y = coord3D.transY - (diameter/2);

				g.setColor (getColor ());
				g.fillOval (x, y, diameter, diameter);
				g.setColor (Color.darkGray);
				g.drawOval (x, y, diameter, diameter);
			}
		}
	}

	public String getSymbol ()
	{
		return infoArray [type].symbol;
	}

	public String toString ()
	{
		return new String ("type " + type + ", " + coord3D.toString ());
	}
}
