// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Makes the stacking of a container's children follow their order in the container.
 */
public class ZOrderUtils
{
	/**
	 * With firstOnTop the first child is the topmost, as AWT paints them; otherwise the last one
	 * is, and the children are stacked in the reverse order.
	 */
	public static void assumeZOrder(Container c, boolean firstOnTop)
	{
		Component[] children = c.getComponents();
		int n = children.length;
		for (int i = 0; i < n; i++)
			c.setComponentZOrder(children[firstOnTop ? i : n - 1 - i], i);
	}
}
