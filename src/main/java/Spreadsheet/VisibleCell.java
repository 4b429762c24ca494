package Spreadsheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/** A VisibleCell is a cell in a VisibleSpreadsheet.  A VisibleCell may
    have content of a publicly visible nature, such as plain text or
    an embedded component.
*/

public class VisibleCell extends LightweightContainer {
    /** A reference to the spreadsheet that this cell belongs to */
    protected VisibleSpreadsheet sheet;
    /** A CellAddress object identifying which cell this is. */
    protected CellAddress addr;
    /** The visible contents of this cell.  If the cell is empty, null.
	If the cell contains a string or a number, the content is its
	string value.  If the cell contains a component, this will be
	the component.*/
    protected Object contents;

    protected boolean highlighted = false;

    /**
     * Shared by every cell. It must exist before any constructor taking a sheet runs, because
     * setSpreadsheet calls it. Each call repoints it at the latest sheet.
     */
    public static dragButtonListener dbl = null;

    public VisibleCell() {
	super();
	setLayout(new BorderLayout());
    }

    public VisibleCell(VisibleSpreadsheet in_sheet) {
	super();
	setLayout(new BorderLayout());
	setSpreadsheet(in_sheet);
    }

    public VisibleCell(VisibleSpreadsheet in_sheet, CellAddress in_addr) {
	super();
	setLayout(new BorderLayout());
	setSpreadsheet(in_sheet);
	setAddr(in_addr);
	setContents(in_sheet, in_addr);
    }

    /**
     * The same static cellPadding is used on all four sides.
     */
    public Insets getInsets() {
	sheet.getPaintManager();
	return new Insets( PaintManager.cellPadding,
			   PaintManager.cellPadding,
			   PaintManager.cellPadding,
			   PaintManager.cellPadding);
    }

    public void setSpreadsheet(VisibleSpreadsheet in_sheet) {
	sheet = in_sheet;
	dbl.setSpreadsheet(sheet);
    }

    public void setAddr(CellAddress in_addr) {
	addr = in_addr;
    }

    public CellAddress getAddress() {
	return addr;
    }

    public void setAddress(CellAddress in_addr) {
	setAddr(in_addr);
    }

    /**
     * If no cell exists at the address, the size and contents are left untouched.
     */
    public void setContents(VisibleSpreadsheet in_sheet, CellAddress in_addr) {
	IWCell cell = in_sheet.getCell(in_addr);
	if(cell == null)
	    return;
	setSize(in_sheet.getStorage().getColWidth(in_addr.column),
		in_sheet.getStorage().getRowHeight(in_addr.row));
	int type = cell.getType();
	if(type == IWCell.IntegerCell || type == IWCell.DoubleCell || type == IWCell.StringCell) {
	    contents = cell.StringValue();
	} else {
	    contents = in_sheet.getCell(in_addr).getData();
	}
	// Only Component contents become children; BorderLayout's center stretches them to the cell
	// minus the insets.
	if(contents instanceof Component) {
	    Component comp = (Component)contents;
	    add("Center",comp);
	    comp.setVisible(true);
	}
    }

    public Object getContents() {
	return contents;
    }

    public void addListeners() {
	// Only row 1 components get the shared drag listener. Removing it first avoids duplicate
	// registration on repeated calls.
	if(addr.row == 1) {
	    Object contents = getContents();
	    if(contents instanceof java.awt.Component) {
		Component comp = (Component)contents;
		comp.removeMouseMotionListener(dbl);
		comp.removeMouseListener(dbl);
		comp.addMouseMotionListener(dbl);
		comp.addMouseListener(dbl);
	    }
	}
    }

    public void paint(Graphics g) {
	sheet.getPaintManager();
	PaintManager.paintCell(this, g);
	if(contents instanceof String) {
	    String str = (String)contents;
	    // Text is drawn after the paint manager, with its baseline 10 pixels above the bottom
	    // edge.
	    g.drawString(str, 5, getSize().height - 10);
	}
    }

    public void setHighlighted(boolean value) {
	highlighted = value;
    }

    public boolean getHighlighted(boolean value) {
	return highlighted;
    }

}
