// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.awt.shape;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * A bevelled vertical line down the component, two pixels wide.
 */
public class VerticalLine extends Canvas
{
	public static final int BEVEL_LOWERED = 0;
	public static final int BEVEL_RAISED = 1;

	protected int bevelStyle = BEVEL_LOWERED;

	public void setBevelStyle(int style) throws PropertyVetoException
	{
		bevelStyle = style;
		repaint();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		Color back = getBackground() != null ? getBackground() : Color.lightGray;
		Color dark = back.darker();
		int x = (d.width - 2) / 2;
		g.setColor(bevelStyle == BEVEL_RAISED ? Color.white : dark);
		g.drawLine(x, 0, x, d.height - 1);
		g.setColor(bevelStyle == BEVEL_RAISED ? dark : Color.white);
		g.drawLine(x + 1, 0, x + 1, d.height - 1);
	}
}
