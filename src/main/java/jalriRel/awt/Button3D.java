package jalriRel.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A bevelled button that is also a container. It is raised while value is false and pressed in,
 * in its pressed colour, while value is true. A click fires an ActionEvent to its listeners; a
 * sticky button stays pressed after it. Components added to the button pass their mouse events
 * on to it, so a click on a child presses the button too.
 */
public class Button3D extends Panel
{
	/**
	 * Set by a click on a sticky button or by setValue; cleared only by setValue(false).
	 */
	public boolean value = false;

	/**
	 * A sticky button stays pressed after a click.
	 */
	public boolean sticky = false;

	/**
	 * While the mouse button is held, the button looks pressed only with the pointer over it, and
	 * a release outside it cancels the click. Otherwise every press ends in a click.
	 */
	public boolean tracksMouse = false;

	/**
	 * The face colour while pressed; null keeps the background.
	 */
	protected Color pressedColor = null;

	/**
	 * Set while the mouse button is held over the button, for the pressed look.
	 */
	protected boolean down = false;

	Button3DGroup group = null;

	private boolean armed = false;
	private ActionListener listener = null;
	private final MouseAdapter mouse = new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			// Right clicks are left to the component's popup menu, if any.
			if (!isEnabled() || e.isMetaDown()) return;
			armed = true;
			setDown(true);
		}

		public void mouseDragged(MouseEvent e)
		{
			if (armed && tracksMouse) setDown(isInside(e));
		}

		public void mouseReleased(MouseEvent e)
		{
			if (!armed) return;
			armed = false;
			boolean click = !tracksMouse || isInside(e);
			setDown(false);
			if (click) click();
		}
	};

	public Button3D()
	{
		super(null);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * Chooses the button as a click does: it stays pressed, raises the others of its group and
	 * fires an ActionEvent, even if it was pressed already. False only raises it, with no event.
	 */
	public void setValue(boolean v)
	{
		value = v;
		if (v && group != null) group.chosen(this);
		repaintAll();
		if (v) fireActionEvent();
	}

	public void setPressedColor(Color c)
	{
		pressedColor = c;
		repaintAll();
	}

	public synchronized void addActionListener(ActionListener l)
	{
		listener = AWTEventMulticaster.add(listener, l);
	}

	/**
	 * While pressed, the pressed colour is the background, also for the children that take theirs
	 * from the button.
	 */
	public Color getBackground()
	{
		if ((value || down) && pressedColor != null) return pressedColor;
		return super.getBackground();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		boolean in = value || down;
		Color face = getBackground();
		if (face == null) face = Color.lightGray;
		g.setColor(face);
		g.fillRect(0, 0, d.width, d.height);
		// Two lines on each side: outer white and black, inner light and dark.
		Color light = face.brighter();
		Color dark = face.darker();
		drawBevel(g, 0, 0, d.width - 1, d.height - 1, in ? Color.black : Color.white, in ? Color.white : Color.black);
		drawBevel(g, 1, 1, d.width - 3, d.height - 3, in ? dark : light, in ? light : dark);
		super.paint(g);
	}

	/**
	 * Children get the button's mouse listener, so their clicks press it.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
		comp.addMouseListener(mouse);
		comp.addMouseMotionListener(mouse);
	}

	protected void fireActionEvent()
	{
		ActionListener l = listener;
		if (l != null) l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
	}

	private void click()
	{
		if (sticky) setValue(true);
		else fireActionEvent();
	}

	private void setDown(boolean d)
	{
		if (down == d) return;
		down = d;
		repaintAll();
	}

	private void repaintAll()
	{
		repaint();
		// Heavyweight children are not repainted with their parent.
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) children[i].repaint();
	}

	private boolean isInside(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();
		for (Component c = e.getComponent(); c != this && c != null; c = c.getParent())
		{
			x += c.getX();
			y += c.getY();
		}
		return contains(x, y);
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
