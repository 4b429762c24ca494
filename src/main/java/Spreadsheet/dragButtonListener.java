package Spreadsheet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

/*##############################################*/
/** Listens to mouse motion associated with
 * dragging a button to a new Spreadsheet cell.
 *@see VisibleCell
*/
public class dragButtonListener 
  extends MouseMotionAdapter 
  implements MouseListener 
{
  String prefix;
  /**
   * Stays null until setSpreadsheet is called; mouseDragged ignores every event until then, so no
   * drag can start without a sheet.
   */
  VisibleSpreadsheet sheet = null;

  /**
   * True from the first accepted drag event until the next release; releases without a drag are
   * ignored.
   */
  protected boolean dragging_flag = false;
  //original dimension of the dragged button
  protected Dimension orig_dimension;
  //origin cell address
  protected CellAddress orig_cellAddress;

  public dragButtonListener() {
    prefix = "";
  }
  public dragButtonListener(String s) {
    prefix = s;
  } 
  public void setSpreadsheet(VisibleSpreadsheet in_sheet) {
    this.sheet = in_sheet;
  }

  //must obey MouseListener!
  public void actionPerformed(ActionEvent e) { return; }
  public void mouseClicked(MouseEvent e) { return; }
  public void mouseEntered(MouseEvent e) { return; }
  public void mouseExited(MouseEvent e) { return; }
  public void mousePressed(MouseEvent e) { return; }
  public void mouseReleased(MouseEvent e) {
    if (!dragging_flag) return;
    System.err.println("---------Mouse Released: Drop the button!--------");
    //drop the button!
    dragging_flag = false;
    //get the drop point
    Component c = (Component)(e.getSource());
    //need to figure out the absolute coordinates, i.e. coord on sheet
    Point p = new Point(e.getX(),e.getY());
    // Adds the location of each enclosing container up to and including the sheet, then takes the
    // sheet's own location back out. Example: cell at (40,20) in a sheet at (5,5), event at (3,4):
    // (3+40+5, 4+20+5) - (5,5) = (43,24).
    while (c!=sheet && c!=null) {
      c = c.getParent();
      p.x += (c.getLocation()).x;
      p.y += (c.getLocation()).y;
    }
    p.x -= (sheet.getLocation()).x;
    p.y -= (sheet.getLocation()).y;

    //return the moving button
    sheet.movingButton.setBounds(0,0,0,0);
    sheet.movingButton.setVisible(false);
    //find the address
    System.err.println("==!== Finding drop address ==!==");
    CellAddress drop_cell_addr = sheet.findCellAddress(p);
    System.err.println("==!== Found drop address ==!==");

    //if dropped outside the Spreadsheet, clear the value
    if (drop_cell_addr == null) {
      // Dropping off the sheet deletes the dragged value instead of leaving it in place.
      System.err.println("Clear cell "+orig_cellAddress);
      sheet.getStorage().clearCell(orig_cellAddress.row,orig_cellAddress.column);
      sheet.createCells();
      return;
    }
    //only enabled drop to y=1 cells
    if (drop_cell_addr.row != 1 || drop_cell_addr.equals(orig_cellAddress)) {
      // Drops on any row but 1, or back on the original cell, leave storage untouched. createCells
      // runs on every path after a drag, and nothing here sizes the original button back to
      // orig_dimension.
      sheet.createCells();
      return;
    }
    //otherwise, move the cell to the drop address
    System.err.println(("Move from "+orig_cellAddress)+" to "+drop_cell_addr);
    //old value
    IWCell orig_cell = sheet.getStorage().getCell(orig_cellAddress.row,orig_cellAddress.column);
    //set it at the new address
    sheet.getStorage().setCell(orig_cell,drop_cell_addr.row,drop_cell_addr.column);
    //clear the orig x y
    sheet.getStorage().clearCell(orig_cellAddress.row,orig_cellAddress.column);
    sheet.createCells();
  }//end mouseReleased

  //must obey MouseMotionListener!
  public void mouseMoved(MouseEvent e) { return; }

  //########### do dragging!!!!!! ###########
  public void mouseDragged(MouseEvent e) { 
    //get the thing that is beiong dragged!
    Component c = (Component)(e.getSource());
    if (sheet == null) return;
    // Events from the floating movingButton or the sheet itself never start a drag.
    if (c == sheet.movingButton || c == sheet) return; //Can't drag the moving button
    if (c instanceof Button) { //only handle the buttons
      //need to figure out the absolute coordinates, i.e. coord on sheet
      Point p = new Point(e.getX(),e.getY());
      Component current = c;
      while (current != sheet && current!=null) {
        current = current.getParent();
        //need to adjust for movement over each container
        p.x += (current.getLocation()).x;
        p.y += (current.getLocation()).y;
      }
      p.x -= (sheet.getLocation()).x;
      p.y -= (sheet.getLocation()).y;
      if (current.getParent() == null) return; //don't move the Spreadsheet

      // Only the first drag event sets things up: label and size go to movingButton, and the
      // original shrinks to 0x0. Later events only move movingButton.
      if (!dragging_flag) { //first time, get things going...
        //grab the little moving button, set as the button, make it visible
        sheet.movingButton.setSize(c.getSize());
        sheet.movingButton.setVisible(true);
        //get the label from the old button, put it on the new button
        sheet.movingButton.setLabel(((Button)c).getLabel());

        //remember the original size of the button
        orig_dimension = c.getSize();
        //set the button to be size (0,0) 
        c.setSize(0,0);

        //get the orig address of the cell you dragged
        VisibleCell vc = (VisibleCell)c.getParent();
        // The button's parent must be a VisibleCell, or the cast just above throws.
        orig_cellAddress = vc.getAddress();
        System.err.println("\nStarting Drag and Drop: Orig Cell Addr = "+ orig_cellAddress);

        dragging_flag = true;
      }//end checking on dragging_flag
      //finally, regardless, set the location of the movingButton
      sheet.movingButton.setLocation(p);
    }//end checking on button
  }//end mouse dragged
}//end dragButtonListener
