// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.awt.shape;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * A bevelled horizontal line across the component, two pixels high.
 */
public class HorizontalLine extends Canvas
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
		int y = (d.height - 2) / 2;
		g.setColor(bevelStyle == BEVEL_RAISED ? Color.white : dark);
		g.drawLine(0, y, d.width - 1, y);
		g.setColor(bevelStyle == BEVEL_RAISED ? dark : Color.white);
		g.drawLine(0, y + 1, d.width - 1, y + 1);
	}
}
