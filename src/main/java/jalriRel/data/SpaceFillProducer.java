/*
 * Renders atoms as shaded spheres into a z-buffer and pixel array, then hands the result to every
 * registered ImageConsumer as one static frame. startProduction registers the consumer and calls
 * produceTheImage, which, holding the class lock, sizes and clears the buffers, sends hints and
 * dimensions, draws each atom, and pushes the pixels and completion. The buffers and the colour
 * cache are static, so every producer shares them. The colour cache is cleared whenever the canvas
 * scale, taken in tenths, changes.
 */
package jalriRel.data;

import jalriRel.gui.canv.MoleculeCanvas3D;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public
class SpaceFillProducer implements ImageProducer {
	/**
	 * The constructor copies this from the canvas once, so it is not refreshed if the canvas later
	 * gets another molecule.
	 */
	Molecule		molecule = null;
	MoleculeCanvas3D	canvas = null;
	Vector			consumers = new Vector();
	int			width, height;
	int			bgcolor;

	/**
	 * Depth per pixel: a smaller value is nearer. It is reset to +infinity before each image.
	 */
	static float	zbuffer[] = null;
	static int	pixel[] = null;
	/**
	 * Element count of zbuffer and pixel. It only grows, except when destroyBuffers sets it back
	 * to 0.
	 */
	static int	bufferSize = 0;

	/**
	 * Cache of shaded ARGB colours indexed by atom type and by a triangular index of the offset
	 * from the highlight. A 0 entry means not yet computed.
	 */
	static int	colorLookup[][] = null;
	/**
	 * Holds (int)(10*canvas.scale), so a scale change of at least a tenth empties the cache.
	 */
	static int	colorLookupScale = 0;

	static final int	COLOR_BUCKETS = 12;
	/**
	 * Divisor for the highlight offset: the highlight sits 15/40 of the radius left of and 10/40
	 * above the centre.
	 */
	static final int	COLOR_BUFFER_ROW = 40;
	/**
	 * Bounds the triangular index: with cx<=cy, ci stays below 800 while cy is at most 38.
	 */
	static final int	COLOR_BUFFER_SIZE = 800;


/*
 * returns a SpaceFillProducer which will use the given MoleculeCanvas3D
 * as data and a 'width' x 'height' canvas
 */
public SpaceFillProducer(MoleculeCanvas3D inCanvas, Color background, int inWidth, int inHeight) {
	canvas     = inCanvas;
	molecule   = inCanvas.molecule;
	width      = inWidth;
	height     = inHeight;
	bgcolor    = background.getRGB();
}

/**
 * Null and duplicate consumers are ignored, so each consumer is notified once per image.
 */
public void addConsumer(ImageConsumer ic) {
	if (ic == null)
		return;
	if (!consumers.contains(ic))
		consumers.addElement(ic);
}

public boolean isConsumer(ImageConsumer ic) {
	return consumers.contains(ic);
}

public void removeConsumer(ImageConsumer ic) {
	if (ic == null)
		return;

	if (consumers.contains(ic))
		consumers.removeElement(ic);
}

public void startProduction(ImageConsumer ic) {
	addConsumer(ic);
	produceTheImage();
}

/**
 * Does nothing because the whole image is always sent in one top-down, complete-scanline pass.
 */
public void requestTopDownLeftRightResend(ImageConsumer ic) {
	// makes no difference to me
}



/* *** These are the methods that ImageProducers must provide on their own...  *** */


protected void setDimensions(int width, int height) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setDimensions(width, height);
    }
}

protected void setProperties(Hashtable props) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setProperties(props);
    }
}

protected void setColorModel(ColorModel model) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setColorModel(model);
    }
}

protected void setHints(int hints) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setHints(hints);
    }
}

protected void setPixels(int x, int y, int w, int h,
			 ColorModel model, byte pixels[], int off,
			 int scansize) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setPixels(x, y, w, h, model, pixels, off, scansize);
    }
}

protected void setPixels(int x, int y, int w, int h,
			 ColorModel model, int pixels[], int off,
			 int scansize) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.setPixels(x, y, w, h, model, pixels, off, scansize);
    }
}

protected void imageComplete(int status) {
    Enumeration e = consumers.elements();
    while (e.hasMoreElements()) {
	ImageConsumer ic = (ImageConsumer)e.nextElement();
	ic.imageComplete(status);
    }
}



// This method does the actual work of the producer. The buffers are shared by every producer,
// so one image is made at a time, and destroyBuffers waits for it.
private void produceTheImage() {
	synchronized (SpaceFillProducer.class) {
	allocateBuffers();
	setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEFRAME | ImageConsumer.SINGLEPASS);

	setDimensions(width, height);
	try {
	// A failure while drawing is printed and not thrown, so consumers still get the partly drawn
	// pixels and the completion calls.
	fillBuffers();
	} catch (Exception e) {
		e.printStackTrace();
	}
	setPixels(0, 0, width, height, ColorModel.getRGBdefault(), pixel, 0, width);
	// I will not author any more images, thank you very much.
	imageComplete(ImageConsumer.SINGLEFRAMEDONE);
	imageComplete(ImageConsumer.STATICIMAGEDONE);
	}
}


// makes sure the z and pixel buffers are big enough and clears them
private synchronized void allocateBuffers() {
	// Buffers grow only. For example, 400x300 needs 401*301 = 120701 elements, and the message
	// reports 400*300*4/1024 = 468K.
	if ((width+1)*(height+1) > bufferSize) {
		System.out.println("allocating 2 buffers, "+width*height*4/1024+"K each");
		bufferSize = (width+1)*(height+1);

		// let go
		zbuffer = null;
		pixel = null;
		System.gc();

		// regrab
		zbuffer = new float[bufferSize];
		pixel = new int[bufferSize];
	}

	if (colorLookup == null) {
		colorLookup = new int[COLOR_BUCKETS][COLOR_BUFFER_SIZE];
	}

	int	wh = (width+1)*(height+1);
	int	j;
	// Each image starts from the background colour at infinite depth, so any atom pixel wins on
	// first write.
	for (j=0; j<wh; ++j) {
		pixel[j] = bgcolor;
		zbuffer[j] = Float.POSITIVE_INFINITY;
	}

	if (colorLookupScale != (int)(10*canvas.scale)) {
		colorLookupScale = (int)(10*canvas.scale);
		int	k;
		for (j=0; j<COLOR_BUCKETS; ++j)
			for (k=0; k<COLOR_BUFFER_SIZE; ++k)
				colorLookup[j][k] = 0;
	}
}

// releases the shared buffers
public synchronized static void destroyBuffers() {
	bufferSize = 0;
	// let go
	zbuffer = null;
	pixel = null;
	System.gc();
}


	
private void fillBuffers() {
	Atom		atom;
	int		radius, radiusSquared;
	int		i, j, index;
	int		wh;
	int		atomColor;
	int		colorIndex;
	int		attrColor, v;
	int		hilitex, hilitey, hilight;	// hilite
	int		x, y, t;					// pixel
	int		cx, cy, ci, k;				// centered
	int		mr;							// mid radius
	float		z, zval, sqrt, fradius;
	int		pixx, pixy;
	float		pixz;

	int		count = 0;
	int		size = molecule.partlist.size();
	MoleculePart	mp;

	// Parts are walked from last to first. Only atom parts are drawn, and an atom whose scaled
	// radius truncates to 0 is skipped.
	for (i = size - 1; i>=0; i--) {
		mp = (MoleculePart)molecule.partlist.elementAt(i);
		if (mp.partCode == MoleculePart.ATOM_PART) {
			atom = (Atom)mp;
			atomColor = atom.getColor().getRGB();
			colorIndex = atom.type;
			radius = (int)(Atom.infoArray[atom.type].vanderwaal_radius * canvas.scale);
			if (radius == 0)
				continue;

			radiusSquared = radius*radius;

			pixx = atom.coord3D.transX;
			pixy = atom.coord3D.transY;
			pixz = atom.coord3D.transZ;
			wh = width * height;

			hilight = 50;
			// For example, radius 40 puts the highlight at (-15,-10) relative to the atom centre.
			hilitex = (-radius*15)/COLOR_BUFFER_ROW;
			hilitey = (-radius*10)/COLOR_BUFFER_ROW;
			mr = radius * 3 / 2;

			// one octant is computed and mirrored into the other seven
			for (y=(int)(-radius/1.414f); y<=0; ++y) {
				// Rounded half-chord width of the sphere at row y.
				sqrt = (int)(Math.sqrt(radiusSquared - y*y)+0.5);
				// Because x<=y<=0, only points with |x|>=|y| are visited. The other seven
				// symmetric points share the same depth z.
				for (x=(int)-sqrt; x<=y; ++x) {
					z = -(float)Math.sqrt(radiusSquared - x*x - y*y);

					j = 0;
					// The eight passes plot (x,y), (-x,y), (x,-y), (-x,-y), (y,x), (-y,x), (y,-x)
					// and (-y,-x). After the eighth pass the swaps and sign flips leave x and y at
					// their starting values, so the outer loops continue correctly.
					do {
						zval = pixz + z;
						index = (pixy+y)*width + (pixx+x);
						// The column test stops a sphere running off the left or right edge and
						// wrapping into the neighbouring row. The index range test drops rows
						// above and below the image.
						if (index>=0 && index < wh && pixx+x >= 0 && pixx+x < width
						 && zval < zbuffer[index]) {
							attrColor = 0;
							cx = hilitex - x;
							cy = hilitey - y;
							if (cx<0) cx = -cx;
							if (cy<0) cy = -cy;
							// Swapping so cx<=cy makes ci = cy(cy+1)/2 + cx a unique index for
							// each unordered pair. For example, cx=3 and cy=5 give 15+3 = 18.
							if (cx > cy) {
								ci = cx;
								cx = cy;
								cy = ci;
							}

							ci = (cy*(cy+1)>>1) + cx;
							if (colorIndex < COLOR_BUCKETS && ci < COLOR_BUFFER_SIZE)
								attrColor = colorLookup[colorIndex][ci];

							// A computed colour always has alpha 0xFF and so is never 0, which
							// lets 0 mean "not cached".
							if (attrColor == 0) {
							attrColor = 0xFF000000;
							sqrt = (int)Math.sqrt(cx*cx+cy*cy);
							// fradius runs from 0 at the highlight to 0.7 at one radius away. Each
							// channel is 250-200*fradius, averaged with the atom colour: at the
							// highlight, a channel of 0 gives 125.
							fradius = sqrt*0.7f/radius;
							for (k=0; k<24; k+=8) {
								v = blend(hilight, 250, fradius);
								v = blend(v, atomColor>>k&0xff, 0.5f);
								attrColor = attrColor | (v & 0xff)<<k;
							}
							if (colorIndex < COLOR_BUCKETS && ci < COLOR_BUFFER_SIZE)
								colorLookup[colorIndex][ci] = attrColor;
							}

							zbuffer[index] = zval;
							pixel[index] = attrColor;

						}
						x = -x;
						if ((j&1)!=0) // j==1,3
							y = -y;
						if ((j&3)==3) {       // j==3
							t = y;
							y = x;
							x = t;
						}
						++j;
					} while (j<8);
				}
			}
		}
	}
}


/**
 * Linear mix: fgfactor 1 gives fg and 0 gives bg, truncated toward zero.
 */
private static final int blend(int fg, int bg, float fgfactor) {
	return (int)(bg + (fg-bg)*fgfactor);
}

}
