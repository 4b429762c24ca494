/*
 * Holds a mutable row and column pair used to index spreadsheet storage; equality compares both
 * fields, and the hash mixes them so equal addresses always hash alike.
 */
package Spreadsheet;

import java.io.Serializable;

/**
 * The CellAddress provides row,column indexing into IWSpreadsheetStorage objects.
 */

public class CellAddress implements Serializable
 {
 public int row;
 public int column;

 public CellAddress()
  {
  row = 0;
  column = 0;
  }

 public CellAddress(int r, int c)
  {
  row = r;
  column = c;
  }

 public String toString()
  {
  return new StringBuffer("row ").append(row).append(", column ").append(column).toString();  
  }
  
 public int hashCode()
  {
  // Mixes both coordinates; for row 1, column 2 this gives 86 ^ 47 = 121.
  return (column * 43) ^ (row * 47);
  }
 
 public boolean equals(Object obj)
  {
  if (obj instanceof CellAddress)
   {
   CellAddress ca = (CellAddress)obj;
   return row == ca.row && column == ca.column;
   }
  else
   {
   return false;
   }
  }

 }
