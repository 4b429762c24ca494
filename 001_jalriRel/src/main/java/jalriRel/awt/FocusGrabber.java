package jalriRel.awt;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives a component the keyboard focus when its window opens. The component need not be in a
 * window yet: the grabber waits until it is.
 */
public class FocusGrabber extends WindowAdapter implements HierarchyListener
{
	protected Component component;
	protected Window window = null;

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
		component.addHierarchyListener(this);
		attach();
		if (component.isShowing()) component.requestFocus();
	}

	public void hierarchyChanged(HierarchyEvent e)
	{
		attach();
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

	/**
	 * Listens to the component's window, once it has one.
	 */
	private void attach()
	{
		Component c = component;
		while (c != null && !(c instanceof Window)) c = c.getParent();
		if (c == null || c == window) return;
		if (window != null) window.removeWindowListener(this);
		window = (Window)c;
		window.addWindowListener(this);
	}
}
