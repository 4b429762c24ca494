package jalriRel.awt;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A radio group of Button3Ds: choosing one button, by a click or by setValue(true), raises the
 * others.
 */
public class Button3DGroup
{
	protected Vector buttons = new Vector();

	public void add(Button3D b)
	{
		buttons.addElement(b);
		b.group = this;
	}

	/**
	 * Raises every button of the group, firing no events.
	 */
	public void reset()
	{
		for (Enumeration e = buttons.elements(); e.hasMoreElements(); )
			((Button3D)e.nextElement()).setValue(false);
	}

	/**
	 * The buttons in the order they were added.
	 */
	public Enumeration elements()
	{
		return buttons.elements();
	}

	/**
	 * Called by a button when it is chosen.
	 */
	void chosen(Button3D b)
	{
		for (Enumeration e = buttons.elements(); e.hasMoreElements(); )
		{
			Button3D other = (Button3D)e.nextElement();
			if (other != b && other.value) other.setValue(false);
		}
	}
}
