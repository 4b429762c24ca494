/*
 * Draws a beveled button with an image centered on it. The constructor fetches the image by name
 * from the context and registers it with an image tracker, so the button is redrawn once loading
 * finishes. paint draws the bevel through the superclass first, then the image over it.
 */
package jalriRel.gui;

import jalriRel.awt.Button3D;
import jalriRel.jalriRelContext;
import jalriRel.util.DrewsImageTracker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**	a beveled button that shows an image centered within it
*/
public class IconButton extends Button3D {
	public Image icon;
	public String label;
	public int flags;
	public Font font;

	/**	flags for where the label is placed relative to the button
	*/
	public static final int LABEL_INSIDE  = 0x0001;
	public static final int LABEL_OUTSIDE = 0x0002;

	DrewsImageTracker imageTracker = new DrewsImageTracker( this );

	public IconButton(jalriRelContext context, String iconName, String inLabel, int inFlags) {
		this(context, iconName, inLabel, inFlags, new Font("Helvetica", Font.PLAIN, 10));
	}
			
	public IconButton(jalriRelContext context, String iconName, String inLabel, int inFlags,
						Font inFont) {
		icon = context.retrieveImage(iconName);
		imageTracker.redrawWhenImageIsComplete(icon);

		label = inLabel;
		font = inFont;
		flags = inFlags;
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (icon != null) {
			int height = icon.getHeight(null);
			int width = icon.getWidth(null);
			Dimension d = this.getSize();
			// Centering example: a 40x30 button with a 16x16 image draws it at (12, 7); integer
			// division rounds odd gaps down.
			g.drawImage(icon, (d.width - width) / 2, (d.height - height) / 2, null);
		}
	}
}
