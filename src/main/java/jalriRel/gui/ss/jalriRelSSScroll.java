/*
 * Wraps the property-sheet canvas in a scroller and keeps the scrollbar ranges in step with the
 * storage size and the canvas size. Resizes and updateDisplay both recompute the bars through
 * updateScrollbars, which moves the canvas with setXY only when the clamped bar position differs
 * from the canvas offset.
 */
package jalriRel.gui.ss;

import Spreadsheet.CellAddress;
import Spreadsheet.IWSpreadsheetStorage;
import Spreadsheet.SimpleScroller;

import jalriRel.gui.jalriRelGUI;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.ComponentEvent;

public class jalriRelSSScroll extends SimpleScroller
{
	jalriRelGUI gui;

	public jalriRelSSScroll(IWSpreadsheetStorage in_storage,jalriRelGUI inGui)
	{
		super();
		gui=inGui;
		setStorage(in_storage);

		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	}

	public void processComponentEvent(ComponentEvent e)
	{
		// Resizing changes how many rows and columns fit, so the bar ranges are recomputed before
		// the default handling.
		if (e.getID()==ComponentEvent.COMPONENT_RESIZED)
		{
			updateScrollbars();
		}
		super.processComponentEvent(e);
	}

	protected void addHorizontalScrollbar()
	{
		Panel south=new Panel(new BorderLayout(0,0));

		// A fixed 15-by-15 panel at the east end keeps the horizontal bar clear of the lower-right
		// corner.
		Panel southwestCorner=new Panel()
			{
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}

				public Dimension minimumSize()
				{
					return getPreferredSize();
				}

				public Dimension preferredSize()
				{
					return getPreferredSize();
				}

				public Dimension getPreferredSize()
				{
					return new Dimension(15,15);
				}
			};

		south.add("East",southwestCorner);

		horizScroll=new Scrollbar(Scrollbar.HORIZONTAL,1,4,1,1500);

		south.add("Center",horizScroll);
		south.validate();
		add("South",south);
	}

	protected void makeCanvas()
	{
		ssCanv=new jalriRelSSCanv(storage,gui);
	}

	public CellAddress findCellAddress(Point p)
	{
		return ssCanv.getAddress(p);
	}

	public IWSpreadsheetStorage getStorage()
	{
		return storage;
	}

	public void updateScrollbars()
	{
		int canvasX=ssCanv.x,canvasY=ssCanv.y;

		if (verticalScrollbar1!=null)
		{
			// Assumes every body row is as tall as row 1: a 300-pixel canvas with a 20-pixel
			// header and 20-pixel rows fits 14, so 50 rows give totalUnits 51 and maxValue 37,
			// with a block increment of 12.
			int visibleUnits=(ssCanv.getSize().height-ssCanv.getFirstRowHeight())/storage.getRowHeight(1);
			int totalUnits=storage.size().height+1;
			int currentValue=verticalScrollbar1.getValue();
			int maxValue=Math.max(0,totalUnits-visibleUnits);

			// The lower clamp runs last, so when maxValue is 0 the position still ends at 1, the
			// first body row.
			if (currentValue>maxValue) currentValue=maxValue;
			if (currentValue<1) currentValue=1;
			if (currentValue!=canvasY)
			{
				canvasY=currentValue;
			}

			verticalScrollbar1.setValues(currentValue,1,1,maxValue);
			verticalScrollbar1.setBlockIncrement(Math.max(1,visibleUnits-2));
		}

		if (horizScroll!=null)
		{
			int visibleUnits=(ssCanv.getSize().width-ssCanv.getFirstColWidth())/storage.getColWidth(1);
			int totalUnits=storage.size().width+1;
			int currentValue=horizScroll.getValue();
			int maxValue=Math.max(0,totalUnits-visibleUnits);

			if (currentValue>maxValue) currentValue=maxValue;
			if (currentValue<1) currentValue=1;
			if (currentValue!=canvasX)
			{
				canvasX=currentValue;
			}

			horizScroll.setValues(currentValue,1,1,maxValue);
			horizScroll.setBlockIncrement(Math.max(1,visibleUnits-2));
		}


		if (canvasX!=ssCanv.x||canvasY!=ssCanv.y) ssCanv.setXY(canvasX,canvasY);
	}

	public void updateDisplay()
	{
		updateScrollbars();
		ssCanv.forceRefresh();
		validate();
		Graphics g=getGraphics();
		paintAll(g);
		// getGraphics can return null before the component is shown, hence the check before
		// dispose.
		if (g!=null) g.dispose();
	}
}
