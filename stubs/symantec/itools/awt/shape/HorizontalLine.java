// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.awt.shape;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * A bevelled horizontal line across the component, two pixels high; VerticalLine draws it down
 * the component instead.
 */
public class HorizontalLine extends Canvas
{
	// 0 lowered, 1 raised
	protected int bevelStyle = 0;
	protected boolean vertical = false;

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
		int x = (d.width - 2) / 2, y = (d.height - 2) / 2;
		for (int i = 0; i < 2; i++)
		{
			g.setColor((bevelStyle == 1) == (i == 0) ? Color.white : dark);
			if (vertical) g.drawLine(x + i, 0, x + i, d.height - 1);
			else g.drawLine(0, y + i, d.width - 1, y + i);
		}
	}
}
