// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.beans.PropertyVetoException;

/**
 * A panel with a bevelled border and an optional label on its top edge. Its insets keep the
 * children inside the padding (outside the border), the border and the inner padding.
 */
public class BorderPanel extends Panel
{
	protected String label = "";
	protected Color labelColor = Color.black;
	protected int alignStyle = Label.LEFT;
	protected Color borderColor = Color.black;
	// 0 lowered, 1 raised, 2 a line, 3 none
	protected int bevelStyle = 0;
	protected Insets padding = new Insets(2, 2, 2, 2);
	protected Insets iPad = new Insets(2, 2, 2, 2);

	public BorderPanel()
	{
		super();
	}

	public BorderPanel(LayoutManager layout)
	{
		super(layout);
	}

	public void setLabel(String s) throws PropertyVetoException
	{
		label = (s == null) ? "" : s;
		changed();
	}

	public void setLabelColor(Color c) throws PropertyVetoException
	{
		labelColor = c;
		repaint();
	}

	/**
	 * Label.LEFT, Label.CENTER or Label.RIGHT.
	 */
	public void setAlignStyle(int style) throws PropertyVetoException
	{
		alignStyle = style;
		repaint();
	}

	public void setBorderColor(Color c) throws PropertyVetoException
	{
		borderColor = c;
		repaint();
	}

	public void setBevelStyle(int style) throws PropertyVetoException
	{
		bevelStyle = style;
		changed();
	}

	public void setPadding(int top, int left, int bottom, int right) throws PropertyVetoException
	{
		padding = new Insets(top, left, bottom, right);
		changed();
	}

	public void setPaddingTop(int n) throws PropertyVetoException { padding.top = n; changed(); }
	public void setPaddingLeft(int n) throws PropertyVetoException { padding.left = n; changed(); }
	public void setPaddingBottom(int n) throws PropertyVetoException { padding.bottom = n; changed(); }
	public void setPaddingRight(int n) throws PropertyVetoException { padding.right = n; changed(); }
	public void setIPadTop(int n) throws PropertyVetoException { iPad.top = n; changed(); }
	public void setIPadBottom(int n) throws PropertyVetoException { iPad.bottom = n; changed(); }

	public void setIPadSides(int n) throws PropertyVetoException
	{
		iPad.left = n;
		iPad.right = n;
		changed();
	}

	public Insets getInsets()
	{
		int b = borderWidth();
		// A label sits on the top edge, so the top takes whichever is taller.
		int top = Math.max(b, labelHeight());
		return new Insets(padding.top + top + iPad.top, padding.left + b + iPad.left,
			padding.bottom + b + iPad.bottom, padding.right + b + iPad.right);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int x = padding.left;
		int y = padding.top + Math.max(0, labelHeight() - borderWidth()) / 2;
		int w = d.width - padding.left - padding.right - 1;
		int h = d.height - y - padding.bottom - 1;
		Color back = getBackground();
		if (back == null) back = Color.lightGray;
		Color dark = back.darker();
		switch (bevelStyle)
		{
			case 0:
				drawBevel(g, x, y, w, h, dark, Color.white);
				drawBevel(g, x + 1, y + 1, w - 2, h - 2, borderColor, back.brighter());
				break;
			case 1:
				drawBevel(g, x, y, w, h, Color.white, borderColor);
				drawBevel(g, x + 1, y + 1, w - 2, h - 2, back.brighter(), dark);
				break;
			case 2:
				drawBevel(g, x, y, w, h, borderColor, borderColor);
				break;
			default:
				break;
		}
		if (label.length() > 0)
		{
			FontMetrics fm = g.getFontMetrics();
			int textWidth = fm.stringWidth(label);
			int textX = x + 8;
			if (alignStyle == Label.CENTER) textX = x + (w - textWidth) / 2;
			else if (alignStyle == Label.RIGHT) textX = x + w - 8 - textWidth;
			// The label's background cuts the border line under it.
			g.setColor(back);
			g.fillRect(textX - 2, padding.top, textWidth + 4, fm.getHeight());
			g.setColor(labelColor);
			g.drawString(label, textX, padding.top + fm.getAscent());
		}
		super.paint(g);
	}

	protected int borderWidth()
	{
		return bevelStyle == 3 ? 0 : (bevelStyle == 2 ? 1 : 2);
	}

	protected int labelHeight()
	{
		Font f = getFont();
		if (label.length() == 0 || f == null) return 0;
		return getFontMetrics(f).getHeight();
	}

	/**
	 * The insets may have changed: lay the children out again.
	 */
	private void changed()
	{
		invalidate();
		if (isDisplayable()) validate();
		repaint();
	}

	private static void drawBevel(Graphics g, int x, int y, int w, int h, Color topLeft, Color bottomRight)
	{
		g.setColor(topLeft);
		g.drawLine(x, y, x + w, y);
		g.drawLine(x, y, x, y + h);
		g.setColor(bottomRight);
		g.drawLine(x + w, y, x + w, y + h);
		g.drawLine(x, y + h, x + w, y + h);
	}
}
