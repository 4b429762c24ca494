/*
 * Paints a grid of cells taken from an IWSpreadsheetStorage onto a null-layout panel, starting at
 * body column x and row y, and maps pixel points back to cell addresses. paint draws the label
 * backgrounds, the highlighted rows, the dividers, the labels and then the body. The label, body
 * and address code all advance across the grid by the storage's column widths and row heights, so
 * clicks resolve to the cells that were drawn. Cells that hold components become real child
 * components: they are added only when the view position has changed since the last addition, and
 * removeAll clears them first. A hidden drag button and drag canvas are re-added after each clear.
 */
package Spreadsheet;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.NumberFormat;
import java.util.Hashtable;

import symantec.itools.util.ZOrderUtils;

public class SpreadsheetCanvas extends Panel
{
    /**
     * Must be set before painting or resolving addresses, because the size and width helpers read
     * it directly; the no-argument constructor leaves it null.
     */
    protected IWSpreadsheetStorage ss;
    /**
     * Keys are Integer row or column indices; a painter only checks whether a key is present, and
     * the Boolean value is never read.
     */
    protected Hashtable selectedRows;
    protected Hashtable selectedCols;
    protected Hashtable selectedCells;

    /**
     * x and y are the first body column and row drawn after the labels; setXY keeps them at 1 or
     * more, so index 0 stays the label row and column in storage.
     */
    public int x = 1;
    public int y = 1;

    /**
     * Used only by getMinimumSize and getPreferredSize; painting uses the storage's own widths and
     * heights.
     */
    public int cell_width = 100;
    public int cell_height = 35;
    int pad = 12;

    /**
     * The view position at which component cells were last added; -1 never matches x or y, which
     * forces the next paint to rebuild the children.
     */
    protected int componentRow = -1;
    protected int componentCol = -1;

    protected dragListener ddListener;
    public Button dragButton = null;
    public Canvas dragCanv = null;

    public boolean anchoredColLabels = true;
    public boolean anchoredRowLabels = true;

    /**
     * Set by paintCellContent when it adds a component during the current paint, which makes paint
     * reorder and validate the children afterwards.
     */
    protected boolean addedComp = false;

    public SpreadsheetCanvas()
    {
        ddListener = new dragListener( this );
        selectedRows = new Hashtable(5);
        selectedCols = new Hashtable(5);
        selectedCells = new Hashtable(20);
        setLayout(null);
        // Both drag objects start at zero size, so they stay invisible until setupDragButton or
        // setupDragCanv gives them bounds.
        initializeDragObjects();
    }

    public SpreadsheetCanvas( IWSpreadsheetStorage in_ss )
    {
        // The no-arg constructor's setup, then the storage, which that one leaves null.
        this();
        if ( in_ss == null )
            throw new IllegalArgumentException("Bad input to "
                + "SpreadsheetCanvas(IWSpreadsheetStorage)");
        setSpreadsheet( in_ss );
    }
    protected void initializeDragObjects() {
        dragButton = new Button("Drag Button");
        dragButton.setBounds(0,0,0,0);
        this.add(dragButton);
        dragCanv = new Canvas();
        dragCanv.setBounds(0,0,0,0);
        this.add(dragCanv);
    }
    /**
     * paint calls this right after removeAll, which would otherwise drop the drag objects.
     */
    protected void addDragObjects() {
        this.add(dragButton);
        this.add(dragCanv);
    }
    protected void dragObjectsOnTop() {
        ZOrderUtils.assumeZOrder(this, true);
    }
    public void resetDragObjects() {
        dragButton.setBounds(0,0,0,0);
        dragCanv.setBounds(0,0,0,0);
    }
    protected dragListener getDDListener() {
        return ddListener;
    }
    /**
     * Copies the label, bounds, font and colours so the hidden button mirrors inButton; the bounds
     * are taken in inButton's parent's coordinates and applied in this canvas's coordinates.
     */
    public void setupDragButton(Button inButton) {
        dragButton.setLabel(inButton.getLabel());
        dragButton.setBounds(inButton.getBounds());
        dragButton.setFont(inButton.getFont());
        dragButton.setForeground(inButton.getForeground());
        dragButton.setBackground(inButton.getBackground());
    }
    public void setupDragCanv(Canvas inCanv) {
        dragCanv.setBounds(inCanv.getBounds());
        java.awt.Graphics g = dragCanv.getGraphics();
        inCanv.paint(g);
        g.dispose();
    }
    public CellAddress getAddress( int x, int y )
    {
        return getAddress(new Point(x, y));
    }
    /**
     * Moves eventP from comp's coordinates into this canvas's. comp's parent chain is climbed to
     * the first container that is or holds this canvas, then this canvas's chain up to it, summing
     * locations.
     */
    public CellAddress getAddress(java.awt.Point eventP, Component comp) {
        Point compP = new Point(0,0);
        Point thisP = new Point(0,0);
        Component currentComp = comp;
        // Climbs from comp and stops at null, at this canvas, or at the first container that
        // contains this canvas, adding each location on the way.
        for ( ; currentComp != null && currentComp != this && !(currentComp instanceof java.awt.Container && ((java.awt.Container)currentComp).isAncestorOf(this)); currentComp = currentComp.getParent() )
                compP.translate(currentComp.getLocation().x, currentComp.getLocation().y);
        // Adds this canvas's own locations up to the component where the first loop stopped.
        // Example: comp at (10,20) and this canvas at (5,5) in the same panel, with eventP (3,4):
        // compP=(10,20), thisP=(5,5), result (8,19).
        for ( Component currentThis = this; currentThis != null && currentThis != currentComp; currentThis = currentThis.getParent() )
                thisP.translate(currentThis.getLocation().x, currentThis.getLocation().y);
        Point addrPoint = new Point();
        addrPoint.x = compP.x - thisP.x + eventP.x;
        addrPoint.y = compP.y - thisP.y + eventP.y;

        return getAddress(addrPoint);
    }
    /**
     * Walks the columns from x and the rows from y, starting at the label edge, and takes index i
     * when the point lies strictly between the edges of cell i. Example: anchored labels, column 0
     * width 50, x=1, column 1 width 100: p.x=120 lies in (50,150), so the column is 1, while
     * p.x=150 sits on an edge and resolves to nothing. Indices up to the storage width and height
     * inclusive are considered.
     */
    public CellAddress getAddress( Point p )
    {
        int r = y;
        int c = x;
        CellAddress answer = new CellAddress(-1, -1);
        int prevCoord = getFirstColWidth();

        // With row labels anchored, a point left of the first body column maps to label column 0
        // unless it lies at x=0 or to the left.
        if ( !anchoredRowLabels || p.x >= getFirstColWidth() ) {
            int xCoord = getColWidth( c ) + getFirstColWidth();
            while (prevCoord < getSize().width && c <= ss.size().width )
            {
                if ( p.x < xCoord && p.x > prevCoord ) {
                    answer.column = c;
                }
                prevCoord = xCoord;
                c++;
                xCoord += getColWidth( c );
            }
        } else if ( p.x > 0 )
                answer.column = 0;
        if ( !anchoredColLabels || p.y >= getFirstRowHeight() ) {
            prevCoord = getFirstRowHeight();
            int yCoord = getRowHeight( r ) + getFirstRowHeight();
            while (prevCoord < getSize().height && r <= ss.size().height )
            {
                if ( p.y < yCoord && p.y > prevCoord ) {
                    answer.row = r;
                }
                prevCoord = yCoord;
                r++;
                yCoord += getRowHeight( r );
            }
        } else if ( p.y > 0 )
                answer.row = 0;

        // A point on a divider or beyond the last cell leaves an axis at -1, and the method then
        // returns null.
        if ( answer.row == -1 || answer.column == -1 )
            return null;
        return answer;
    }
    public IWSpreadsheetStorage getStorage()
    {
        return ss;
    }
    /**
     * Only records the selection; the highlight appears on the next paint.
     */
    public void selectRow ( int r ) {
        selectedRows.put( new Integer( r ), new Boolean( true ) );
    }
    public void selectCol ( int c ) {
        selectedCols.put( new Integer( c ), new Boolean( true ) );
    }
    public void unselectRow ( int r ) {
        selectedRows.remove( new Integer( r ) );
    }
    public void unselectCol ( int c ) {
        selectedCols.remove( new Integer( c ) );
    }
    /**
     * Leaves selectedCells untouched.
     */
    public void unselectAll() {
	selectedCols.clear();
	selectedRows.clear();
    }
    public int getColWidth( int c ) {
        return ss.getColWidth(c);
    }
    public int getRowHeight( int r ) {
        return ss.getRowHeight(r);
    }
    /**
     * Resetting the recorded position makes the next paint remove all children and re-add the
     * component cells.
     */
    public void forceRefresh() {
        componentRow = -1;
        componentCol = -1;
        repaint();
    }
    protected void paintRowLabelBackground(Graphics g) {
        if ( anchoredRowLabels || x == 0 ) {
            g.setColor( new Color(192, 192, 192) );
            g.fillRect(0, 0, getColWidth(0), getSize().height);
        }
    } // End paintRowLabelBackground()
    protected void paintColLabelBackground(Graphics g) {
        if ( anchoredColLabels || y == 0 ) {
            g.setColor( new Color(192, 192, 192) );
            g.fillRect( 0, 0, getSize().width, getRowHeight(0) );
        }
    } // End paintColLabelBackground()
    /**
     * r starts at y-1 and is incremented before use, so the first pass handles row y; screen_y
     * then advances by that row's height. The highlight starts right of label column 0 whether or
     * not the labels are anchored.
     */
    protected void paintHighlightedRows(Graphics g) {
        int r = y - 1;
        g.setColor(Color.red);
        for ( int screen_y = getFirstRowHeight();
                screen_y < getSize().height;
                screen_y += getRowHeight( r ) ) {
            r = r + 1;
            if ( selectedRows.get( new Integer( r ) ) != null )
                g.fillRect( getColWidth(0), screen_y, getSize().width, getRowHeight( r ) );
        }
    } // End paintHighlightedRows()
    /**
     * Besides drawing each two-pixel divider (black, then white one pixel to the right), this
     * fills selected columns red from below the header row down to the bottom.
     */
    protected void paintVerticalDividers(Graphics g) {
        if ( x == 0 || anchoredRowLabels ) {
            g.setColor(Color.black);
            g.drawLine( getColWidth(0), 0, getColWidth(0), getSize().height );
            g.setColor(Color.white);
            g.drawLine( getColWidth(0) + 1, 0, getColWidth(0) + 1, getSize().height );
        }
        int c = x - 1;
        for ( int screen_x = getFirstColWidth();
                screen_x < getSize().width;
                screen_x += getColWidth( c ) ) {
            c = c + 1;
            if ( selectedCols.get( new Integer( c ) ) != null ) {
                g.setColor(Color.red);
                g.fillRect( screen_x, getRowHeight(0), getColWidth( c ), getSize().height );
            }
            g.setColor(Color.black);
            g.drawLine( screen_x, 0, screen_x, getSize().height );
            g.setColor(Color.white);
            g.drawLine( screen_x + 1, 0, screen_x + 1, getSize().height );
        }
    } // End paintVerticalDividers()
    protected void paintHorizontalDividers(Graphics g) {
        if ( anchoredColLabels || y == 0 ) {
            g.setColor(Color.black);
            g.drawLine( 0, getRowHeight(0), getSize().width, getRowHeight(0) );
            g.setColor(Color.white);
            g.drawLine(0, getRowHeight(0) + 1, getSize().width, getRowHeight(0) + 1);
        }
        int r = y - 1;
        for ( int screen_y = getFirstRowHeight();
                screen_y < getSize().height;
                screen_y += getRowHeight( r ) ) {
            r = r + 1;
            g.setColor(Color.black);
            g.drawLine( 0, screen_y, getSize().width, screen_y );
            g.setColor(Color.white);
            g.drawLine( 0, screen_y + 1, getSize().width, screen_y + 1 );
        }
    } // End paintHorizontalDividers()
    /**
     * Row labels are storage column 0; empty label cells are left blank.
     */
    protected void paintRowLabels(Graphics g) {
        if ( x != 0 && !anchoredRowLabels )
            return;
        int c = 0;
        int r = y - 1;
        g.setColor(Color.black);
        for ( int screen_y = getFirstRowHeight();
                screen_y < getSize().height;
                screen_y += getRowHeight( r ) ) {
            r = r + 1;
            IWCell cell = null;
            cell = ss.getCell( r, c );
            if ( cell != null ) {
                Rectangle bounds = new Rectangle( 0, screen_y, getColWidth(0), getRowHeight(r) );
                paintCellContent(g, cell, bounds);
            }
        }
    } // End paintRowLabels()
    /**
     * Column labels are storage row 0, and an empty one falls back to "Col n".
     */
    protected void paintColLabels(Graphics g) {
        if ( !anchoredColLabels && y != 0 )
            return;
        int c = x - 1;
        int r = 0;
        g.setColor(Color.black);
        for ( int screen_x = getFirstColWidth();
                screen_x < getSize().width;
                screen_x += getColWidth( c ) ) {
            c = c + 1;
            IWCell cell = null;

            cell = ss.getCell(r, c);
            if ( cell == null ) {
                cell = new StringCell("Col " + c);
            }
            Rectangle bounds = new Rectangle( screen_x, 0, getColWidth(c), getRowHeight(0) );
            paintCellContent( g, cell, bounds );
        }
    } // End paintColLabels()
    /**
     * Returns 0 when the row labels scroll with the body, so the body starts at the left edge.
     */
    public int getFirstColWidth() {
        if ( anchoredRowLabels )
            return getColWidth(0);
        return 0;
    }
    public int getFirstRowHeight() {
        if ( anchoredColLabels )
            return getRowHeight(0);
        return 0;
    }
    /**
     * Works column by column and, within each column, row by row, stopping at the panel's edge;
     * null cells are still passed along so that the clip is set.
     */
    protected void paintBodyContent( java.awt.Graphics g )
    {
        int c = x - 1;
        g.setColor(Color.black);
        for( int screen_x = getFirstColWidth();
            screen_x < getSize().width;
            screen_x += getColWidth(c) )
        {
            c = c + 1;
            int r = y - 1;
            for ( int screen_y = getFirstRowHeight();
                screen_y < getSize().height;
                screen_y += getRowHeight( r ) ) {
                r = r + 1;
                IWCell cell = ss.getCell( r, c );
                Rectangle bounds = new Rectangle( screen_x, screen_y, getColWidth( c ), getRowHeight( r ) );
                paintCellContent( g, cell, bounds );
            }
        }
    } // End paintBodyContent()
    protected void paintCellContent( Graphics g, IWCell cell, Rectangle bounds ) {
        // The clip is set before the null check, so even empty cells change it; paint restores the
        // original clip at the end.
        g.setClip( bounds );
        if ( cell == null )
            return;
        if ( cell.getType() == IWCell.ComponentCell ) {
            // Uses the same condition as paint's removeAll, so components are re-added only on a
            // pass that has just cleared them. The bounds are inset by one pixel to leave the
            // dividers visible.
            if (componentCol != x || componentRow != y)
            {
                Component comp = (Component) cell.getData();
                resetDragListener( comp );
                comp.setBounds( bounds.x + 1, bounds.y + 1, bounds.width - 1, bounds.height - 1 );
                this.add( comp );
		addedComp = true;
            }
        } else if ( cell.hasNumber() ) {
            double absVal = Math.abs( cell.doubleValue() );
            // Large or tiny magnitudes use E notation. Example: 123456 gives log10 5.09, so
            // exponent 5 and frac 1.23456, drawn as "1.2346E5". 0.00005 gives log10 -4.3; the int
            // cast truncates it to -4 and frac becomes 0.5, drawn as "0.5E-4". The separators come
            // from the default locale.
            if (absVal > 99999 || (absVal != 0 && absVal < 0.0001 ) ) {
                int exponent = (int) (Math.log( absVal ) / Math.log ( 10 ));
                double frac = cell.doubleValue() / Math.pow( 10, exponent );
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(4);
                String str = nf.format( frac ) + "E" + exponent;
                g.drawString( str, bounds.x + 5,
                        bounds.y + bounds.height - 5 );
            } else {
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(4);
                g.drawString( nf.format( cell.doubleValue() ),
                            bounds.x + 5,
                            bounds.y + bounds.height - 5 );
            }
        } else if ( cell.hasString() )
            g.drawString( cell.toString(), bounds.x + 5,
                        bounds.y + bounds.height - 5 );
    } // End paintCellContent()
    /**
     * Removing before adding keeps repeated paints from stacking duplicate registrations of the
     * same listener.
     */
    protected void resetDragListener( Component comp ) {
        comp.removeMouseListener(getDDListener());
        comp.removeMouseMotionListener(getDDListener());
        comp.addMouseListener(getDDListener());
        comp.addMouseMotionListener(getDDListener());
    } // End resetDragListener()
    public void paint( java.awt.Graphics g)
    {
	addedComp = false;
        Shape old_clip = g.getClip();
        int maxCharHeight = 50;
        int maxCharHeightx2 = 100;

        // The view has moved since the components were last placed, so the old children are
        // dropped and the drag objects are put back.
        if (componentCol != x || componentRow != y)
        {
            removeAll();
            addDragObjects();
        }

        paintColLabelBackground(g);
        paintRowLabelBackground(g);
	paintHighlightedRows(g);
	paintVerticalDividers(g);
	paintHorizontalDividers(g);
	paintRowLabels(g);
	paintColLabels(g);
	paintBodyContent(g);
        g.setClip(old_clip);

        // Records the position only after painting, so later repaints at the same position skip
        // rebuilding the children.
        if (componentCol != x || componentRow != y)
        {
            componentRow = y;
            componentCol = x;
        }
	if ( addedComp ) {
	    dragObjectsOnTop();
	    validate();
	}
    }
    /**
     * Resets the recorded position so the next paint rebuilds the children from the new storage.
     */
    public void setSpreadsheet( IWSpreadsheetStorage in_ss )
    {
        ss = in_ss;
        componentRow = -1;
        componentCol = -1;

        if ( isShowing() )
            this.repaint();
    }
    public Dimension getMinimumSize()
    {
        if ( ss != null )
            return new Dimension(cell_width, cell_height);

        return new Dimension( 0, 0 );
    }
    /**
     * Example: storage size 10 columns by 20 rows gives 1000 by 700 pixels.
     */
    public Dimension getPreferredSize()
    {
        if ( ss != null )
        {
            Dimension d = ss.size();
            int width = d.width * cell_width;
            int height = d.height * cell_height;
            return new Dimension( width, height );
        }

        return new Dimension( 0, 0 );
    }
    /**
     * The parameter shadows the field, so setXY receives the new x and the current field y; setY
     * works the same way for y.
     */
    public void setX( int x )
    {
        setXY( x, y );
    }
    public void setY( int y )
    {
        setXY( x, y );
    }
    public void setXY( int x, int y )
    {
        // Clamps to 1, which keeps index 0 for the labels.
        if ( x < 1 )
            x = 1;
        if ( y < 1 )
            y = 1;

        this.x = x;
        this.y = y;

        this.repaint();
    }
}
