package Spreadsheet;

import java.util.Vector;

/**
 * A spreadsheet storage class in which one of the dimensions is "dated,"
 * with a granularity (stored upper-case) for that dimension.
 *
 * Storage works the same way as in RowVectorSpreadsheet.
 */

public class DatedRowVecSS extends RowVectorSpreadsheet 
 {
 protected String granularity;

 public DatedRowVecSS() 
  {
  this(0,0);
  rowHeights = new Vector();
  colWidths = new Vector();
  }

 /**
  * Builds height rows, each padded to width null slots. The size statistics stay 0 by 0 until a
  * cell is set.
  */
 public DatedRowVecSS(int height, int width) 
  {
  cell = new Vector(height);
  rowHeights = new Vector(height);
  colWidths = new Vector(width);
  int r;
  for (r=0;r<height;r++) 
   {
   cell.addElement(new Vector(width));
   Vector current = (Vector)cell.elementAt(r);
   current.setSize(width);
   }
  }

 /**
  * Stored upper-cased, so comparisons need not normalize case. A null argument throws
  * NullPointerException.
  */
 public void setGranularity(String gran) { granularity = gran.toUpperCase(); }
 public String getGranularity() { return granularity; }
    
 }
