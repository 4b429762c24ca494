package jalriRel.gui;

import jalriRel.gui.canv.MoleculeCanvas;

public class ZoomButton extends IconButton {
	int direction;
	MoleculeCanvas parent;
	ZoomThread zoomThread;

	private static final String[] images = {
		"data/zoomout.gif",
		"",			// not an actual label...just  a placeholder
		"data/zoomin.gif",
	};		

	public ZoomButton(MoleculeCanvas inParent, int inDirection) {
		// inDirection must be -1 (zoom out) or 1 (zoom in). 0 selects the empty name, and other
		// values fall outside the array.
		super(inParent.context, images[inDirection + 1], "",
				0, null);	// no font for now

		parent = inParent;
		direction = inDirection;
		zoomThread = null;
	}
}
