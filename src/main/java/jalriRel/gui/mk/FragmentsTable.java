/*
 * Scrolls a row-vector spreadsheet shown on an UpdatedCanvas, with no horizontal scrollbar. On
 * every resize, column 0 is set to the full table width. updateScrollbars works out the vertical
 * scrollbar's range from the canvas height and row heights, keeps its value within that range and
 * moves the canvas origin to match.
 */
package jalriRel.gui.mk;

import Spreadsheet.CellAddress;
import Spreadsheet.IWSpreadsheetStorage;
import Spreadsheet.RowVectorSpreadsheet;
import Spreadsheet.SimpleScroller;

import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.ss.UpdatedCanvas;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;

class FragmentsTable extends SimpleScroller {

	jalriRelGUI gui;

    public FragmentsTable(jalriRelGUI inGui) {
		super();
		
		gui = inGui;
		
		// in case there is a need to resize column zero
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

	    setStorage(new RowVectorSpreadsheet());
	}

    public void makeCanvas() {
	    ssCanv = new UpdatedCanvas(storage, gui);

    	// Column labels are not anchored on this canvas.
    	ssCanv.anchoredColLabels = false;
    }

	// in case of resizing, keep the proper column width

	public void processComponentEvent(ComponentEvent e) {
		if (e.getID() == ComponentEvent.COMPONENT_RESIZED) {
			getStorage().setColWidth(0, getSize().width);
			updateScrollbars();
		}
		super.processComponentEvent(e);
	}
	
    /**
     * Leaving horizScroll null makes updateScrollbars skip its horizontal block.
     */
    protected void addHorizontalScrollbar() {
	    horizScroll = null;
    }

    public CellAddress findCellAddress(Point p) {
	    return ssCanv.getAddress(p);
    }

 	// This is needed to have some kind of access to the public interface
 	// from the outside

    public IWSpreadsheetStorage getStorage() {
	    return storage;
    }

    public void updateScrollbars() {
		int canvasX = ssCanv.x;
		int canvasY = ssCanv.y;

	   	if (verticalScrollbar1 != null) {
		    Dimension canvasSize = ssCanv.getSize();
		    // Example: a canvas 400 high, a first row 20 high and row 1 at 64 give 380 / 64 = 5
		    // visible rows. With 12 rows, total is 13, max is 8 and the block increment is 3.
		    int visibleUnits = (canvasSize.height - ssCanv.getFirstRowHeight()) / storage.getRowHeight(1);
		    int totalUnits = storage.size().height + 1;
		    
		    int value, block, min, max;
		    value = verticalScrollbar1.getValue();
		    min = 1;
		    block = Math.max(1, visibleUnits - 2);
		    max = Math.max(0, totalUnits - visibleUnits);
		    // The upper clamp is applied first and the lower one second, so when max is 0 the
		    // value ends at 1.
		    if (value > max) value = max;
		    if (value < 1) value = 1;
		   
		    if (value != canvasY) {
				canvasY = value;
		    }
		    verticalScrollbar1.setValues(value, 1, min, max);
		    verticalScrollbar1.setBlockIncrement(block);
		}
	    
		if (horizScroll != null) {
		    Dimension canvasSize = ssCanv.getSize();
		    int visibleUnits = (canvasSize.width - ssCanv.getFirstColWidth()) / storage.getColWidth(1);
		    int totalUnits = storage.size().width + 1;
		    
		    int value, block, min, max;
		    value = horizScroll.getValue();
		    min = 1;
		    block = Math.max(1, visibleUnits - 2);
		    max = Math.max(0, totalUnits - visibleUnits);
		    if (value > max) value = max;
		    if (value < 1)
		    value = 1;
		    if (value != canvasX)
		    canvasX = value;
		    horizScroll.setValues(value, 1, min, max);
		    horizScroll.setBlockIncrement(block);
		}

		// The canvas is moved only when the clamped scrollbar values differ from its current
		// origin.
		if ((canvasX != ssCanv.x) || (canvasY != ssCanv.y)) {
		    ssCanv.setXY(canvasX, canvasY);
		}

    }

    /**
     * Scrollbars are recomputed before the forced refresh, so the canvas is redrawn at the clamped
     * position.
     */
    public void updateDisplay() {
		updateScrollbars();
			ssCanv.forceRefresh();
			validate();
		repaint();
    }

}
