/*
 * Represents a bond between two atoms and draws it as parallel screen lines between their
 * projected points. draw_wire pulls the ends back where atoms are painted as spheres, offsets
 * extra lines along the normal for double, triple and aromatic bonds, and hands each line to
 * drawThickLine, which draws it two pixels wide and, in wireframe, colors each half after its
 * atom.
 */
package jalriRel.data;

import jalriRel.gui.canv.MoleculeCanvas;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.util.Point3D;

import java.awt.Color;
import java.awt.Graphics;

public final class Bond
	extends MoleculePart
{
	public Atom src, dst;
	public int type;
	public float transZ;
	public boolean aromatic;

	public static final int SINGLE = 1;
	public static final int DOUBLE = 2;
	public static final int TRIPLE = 3;
	// bonds created with this type also get their aromatic flag set
	public static final int AROMATIC = 4;
	public static final int FAKE_GUIDE_BOND = 5;

	public static boolean drawGuides = false;

	//
	//	constructor
	//
	public Bond ()
	{
		partCode = BOND_PART;
	}

	public Bond (Atom inSrc, Atom inDst, int inType)
	{
		src = inSrc;
		dst = inDst;
		type = inType;
		if (type == AROMATIC)
		{
			aromatic = true;
		}
		partCode = BOND_PART;
	}

	public float zdepth ()
	{
		return transZ;
	}

	public void paint3D (MoleculeCanvas3D c, Graphics g, boolean wireframe)
	{
		draw_wire (c, g, wireframe);
	}

	//
	//	Bond.draw_cylinder()
	//
	//	Does nothing; bonds are drawn as wires instead.
	public void draw_cylinder (Graphics g)
	{
	}

	//
	//	Bond.draw_wire()
	//
	public void draw_wire (MoleculeCanvas c, Graphics g, boolean wireframe)
	{
		g.setColor (Color.black);

		Point3D
		from = src.coord3D,
		to = dst.coord3D;

		int
		x1 = from.transX,
		x2 = to.transX,
		dx = x2 - x1,
		y1 = from.transY,
		y2 = to.transY,
		dy = y2 - y1,
		dz = (int) (to.transZ - from.transZ);
		float dist = (float) Math.sqrt (dx*dx + dy*dy + dz*dz);
		// Equals scale/(2*dist), so a trimmed end moves in by half the scale: with scale 40 and a
		// flat bond of dx 100, x1 moves in by 20, the radius of a fallback disc.
		float atomWidthScale = 20.0f*c.scale/(40.0f*dist);

		// Ends stay at the atom centre only in wireframe with a non-empty atom; otherwise they are
		// pulled back.
		if (!wireframe || src.type == Atom.EMPTY)
		{
			x1 += (int) (dx * atomWidthScale);
			y1 += (int) (dy * atomWidthScale);
		}
		if (!wireframe || dst.type == Atom.EMPTY)
		{
			x2 -= (int) (dx * atomWidthScale);
			y2 -= (int) (dy * atomWidthScale);
		}

		if (type > SINGLE)
		{
			// Rotating (dx, dy) by 90 degrees gives the normal, then it is scaled to length
			// scale/8, e.g. 5 pixels at scale 40, each component truncated to int.
			int t = dx;
			dx = -dy;
			dy = t;
			float normalScale = 0.125f*c.scale/(float) Math.sqrt (dx*dx + dy*dy);
			dx *= normalScale;
			dy *= normalScale;

			if (type == DOUBLE || type == AROMATIC)
			{
				// Shifting back half a step centres two lines on the axis; triple bonds shift a
				// full step so their three lines sit at -1, 0 and +1 steps.
				x1 -= dx/2;
				x2 -= dx/2;
				y1 -= dy/2;
				y2 -= dy/2;
			}
			else
			{
				x1 -= dx;
				x2 -= dx;
				y1 -= dy;
				y2 -= dy;
			}
		}

		int
		i = 0,
		numberOfWires = (type == AROMATIC) ? 2 : type;

		while (true)
		{
			if (aromatic && i == 1)
			{
				// Splits the second wire into five equal steps and draws steps 1 and 3, giving two
				// dashes, with 0.5 added to round each end.
				float fx1=x1, fy1=y1, incx=(x2-fx1)/5.0f, incy=(y2-fy1)/5.0f;
				g.setColor (wireframe ? src.getColor () : Color.black);
				for (int j=0; j<5; j++)
				{
					if ((j & 1) != 0)
					{
						g.drawLine ((int) fx1, (int) fy1, (int) (fx1 + incx + 0.5f), (int) (fy1 + incy + 0.5f));
					}
					fx1 += incx;
					fy1 += incy;
				}
			}
			else
			{
				drawThickLine (g, c, wireframe, x1, y1, x2, y2);
			}
			if (++i == numberOfWires)
			{
				break;
			}
			x1 += dx;
			x2 += dx;
			y1 += dy;
			y2 += dy;
		}
	}

	/*
	drawThickLine() 

	Draws a line as two adjacent one-pixel lines, each half
	colored after its atom in wireframe mode.
	*/
	private void drawThickLine (Graphics g, MoleculeCanvas canvas, boolean wireframe, int x1, int y1, int x2, int y2)
	{
		int dx = x2 - x1, dy = y2 - y1;
		int absdx = dx < 0 ? -dx : dx, absdy = dy < 0 ? -dy : dy;
		// The second pixel line sits one pixel below a mostly horizontal line and one pixel right
		// of any other.
		int nextlineDX = absdx > absdy ? 0 : 1;
		int nextlineDY = absdx > absdy ? 1 : 0;
		int transitionX = x1 + dx/2, transitionY = y1 + dy/2;
		boolean vertical = x1 == x2 && y1 == y2;
		// When both ends coincide, y2 and the midpoint move down one pixel so a one-pixel mark is
		// still drawn.
		if (vertical)
		{
			transitionY++;
			y2 += 1;
		}

		Color c1, c2;
		if (wireframe)
		{
			c1 = src.getColor ();
			c2 = dst.getColor ();
		}
		else
		{
			c1 = c2 = Color.black;
		}

		if (vertical || transitionX != x1 || transitionY != y1)
		{
			g.setColor (c1);
			g.drawLine (x1, y1, transitionX, transitionY);
			if (wireframe || canvas.scale >= 24.0)
			{
				g.drawLine (x1+nextlineDX, y1+nextlineDY, transitionX+nextlineDX, transitionY+nextlineDY);
			}
		}

		if (transitionX != x2 || transitionY != y2)
		{
			g.setColor (c2);
			g.drawLine (transitionX, transitionY, x2, y2);
			if (wireframe || canvas.scale >= 24.0)
			{
				g.drawLine (transitionX+nextlineDX, transitionY+nextlineDY, x2+nextlineDX, y2+nextlineDY);
			}
		}
	}

	public String toString ()
	{
		return "";
	}
}
