package jalriRel.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/** A panel that displays splash art according to one of 4 styles.*/
public final class SplashPanel extends Panel {
	/**
	 * Fill with copies of the image
	 * starting at the upper left.
	 */
	public static final int IMAGE_TILED = 0;

	/**
	 * Draw the image in the middle
	 * of the jalriRelPanel
	 */
	public static final int IMAGE_CENTERED = 1;

	/**
	 * Stretch or shrink the image
	 * so that it fills the entire jalriRelPanel
	 */
	public static final int IMAGE_SCALED_TO_FIT = 2;

	/**
	 * Draw the image at the upper
	 * left of the jalriRelPanel
	 */
	public static final int IMAGE_NORMAL = 3;

	//the actual picture
	private Image image;

	//the style with which to draw the picture
	private int imageStyle;

	public SplashPanel() {
		super();
		// With no layout manager, child components keep whatever bounds they are given.
		super.setLayout(null);

		image = null;
		imageStyle = IMAGE_TILED;
	}
	
	public void paint(Graphics g) {
		Dimension dim = size();
		if (image != null) {
			// Passing this as observer repaints the panel once the image finishes loading; until
			// then the sizes are -1.
			int imageWidth = image.getWidth(this);
			int imageHeight = image.getHeight(this);

			switch (imageStyle) {
				// Any unknown style falls through to tiling.
				default:
				case IMAGE_TILED:
					//cover the panel with copies of the image, starting at the top left
					int numHImages = dim.width / imageWidth;
					if ((dim.width % imageWidth) != 0) {
						numHImages++;
					}
					int numVImages = dim.height / imageHeight;
					if ((dim.height % imageHeight) != 0) {
						numVImages++;
					}

					int v = 0;
					for (int vCount = 0 ; vCount < numVImages ; vCount++) {
						int h = 0;
						for (int hCount = 0 ; hCount < numHImages ; hCount++) {
							g.drawImage(image, h, v, imageWidth, imageHeight, this);
							h += imageWidth;
						}
						v += imageHeight;
					}
					break;
	
				case IMAGE_CENTERED:
					//draw it unscaled in the middle of the panel
					g.drawImage(image,
								((dim.width - imageWidth) / 2),
								((dim.height - imageHeight) / 2),
								imageWidth,
								imageHeight,
								this);
					break;
	
				case IMAGE_SCALED_TO_FIT:
					//just scale it up or down, depending on whether the jalriRelPanel is
					//is bigger or smaller than the image itself, so it will fit on this
					//system (assumes the dim won't change)
					g.drawImage(image, 0, 0, dim.width, dim.height, this);
					break;

				case IMAGE_NORMAL:
					//just draw it without scaling or tiling
					g.drawImage(image, 0, 0, this);
			}
		} else {
			// Without an image, the panel is simply cleared.
			g.clearRect(0, 0, dim.width, dim.height);
		}

		// Children are painted after the splash art so they appear on top.
		super.paint(g);
	}

	public void setImage(Image newImage) {
		// Setting the same image again does nothing. A replaced image is flushed to release its
		// cached data before the new one is shown.
		if ((image == null) || !image.equals(newImage)) {
			if (image != null) {
				image.flush();
			}
			image = newImage;
			repaint();
		}
	}

	public Image getImage() {
		return image;
	}

	public void setStyle(int newStyle) {
		// Repaints only when the style actually changes.
		if (newStyle != imageStyle) {
			imageStyle = newStyle;
			repaint();
		}
	}

	public int getStyle() {
		return imageStyle;
	}
	
}
