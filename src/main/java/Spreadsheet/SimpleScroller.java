/*
 * Lays out a spreadsheet canvas with a horizontal scrollbar below and a vertical one to the right,
 * and turns scrollbar moves into the canvas's first shown column and row. setStorage must run
 * before the select, scroll or listener methods, since it builds the canvas they use; each call
 * rebuilds every child and registers this panel with the new scrollbars.
 */
package Spreadsheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * A Panel that displays a SpreadsheetCanvas plus horizontal and vertical scrollbars.
 */
public class SimpleScroller extends Panel implements AdjustmentListener
 {  
 public IWSpreadsheetStorage storage;
 public SpreadsheetCanvas ssCanv;
 public Scrollbar horizScroll;
 public Scrollbar verticalScrollbar1;

 public SimpleScroller()
  {
  setBackground(new Color(233,233,233));
  } 

 public SimpleScroller(IWSpreadsheetStorage in_storage)
  {
  this();
  setStorage(in_storage);
  } 

 protected void makeCanvas()
  {
  ssCanv = new SpreadsheetCanvas(storage);
  }

 protected void addHorizontalScrollbar()
  {
  horizScroll = new Scrollbar(Scrollbar.HORIZONTAL,1,4,1,1500); 
  //need parms: <value> <, visible-amount> <, minimum> <, maximum>
  add("South",horizScroll);
  }

 protected void addVerticalScrollbar()
  {
  verticalScrollbar1 = new Scrollbar(Scrollbar.VERTICAL,1,10,1,400); //need parms: <value> <, visible-amount> <, minimum> <, maximum>
  add("East",verticalScrollbar1);
  }

 public void setStorage(IWSpreadsheetStorage in_storage)
  {
  storage = in_storage;
  // Clears the old canvas and scrollbars so repeated calls do not stack extra children.
  removeAll();
  setLayout(new BorderLayout());
  addHorizontalScrollbar();
  addVerticalScrollbar();
  makeCanvas();
  add("Center",ssCanv);
  // Must follow makeCanvas, since it reads the canvas's size and storage.
  updateDisplay();
  
  if (horizScroll != null) { horizScroll.addAdjustmentListener(this); }
  if (verticalScrollbar1 != null) { verticalScrollbar1.addAdjustmentListener(this); }
  }
 
 public void scrollTo(int r, int c)
  {
  // The canvas takes column first, then row.
  ssCanv.setXY(c,r);
  }

 public void selectRow(int r)
  {
  ssCanv.selectRow(r);
  }

 public void selectCol(int c)
  {
  ssCanv.selectCol(c);
  }

 public void unselectRow(int r)
  {
  ssCanv.unselectRow(r);
  }

 public void unselectCol(int c)
  {
  ssCanv.unselectCol(c);
  }

 public void addRowColSelectListener(RowColSelectListener listener){
  ssCanv.addMouseListener(listener);
  }

 public void addRowColSelectListener()
  {
  ssCanv.addMouseListener(new RowColSelectListener(ssCanv));
  }
 
 public void updateDisplay()
  {
  if (verticalScrollbar1 != null) 
   {
   // Sets the thumb to 1, the visible amount to how many cells of cell_height fit in the canvas,
   // and the maximum to the stored row count; a 350-pixel-high canvas with 35-pixel cells shows
   // 10.
   verticalScrollbar1.setValues
    (1,
     ssCanv.getSize().height / ssCanv.cell_height,
     1,
     ssCanv.getStorage().size().height);
   }
  if (horizScroll != null) 
   {
   horizScroll.setValues
    (1,
     ssCanv.getSize().width/ ssCanv.cell_width,
     1,
     ssCanv.getStorage().size().width);
   }
  System.err.println(new StringBuffer("   horizScroll max now ").append(horizScroll.getMaximum()).toString());
  ssCanv.forceRefresh();
  validate();
  repaint();
  }

 public void adjustmentValueChanged(AdjustmentEvent event)
  {       
  Object source = event.getSource();
  if (source == horizScroll) 
   {
   // The scrollbar value becomes the first column shown; the vertical bar likewise sets the first
   // row.
   ssCanv.setX(horizScroll.getValue());
   }
  else if (source == verticalScrollbar1) 
   {
   ssCanv.setY(verticalScrollbar1.getValue());
   }
  }
 }
