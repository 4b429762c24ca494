package Spreadsheet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Uses a vector of vectors for storage of spreadsheet cells.
 * This is intended as a quick implementation of IWspreadsheetStorage --
 * we may want to have a sparser implementation as an option.
 */

public class RowVectorSpreadsheet implements IWSpreadsheetStorage, Serializable
 {
 /**
  * Each element is a row Vector of IWCell. Rows may differ in length, and missing rows or slots
  * are null.
  */
 protected Vector cell;
 /**
  * One past the highest row and column ever set, not the allocated storage. Clearing a cell never
  * shrinks it.
  */
 protected Dimension size = new Dimension(0, 0);
 protected Vector rowHeights = null;
 protected Vector colWidths = null;
 /**
  * Pixel defaults for rows and columns with no stored size. minCellSize is the floor for any size
  * that is set.
  */
 protected int defaultRowHeight = 35;
 protected int defaultColWidth = 100;
 protected int minCellSize = 10;
 /**
  * Transient, so registered components are not serialized with the cells; readObject starts an
  * empty list.
  */
 protected transient Vector listeners = new Vector();
public int Larry;

 /**
  * Keeps serialized sheets readable across changes to this class; change it only when the stored
  * form becomes incompatible.
  */
 static final long serialVersionUID = 3806460068325153488L;
 
 public RowVectorSpreadsheet() 
  {
  this(0,0);
  rowHeights = new Vector();
  colWidths = new Vector();
  }

 /**
  * Preallocates height rows of width null slots. size stays 0 by 0, so getCell returns null until
  * cells are set.
  */
 public RowVectorSpreadsheet(int height, int width) 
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

 public Dimension size() { return size; }

 /**
  * Makes slot (r, c) exist. For example, setting (2, 5) on an empty sheet leaves rows 0 and 1 null
  * and gives row 2 six slots. A negative index throws ArrayIndexOutOfBoundsException.
  */
 protected void updateStorage(int r, int c)
  {
  // allocate new storage if necessary
  if (cell.size() <= r)
   {
   cell.setSize(r+1);
  }
  // initialize this row if necessary
  if (cell.elementAt(r) == null)
   {
   cell.setElementAt(new Vector(),r);
   }
  Vector current = (Vector)cell.elementAt(r);
  if (current.size() <= c)
   {
   current.setSize(c+1);
   }
  }

 /**
  * Only grows. Setting (4, 2) on a sheet of 3 rows by 5 columns gives 5 rows by 5 columns.
  */
 protected void updateSize(int r, int c)
  {
  // update size statistics
  if (r + 1 > size.height) { size.height = r + 1; }
  if (c + 1 > size.width) { size.width = c + 1; }
  }

 public void setCell(int data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new IntegerCell(data), c);
  // Must run before broadcast_set, whose getCell returns null for indices beyond size.
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(int data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new IntegerCell(data), c);
  // Sizes below minCellSize are stored as minCellSize.
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(Integer data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new IntegerCell(data), c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(Integer data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new IntegerCell(data), c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }
  
 public void setCell(double data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new DoubleCell(data), c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(double data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new DoubleCell(data), c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(Double data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new DoubleCell(data), c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(Double data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new DoubleCell(data), c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }
  
 public void setCell(String data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new StringCell(data), c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(String data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new StringCell(data), c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }
  
 public void setCell(Component data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new ComponentCell(data), c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(Component data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(new ComponentCell(data), c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }
  
 /**
  * Stores the given cell object itself. A null data leaves the slot empty but still grows size and
  * notifies listeners.
  */
 public void setCell(IWCell data, int r, int c)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(data, c);
  updateSize(r,c);
  broadcast_set(r,c);
  }

 public void setCell(IWCell data, int r, int c,int w,int h)
  {
  // allocate new storage if necessary
  updateStorage(r,c);
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(data, c);
  setRowHeight(r,h); 
  setColWidth(c,w); 
  updateSize(r,c);
  broadcast_set(r,c);
  }

 /**
  * Returns null for negative indices, for indices beyond size, for unallocated rows or slots, and
  * for empty cells.
  */
 public IWCell getCell(int r, int c)
  {
 
  if (r >= size().height || c >= size().width ) { return null; }
  if (cell.size() <= r || r < 0) { return null; }
  Vector current = (Vector)cell.elementAt(r);
  if (current == null || current.size() <= c || c < 0) { return null; }
  return (IWCell)(current.elementAt(c));
  }

 /**
  * Leaves size unchanged and notifies no listeners. Indices beyond allocated storage throw
  * ArrayIndexOutOfBoundsException.
  */
 public void clearCell(int r, int c)
  {
  Vector current = (Vector)cell.elementAt(r);
  current.setElementAt(null,c);
  }

 /**
  *@param r row index
  *@return the requested row.
  */
 public IWSpreadsheetStorage getRow(int r)
  {
  Vector row = (Vector)cell.elementAt(r);
  // The result is a one-row sheet spanning columns 0 to size.width - 1.
  return getRange(r,0,r,size.width-1);
  }

 /**
  *Returns a spreadsheet storage sheet with the specified column as its only column.
  *@param c column index.
  */
 public IWSpreadsheetStorage getColumn(int c)
  {
  // The result is a one-column sheet spanning rows 0 to size.height - 1.
  return getRange(0,c,size.height-1,c);
  }

 /**
  *Returns a rectangular range of cells in a new spreadsheet. The start and end
  *values specify the upper left and lower right cells in the range.
  *@param rStart starting row index.
  *@param cStart starting column index
  *@param rEnd ending row index
  *@param cEnd ending column index
  */
 public IWSpreadsheetStorage getRange
   (int rStart, int cStart, int rEnd, int cEnd)
   {
   int r,c;
   int cMax = getMaxColumnIndex();
   // The result is indexed from 0. Rows 2..3 by columns 1..4 give a 2 by 4 sheet, with source cell
   // (3, 4) landing at (1, 3).
   IWSpreadsheetStorage result = new RowVectorSpreadsheet(rEnd - rStart + 1,cEnd - cStart + 1);
   for( r = rStart; r <= rEnd; r++)
    {
    for( c = cStart; c <= cEnd; c++)
     {
     // Cells are shared with this sheet, not copied. Null cells are stored too, so the result's
     // size covers the whole range.
     result.setCell(getCell(r,c),r - rStart,c - cStart);
     }
    }
   return result;
   }

 /**
  * Yields every allocated slot, row by row, with null for empty cells, including slots allocated
  * beyond size.
  */
 public Enumeration elements()
   {
   Vector v = new Vector(size().width*size().height);
   for (int r=0;r<cell.size();r++)
    {
    Vector row = (Vector)cell.elementAt(r);
    int numColumns = (row == null) ? 0 : row.size();
    for (int c=0;c<numColumns;c++)
     {
     v.addElement(row.elementAt(c));
     }
    }
   return v.elements();
   }

 public Enumeration getRowElements(int row)
  {
  return getRow(row).elements();
  }

 public Enumeration getColumnElements(int col)
  {
  return (getColumn(col)).elements();
  }

 protected int getMaxColumnIndex()
   {
   int r;
   int max = 0;
   for (r=0;r<cell.size();r++){
    Vector row = (Vector)cell.elementAt(r);
    if (row != null && row.size() > max) {
     max = row.size();
    }
   }
   return max;
   }


 /**
  * A row that was never sized, or lies past the stored list, gets defaultRowHeight (35).
  */
 public int getRowHeight(int r)
  {
  int rowHeight;
  if ( rowHeights.size() <= r) 
    {
    rowHeight = defaultRowHeight;
    }
   else
    {
    Integer rh = (Integer)rowHeights.elementAt(r);
    if (rh == null) 
      {
      rowHeight = defaultRowHeight;
      }
    else  
      {
      rowHeight = rh.intValue();
      }
    }
  return rowHeight;
  }

 /**
  * A column that was never sized, or lies past the stored list, gets defaultColWidth (100).
  */
 public int getColWidth(int c)
  {
  int colWidth;
  
  if ( colWidths.size() <= c) 
    {
    colWidth = defaultColWidth;
    }
   else
    {
    Integer cw = (Integer)colWidths.elementAt(c);
    if (cw == null) 
      {
      colWidth = defaultColWidth;
      }
    else  
      {
      colWidth = cw.intValue();
      }
    }
  return colWidth;
  }


 /**
  * Grows the width list with null gaps, which read back as the default. A width under minCellSize
  * is stored as minCellSize, so 4 becomes 10.
  */
 public void setColWidth(int c,int size)
  {
  if ( colWidths.size() <= c) 
    {
    colWidths.setSize(c+1);
    }
    
  if (size >= minCellSize) 
   {
   colWidths.setElementAt(new Integer(size),c);
   }
  else
   {
   colWidths.setElementAt(new Integer(minCellSize),c);
   }
  }
 
 public void setRowHeight(int r,int size)
  {
  if ( rowHeights.size() <= r) 
    {
    rowHeights.setSize(r+1);
    }
  if (size >= minCellSize) 
   {
   rowHeights.setElementAt(new Integer(size),r);
   }
  else
   {
   rowHeights.setElementAt(new Integer(minCellSize),r);
   }
  }

    
 /**
  * Each registered component receives a posted event for every setCell.
  */
 public void registerListener(Component inObject)
  {
  listeners.addElement(inObject);
  }

 private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
  {
  in.defaultReadObject();
  listeners = new Vector();
  }

 /**
  * Posts to each listener in turn, in registration order.
  */
 protected void broadcast(Event e)
  {
  for (int i = 0; i < listeners.size(); i++)
   {
   Component current = (Component)listeners.elementAt(i);
   current.postEvent(e);
   }
  }

 protected void broadcast_set(int r, int c)
  {
  IWCell cell = getCell(r,c);
  SpreadsheetArg arg = new SpreadsheetArg(r,c,cell);
  // Receivers identify cell-set events by id 60001 and read row, column and the new cell from the
  // SpreadsheetArg.
  Event e = new Event(this,SpreadsheetArg.SET,arg);
  broadcast(e);
  }
 }
