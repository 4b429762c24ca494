/*
 * Shows one atom type as a 30x30 sticky button whose background comes from the Atom.infoArray
 * entry at its type index, with that entry's symbol drawn centered in bold 16-point text. The type
 * index is used for the color, the symbol and toString, so it must be a valid index into
 * Atom.infoArray.
 */
package jalriRel.gui.mk;

import jalriRel.awt.Button3D;
import jalriRel.data.Atom;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public final class AtomButton extends Button3D {

   protected int type;

	public AtomButton(int inType, int[] location) {
		super();
		
		type = inType;
		sticky = true;
		tracksMouse = true;

		setBounds(location[0], location[1], 30, 30);

		setBackground(Atom.infoArray[type].color);
		// The pressed color is the atom color brightened twice.
		setPressedColor(Atom.infoArray[type].color.brighter().brighter());
	}

	public int getType() { return type; }

	public String toString() {
		return "AtomButton["+type+","+Atom.infoArray[type].name+"]";
	}

    public void paint(Graphics g) {
		if (g == null) return;
		super.paint(g);

		int xsize = getSize().width;
		int ysize = getSize().height;

		// print the atom symbol, centered
		String label = Atom.infoArray[type].symbol;
		Font labelFont = new Font("Helvetica", Font.BOLD, 16);
		g.setFont(labelFont);
		FontMetrics metrics = g.getFontMetrics();

		double labelWidth = metrics.stringWidth(label);
		double strHeight =  metrics.getAscent();
		// Centering example: a 30-pixel button and a 10-pixel label give x1 = 15 - 5 = 10; an
		// ascent of 12 puts the baseline at y1 = 15 + 6 = 21.
		double x1 = (xsize/2.0)-(labelWidth/2.0);
		double y1 = (ysize/2.0)+(strHeight/2.0);
		int intX = (int)x1;
		int intY = (int)y1;
		// While value is true, the label is drawn one pixel right and one pixel down.
		if (value) {
			intX++;
			intY++;
		}	
		g.setColor(Color.black);
		g.drawString(label, intX, intY);
	}

}
