/*
 * Static helpers that draw a cell's frame and place a component held by the cell inside it; both
 * use one padding, and the inner frame stays even on all sides only while cellPaddingx2 is twice
 * cellPadding.
 */
package Spreadsheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class PaintManager
   {
   public static int cellPaddingx2 = 8;
   public static int cellPadding = 4;
   protected static Color background = Color.gray;

public static Color getBackground() { return background; }

   // use the cell's call-back to get the cell's contents
   public static void paintCell(VisibleCell cell,  Graphics g)
      {
      int width = cell.getSize().width;
      int height = cell.getSize().height;
      Object contents_obj = cell.getContents();

      if (contents_obj != null && contents_obj instanceof Component)
         {
         Component contents = (Component)contents_obj;
         }
      g.drawRect(0, 0, width, height);
      // Draws the inner frame one pixel outside the padding; with padding 4 and a 100 by 35 cell
      // it starts at (3,3) and is 93 wide and 28 high.
      g.drawRect(cellPadding-1,cellPadding-1,width-cellPaddingx2+1,height-cellPaddingx2+1);
      g.setColor(Color.black);
      }

   // get the contents of the cell and try to display it.
   public static void addContents(VisibleCell cell)
      {
      Object contents_obj = cell.getContents();
      if (contents_obj instanceof Component && contents_obj != null)
         {
         Component contents = (Component)contents_obj;
         contents.setLocation(cellPadding,cellPadding);
         cell.add(contents);
         }
      }
   }
