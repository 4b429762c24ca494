package Spreadsheet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Point;

/**
 * Holds one VisibleCell per shown address, positioned absolutely under a null layout.
 */
public class VisibleSpreadsheet extends LightweightContainer{

    protected IWSpreadsheetStorage storage;
    /** An interface that specifies the methods that can be called on
	the implementer in order to have it paint the
	VisibleSpreadsheet correctly and consistently */
    protected PaintManager paintManager;

    /** How many rows, starting from the top, do we actually paint?
	If this value is zero or negative,
	IWSpreadsheetStorage.size().height number of rows will be
	painted.*/
    public int fixed_rows = 3;
    /** How many columns, starting from the left, do we actually
	paint? If this value is zero or negative,
	IWSpreadsheetStorage.size().width number of columns will be
	painted.*/
    public int fixed_columns = 0;

    protected Button movingButton;


    /** Create an empty VisibleSpreadsheet with no IWSpreadsheetStorage.
    */
    public VisibleSpreadsheet() {
	super();
	setLayout(null);
	// Kept hidden with zero bounds; createCells re-adds it after every removeAll.
	movingButton = new Button("RenameME");
	movingButton.setBounds(0,0,0,0);
	movingButton.setVisible(false);
    }

    /** Return an IWCell represented by CellAddress addr
	@param addr The address of the returned IWCell
	@return A reference to the IWCell, if it exists or null if either
	the IWCell doesn't exist, or the IWSpreadsheetStorage wasn't set.
    */
    public IWCell getCell(CellAddress addr) {
	if(storage == null)
	    return null;
	return storage.getCell(addr.row, addr.column);
    }

    /** This method returns the PaintManager that paints this
	spreadsheet's cells */
    public PaintManager getPaintManager() {
	return paintManager;
    }

    public void setPaintManager(PaintManager manager) {
	paintManager = manager;
    }

    public void setStorage(IWSpreadsheetStorage storage) {
	this.storage = storage;
    }

    public IWSpreadsheetStorage getStorage() {
	return storage;
    }

    /**
     * Rebuilds all cells from storage and does nothing if there is no storage. With fixed_rows 3,
     * fixed_columns 0 and a 5-wide storage, it builds 3 x 5 = 15 cells.
     */
    public void createCells() {
	if (storage == null)
	    return;
	removeAll();
	add(movingButton);
	int x = 0;
	int y = 0;

	int numRows;
	int numColumns;
	if (fixed_rows > 0)
	    numRows = fixed_rows;
	else
	    numRows = storage.size().height;
	if (fixed_columns > 0)
	    numColumns = fixed_columns;
	else
	    numColumns = storage.size().width;

	System.err.println("NumRows: " + numRows);
	System.err.println("NumColumns: " + numColumns);

	for (int r = 0; r < numRows; r++) {
	    x = 0;
	    for (int c = 0; c < numColumns; c++) {
		// Created lazily here because the VisibleCell constructor below needs it.
		if (VisibleCell.dbl == null)
		    VisibleCell.dbl = new dragButtonListener("Visible Cell: ");
		VisibleCell vc = new VisibleCell(this, new CellAddress(r, c));
		vc.setSize(storage.getColWidth(c), storage.getRowHeight(r));
		vc.setLocation(x, y);
		vc.repaint();
		// Attach the shared drag listener to components in row 1.
		vc.addListeners();
		add(vc);
		// Columns are summed per row and reset each row. Since widths depend only on the column,
		// the final x is the full width used by setSize.
		x += storage.getColWidth(c);
	    }
	    y += storage.getRowHeight(r);
	}
	setSize(x, y);
	validate();
	System.err.println("CreateCells:  Validated");
    }

    /**
     * Returns null when the point is not over any VisibleCell. The search climbs from the hit
     * component through its parents.
     */
    public CellAddress findCellAddress(Point p) {
	Component comp = getComponentAt(p);
	if (comp == null) {
	    System.err.println("findCellAddress: comp is null");
	    return null;
	}
	while (!(comp instanceof VisibleCell) && comp != null)
	    comp = comp.getParent();
	if (comp != null) {
	    VisibleCell vc = (VisibleCell)comp;
	    System.err.println("findCellAddrss: address = "
			       + vc.getAddress());
	    return(vc.getAddress());
	} else {
	    System.err.println("comp is null");
	    System.err.println("   Spreadsheet: "+getSize());
	    return null;
	}
    }


} // End VisibleSpreadsheet
