package Spreadsheet;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
/**
 *
 * Drag Listener for spreadsheet cells. Includes both a
 * MouseListener and a MouseMotionListener. While dragging, a drag
 * component supplied by the SpreadsheetCanvas follows the mouse; on
 * release, the contents of the original cell are moved to the cell
 * under the mouse.
 *
 * @see VisibleCell
 */
public class dragListener extends MouseMotionAdapter
	   implements MouseListener {

	/** Drop by grabbed point, or just offset? */
    public boolean firstOnSecond = true;
    
	/** Am I dragging currently? */
    protected boolean dragging = false;
    /** The tempComponent that is currently being dragged */
    protected Component dragComp = null;
    /** The original component being dragged */
    protected Component origComp = null;

    /** Where I clicked the original component (offset) */
    protected Point dragOffset = null;

	/** Default spreadSheetCanvas (used to start) */
    protected SpreadsheetCanvas sheet = null;  //where to look for the cells
    protected Component top = null;
    /** Original cell address for removals or redrag */
    protected CellAddress origAddr;
    
    public dragListener() {
    }

    /** Constructor, sets the spreadsheet canvas.
     *@param sheet reference to the spreadSheetCanvas object
     */    
    public dragListener(SpreadsheetCanvas sheet) {
		this.sheet = sheet;
    }//end constructor

    /** Sets the spreadsheet canvas to work on.
     *@param in_sheet the new spreadSheetCanvas object
     */    
    public void setSpreadsheet(SpreadsheetCanvas in_sheet) {
        this.sheet = in_sheet; 
    }

    //MouseListener Interface-Must override
	public void mouseClicked(MouseEvent e){}
	
	public void mouseEntered(MouseEvent e){}
	
	public void mouseExited(MouseEvent e){}
	
	public void mousePressed(MouseEvent e){
		// Reset on every press, so the drag component's top-left follows the mouse point;
		// mouseDragged reads dragOffset and expects a press first.
		dragOffset = new Point(0,0);
    }
	

	/** Checks validity of trying to drop, and initiates the
	 * drop command if it is ok.
	 */
  	public void mouseReleased(MouseEvent e){
	  	
		if (dragging) {
            Point ePoint = new Point(e.getPoint());
            Component eComp = (Component)e.getSource();
            int compX = eComp.getLocation().x;
            int compY = eComp.getLocation().y;
            // Event coordinates are relative to the source; adding its location gives parent
            // coordinates, e.g. source at (60,30), event (5,7) gives (65,37).
            int addrPointX = compX + ePoint.x;
            int addrPointY = compY + ePoint.y;
			CellAddress destAddr = sheet.getAddress(addrPointX, addrPointY);
			if (destAddr == null) {
				System.err.println("DestAddr == null");
				handleNullDestAddr();
				endDrag();
				return;
			}
			else if ((destAddr.row == origAddr.row)
					&& (destAddr.column == origAddr.column)) {
					// A drop back on the original cell ends the drag without touching storage.
					endDrag();
					return;
				}
			
			IWSpreadsheetStorage storage = sheet.getStorage();
			if ((storage == null) || (origAddr == null) || (destAddr == null)) {
				endDrag();
				return;
			}
			if (allowDrop(destAddr)) {
				// The value is written at the destination before the origin is cleared.
				storage.setCell(storage.getCell(origAddr.row,
												origAddr.column),
								destAddr.row, destAddr.column);
				storage.clearCell(origAddr.row, origAddr.column);
				
			}
			endDrag();
        }
	}
	
	
	/** Called when the drop point is outside any cell; subclasses may override.
	*/
	protected void handleNullDestAddr() {
		System.err.println("handleNullDestAddr()");
	}

	//see so subclasses can check proposed drop using certain conditions.
	protected boolean allowDrop(CellAddress dest) { return true; }

	//see if subclasses want to allow this drag at all...
	protected boolean allowDrag(CellAddress orig) { return true; }
  

	//MouseMotionListener Interface-Must override
	public void mouseMoved(MouseEvent e){}


	/** Returns the sheet's draggable component of the same type
	 * as the comp argument.
	 */
	protected Component getDragComp(Component comp) {
		// Anything that is not a Button is treated as a canvas; setupDragComp casts it to Canvas.
		if (comp instanceof Button) 
			return sheet.dragButton;
		else return sheet.dragCanv;
	}

	/** Fill the dragComp's data appropriately - copy from comp.
	 *@param comp component being dragged.
	 */
	protected void setupDragComp(Component comp) {
		if (comp instanceof Button) 
			sheet.setupDragButton((Button)comp);
		else sheet.setupDragCanv((Canvas)comp);
	}
	
	/**
	 * Synchronized test-and-set: true only for the event that begins a drag.
	 */
	protected  synchronized boolean startDrag() {
		if (!dragging) {
			dragging = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Unless dragComp is unset or its bounds are the empty rectangle at (0,0), the original takes
	 * those bounds and reappears where the drag component was.
	 */
	protected synchronized void endDrag() {
		if (dragComp != null && !((dragComp.getBounds()).equals(new Rectangle(0,0))))
			 origComp.setBounds(new Rectangle(dragComp.getBounds()));
		dragComp = null;
		origComp = null;
		sheet.resetDragObjects();
		sheet.forceRefresh();
		dragging = false;
	}
	
	public void mouseDragged(MouseEvent e){
		Component comp = (Component)e.getSource();
		
		if(startDrag()) {
		
			origComp  = comp;

			if (origComp == null) {
				System.err.println("mouseDragged: origComp == null");
				endDrag();
			}
		
			// Looks one pixel inside the top-left corner, e.g. a component at (40,20) is looked up
			// at (41,21), away from the cell edge.
			origAddr = sheet.getAddress(comp.getLocation().x+1,
										comp.getLocation().y+1);
			if (origAddr == null) {
				System.err.println("origAddr never created!");
				endDrag();
				return;
			}
		
			// A refused drag only clears the flag; nothing is resized yet, and the next drag event
			// asks allowDrag again.
			if (!allowDrag(origAddr)) {
				dragging = false;
				return;
			}
		
			dragComp = getDragComp(comp);
			setupDragComp(comp);
			comp.setSize(0,0); //remove original component
		}
		
		if (!dragging || origComp != comp)
			return;
		
		// Example: component at (40,20), mouse at (10,5), offset (0,0) puts the drag component at
		// (50,25).
		dragComp.setLocation(e.getX() - dragOffset.x + comp.getLocation().x,
							 e.getY() - dragOffset.y + comp.getLocation().y);
		//Any drag and drop operations or user defined functionality that needs to happen
		//should be accomplished here.
	}


}

/////////////////////////////////////////////////////////////////////////////// 
///////////////////////////////////////////////////////////////////////////////
