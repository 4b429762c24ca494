package jalriRel.awt;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives a component the keyboard focus when its window opens. The component must already be in
 * its window.
 */
public class FocusGrabber extends WindowAdapter
{
	protected Component component;

	/**
	 * Set when the window opens and cleared once the component has the focus, so later
	 * activations leave the user's focus alone.
	 */
	protected boolean pending = true;

	public static void addFocusGrabber(Component c)
	{
		new FocusGrabber(c);
	}

	protected FocusGrabber(Component c)
	{
		component = c;
		component.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				pending = false;
			}
		});
		while (!(c instanceof Window)) c = c.getParent();
		((Window)c).addWindowListener(this);
	}

	public void windowOpened(WindowEvent e)
	{
		pending = true;
		component.requestFocus();
	}

	public void windowActivated(WindowEvent e)
	{
		if (pending) component.requestFocus();
	}
}
