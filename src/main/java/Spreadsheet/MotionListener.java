/*
 * Tracks mouse presses and releases on whatever component it is attached to, recording the press
 * point and clearing the drag state on release; drags are only logged to standard error, and
 * action, click, enter, exit and move events are ignored.
 */
package Spreadsheet;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

public class MotionListener extends MouseMotionAdapter
		implements MouseListener, ActionListener
   {
   String prefix;

   public MotionListener()
      {prefix="";}
   public MotionListener(String s){prefix = s;}

   Point pressedLocation = null;
   boolean dragging = false;
   VisibleSpreadsheet sheet = null;


   public void setSpreadsheet(VisibleSpreadsheet in_sheet)
      {
      sheet = in_sheet;
      }

   public void actionPerformed(ActionEvent e)
     {
     }
   public void mouseClicked(MouseEvent e) { }
   public void mouseEntered(MouseEvent e){}

   public void mouseExited(MouseEvent e){}

   public void mousePressed(MouseEvent e)
      {
      pressedLocation = e.getPoint();
      Component c = (Component)e.getSource();
      // Removing before adding keeps repeated presses from stacking extra motion registrations of
      // this listener on the pressed component.
      c.removeMouseMotionListener(this);
      c.addMouseMotionListener(this);
      }

   public void mouseReleased(MouseEvent e)
      {
      pressedLocation = null;
      dragging = false;
      System.err.println("dragging set to false");
      }

   public void mouseMoved(MouseEvent e)  {}
   public void mouseDragged(MouseEvent e)
      {
      System.err.println("mouseDragged -- MotionListener");
      }

   }  //end class MotionListener
