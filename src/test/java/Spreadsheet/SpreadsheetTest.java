/*
 * Checks the spreadsheet package without a window: cell storage and its row, column and element
 * views, a serialization round trip, and the canvases and drag listeners that show and move cells.
 * Painting goes to an offscreen image, so a canvas can lay out its component cells unshown. Each
 * test builds its own sheet, so none depends on another.
 */
package Spreadsheet;

import static org.junit.Assert.*;

import jalriRel.gui.ss.jalriRelSSCanv;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Enumeration;

import org.junit.Test;

public class SpreadsheetTest
{
	/**
	 * A Graphics onto a 400 by 300 offscreen image, enough for paint to lay out cells with no
	 * window on screen.
	 */
	static Graphics image()
	{
		return new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics();
	}

	@Test
	public void rangesAndElementsSkipNullAndShortRows()
	{
		RowVectorSpreadsheet ss = new RowVectorSpreadsheet();
		// The two cells sit in different rows and columns, and the rows differ in length, so the
		// range views and the enumeration meet gaps and rows of unequal width.
		ss.setCell("a", 2, 3);
		ss.setCell("b", 3, 0);
		// A column range is indexed row first: the cell set at row 2 of column 3 is the range's
		// row 2, column 0.
		assertEquals("a", ss.getColumn(3).getCell(2, 0).StringValue());
		assertEquals("b", ss.getRow(3).getCell(0, 0).StringValue());
		// Counts what elements() yields without looking at the values; five is the total expected
		// for these two cells.
		int n = 0;
		for (Enumeration e = ss.elements(); e.hasMoreElements(); e.nextElement())
			n++;
		assertEquals(5, n);
	}

	@Test
	public void deserializedSheetTakesCells() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// An empty sheet goes through Java serialization, and setCell on the copy read back must
		// then store and return a cell.
		new ObjectOutputStream(bytes).writeObject(new RowVectorSpreadsheet());
		RowVectorSpreadsheet ss = (RowVectorSpreadsheet) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		ss.setCell("a", 0, 0);
		assertEquals("a", ss.getCell(0, 0).StringValue());
	}

	@Test
	public void canvasMapsChildEventsAndRebuildsForNewStorage()
	{
		RowVectorSpreadsheet a = new RowVectorSpreadsheet(), b = new RowVectorSpreadsheet();
		Canvas compA = new Canvas(), compB = new Canvas();
		// Each sheet holds its own component in cell (1, 1), so a later swap of storage can show
		// whether the old component was taken off the canvas.
		a.setCell(compA, 1, 1);
		b.setCell(compB, 1, 1);
		SpreadsheetCanvas canv = new SpreadsheetCanvas();
		canv.setSpreadsheet(a);
		// The canvas sits at (10, 10) inside a panel at (0, 40), so getAddress must turn a point
		// relative to the child component into a cell no matter where the canvas is placed.
		Panel outer = new Panel(null);
		outer.setLocation(0, 40);
		outer.add(canv);
		canv.setBounds(10, 10, 400, 300);
		// Painting puts each component cell on the canvas as a child.
		canv.paint(image());
		assertSame(canv, compA.getParent());
		assertEquals(new CellAddress(1, 1), canv.getAddress(new Point(5, 5), compA));

		// After the storage is swapped, the next paint must adopt the new sheet's component and
		// remove the old one.
		canv.setSpreadsheet(b);
		canv.paint(image());
		assertSame(canv, compB.getParent());
		assertNull(compA.getParent());
	}

	@Test
	public void dropOnOwnCellKeepsValueAndDragFromNoCellEnds()
	{
		RowVectorSpreadsheet ss = new RowVectorSpreadsheet();
		ss.setCell("x", 1, 0);
		VisibleSpreadsheet sheet = new VisibleSpreadsheet();
		sheet.setStorage(ss);
		sheet.createCells();
		dragButtonListener drop = new dragButtonListener();
		drop.setSpreadsheet(sheet);
		// Sets up a drag already in progress that started at cell (1, 0).
		drop.dragging_flag = true;
		drop.orig_cellAddress = new CellAddress(1, 0);
		// The release at (5, 40) on the sheet is expected to fall in the drag's own cell, so the
		// stored "x" must survive the drop.
		drop.mouseReleased(new MouseEvent(sheet, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 40, 1, false));
		assertEquals("x", ss.getCell(1, 0).StringValue());

		SpreadsheetCanvas canv = new SpreadsheetCanvas(ss);
		canv.setSize(400, 300);
		Canvas offCells = new Canvas();
		// The source component lies at (500, 500), outside the 400 by 300 canvas, so the drag
		// point maps to no cell and the drag must stop.
		offCells.setLocation(500, 500);
		dragListener drag = new dragListener(canv);
		drag.mouseDragged(new MouseEvent(offCells, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, 0, false));
		assertFalse(drag.dragging);
	}

	@Test
	public void componentOnWhiteCanvasStaysWhite()
	{
		RowVectorSpreadsheet ss = new RowVectorSpreadsheet();
		Canvas comp = new Canvas();
		ss.setCell(comp, 2, 1);
		// The second constructor argument is null here; updateComponents must not set the
		// component's background to anything but the canvas's white.
		jalriRelSSCanv canv = new jalriRelSSCanv(ss, null);
		canv.setSize(400, 300);
		canv.setBackground(Color.white);
		canv.updateComponents();
		assertEquals(Color.white, comp.getBackground());
	}
}
