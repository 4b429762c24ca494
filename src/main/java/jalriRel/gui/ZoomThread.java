package jalriRel.gui;

import jalriRel.gui.canv.MoleculeCanvas;

/**
 * Calls the canvas's handleZoom about every 33 milliseconds, forever; an interrupt only cuts one
 * sleep short.
 */
public class ZoomThread extends Thread {
	MoleculeCanvas canvas;

	public ZoomThread(MoleculeCanvas c) {
		canvas = c;
	}

	public void run() {
		while (true) {
			try {
				sleep(33);
			} catch (InterruptedException e) {
			}
			canvas.handleZoom();
		}
	}
}
