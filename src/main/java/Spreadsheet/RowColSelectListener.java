package Spreadsheet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects rows and columns in a SpreadsheetCanvas.
 */

public class RowColSelectListener extends MouseAdapter 
 {
 SpreadsheetCanvas canv;

 public RowColSelectListener() {}

 public RowColSelectListener(SpreadsheetCanvas canv) { this.canv = canv; }

 /**
  * A click in the left header column selects one row, and a click in the top header row selects
  * one column. Any other click only clears the selection, which is always cleared first.
  */
 public void mouseClicked(MouseEvent e)
   {
   System.err.println(new StringBuffer("mouseClicked: ").append(e).toString());
   int x = e.getX();
   int y = e.getY();
   
   canv.unselectAll();
   IWSpreadsheetStorage storage = canv.getStorage();
   if (x < canv.getFirstColWidth()) 
    {  //in left most column
    int r = canv.y;  //translated row
    int rowClicked = -1; //translated row number

    // We need to find the row that was clicked.  First find
    // out if we're in the first row.  If we're not in the first
    // row, then use our scroll Y index.
    if (y >= canv.getFirstRowHeight()) 
     {  //we're below the first row
     // set initial Y postition based on size of first row
     int currY = canv.getFirstRowHeight() + canv.getRowHeight(r);
     while ( currY < canv.getSize().height) 
      {
      if ( y < currY ) 
       {
       rowClicked = r;
       break;
       }
      else
       {
       r++;
       currY += canv.getRowHeight(r);
       }
      }   //end-while
     // If the scan reaches the canvas bottom without a match, the last row reached is taken.
     if (rowClicked == -1) 
      {
      rowClicked = r;
     }   //need to set the last row
    } //end if-in scrolled row
    else 
      {
      // A click in the header corner is reported as row 0.
      rowClicked = 0;
      }   //end if-first row
      
    handleRowClicked(rowClicked);   
    }
   else 
    {
    // This mirrors the row scan above, using column widths and the canvas width.
    if ( y < canv.getFirstRowHeight() ) 
     {   //in top-most row
     int c = canv.x;  // translated column
     int colClicked = -1;  //translated column number
     if ( x >= canv.getFirstColWidth() ) 
      {  //we're to the right of the first column
      // set initial X postition based on size of first column
      int currX = canv.getFirstColWidth() + canv.getColWidth(c);
      while ( currX < canv.getSize().width ) 
       {
       if ( x < currX ) 
        {
        colClicked = c;
        break;
        }
       else
        {
        c++;
        currX += canv.getColWidth(c);
        }
       }   //end-while
      if ( colClicked == -1) 
       {
       colClicked = c;
       } //need to set the last col
      } //end if-left most column
     else 
      {
      colClicked = 0;
      }   //end if-top-most column
     handleColClicked(colClicked);
     } //end-if-top-most row
    } //end-if-left most column
     
   canv.repaint();
   } //end mouse click


 void handleRowClicked(int r)
   {
   canv.selectRow(r);
   }


 void handleColClicked(int c)
  {
  canv.selectCol(c);
  }
  
 } //end class RowColSelectListener
