/*
 * Declares a row-and-column cell store whose cells are set from primitive, boxed, text, component
 * or ready-made cell values and read back singly, as new stores holding a row, column or range, or
 * as enumerations, with a height kept for each row and a width for each column.
 */
package Spreadsheet;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

public interface IWSpreadsheetStorage
   {
   public void registerListener(Component inObject);
   public Dimension size();

   // set cell with no cell sizes
   public void setCell(int data, int row, int col);
   public void setCell(Integer data, int row, int col);
   public void setCell(double data, int row, int col);
   public void setCell(Double data, int row, int col);
   public void setCell(String data, int row, int col);
   public void setCell(Component data, int row, int col);
   public void setCell(IWCell data, int row, int col);

   // set cell WITH cell sizes
   public void setCell(int data, int row, int col, int width, int height);
   public void setCell(Integer data, int row, int col, int width, int height);
   public void setCell(double data, int row, int col, int width, int height);
   public void setCell(Double data, int row, int col, int width, int height);
   public void setCell(String data, int row, int col, int width, int height);
   public void setCell(Component data, int row, int col, int width, int height);
   public void setCell(IWCell data, int row, int col, int width, int height);

   public void clearCell(int row,  int col);
   public IWCell getCell(int row, int col);
   public IWSpreadsheetStorage getRow(int row);
   public IWSpreadsheetStorage getColumn(int col);
   /**
    * Start and end are both inclusive, giving the upper-left and lower-right corners.
    */
   public IWSpreadsheetStorage getRange
    (int rowStart, int colStart, int rowEnd, int colEnd);
   public Enumeration elements();
   public Enumeration getRowElements(int row);
   public Enumeration getColumnElements(int col);

   public int getRowHeight(int row);
   public int getColWidth(int col);
   public void setColWidth(int col, int size);
   public void setRowHeight(int row, int size);
   }
