package jalriRel.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A canvas whose sole purpose is to show progress has been made, e.g.,
 * when optimizing or scanning a large number of points.
 *
 * <p>Call setCurrentTick( ... ) with whatever values you want to meter
 * out your operation, it will compute the percentage progressed from the
 * maximum value.
 *
 */


public class StatusBar extends Canvas {
  protected int     currentTick;
  protected int     maxTicks;
  /**
   * The highest non-negative tick seen by paint. It is only updated when painting, so ticks never
   * painted are not recorded.
   */
  protected int     largestAttempted;
  private final     Color barColor = new Color(0x5050ff);
  private final     Color emptyColor = new Color(0x909090);

  public StatusBar(int max) {
    currentTick           = 0;
    largestAttempted      = 0;
    maxTicks              = max;
    // receive mouse events for the progress printout
    enableEvents (AWTEvent.MOUSE_EVENT_MASK);
  }

  public StatusBar() {
    this(0);
  }

  protected void finalize ( ) throws Throwable {
    // Diagnostic printed when the bar was not driven exactly to its maximum.
    if ( largestAttempted != maxTicks ) {
      System.err.println("StatusBar: max value = "+
                          maxTicks +", largest attempted = "+
                          largestAttempted );
    }

    super.finalize();
  }
  
  public void processMouseEvent ( MouseEvent e ) {
    // print the progress on shift-meta-click
    if ( e.getID() == MouseEvent.MOUSE_PRESSED &&
         e.isMetaDown() && e.isShiftDown() ) {
      System.out.println("StatusBar: progress is at "+ currentTick +
                         " of "+ maxTicks);
    }
  }



  public Dimension getPreferredSize() {
    Dimension s = getSize();
    // At least 200x12, even before the canvas has been given a size.
    return new Dimension(Math.max(s.width, 200), Math.max(s.height, 12));
  }

  public Dimension getMinimumSize() {
    Dimension s = getSize();
    return new Dimension(Math.max(s.width, 200), Math.max(s.height, 12));
  }


  public int getMaximum() {
    return maxTicks;
  }

  public void setMaximum(int m) {
    if ( maxTicks != m ) {
      maxTicks = m;
      // repaint because the scale has changed
      if ( currentTick != 0 )
        repaint();
    }
  }

  public int getCurrentTick() {
    return currentTick;
  }

  public void setCurrentTick(int t) {
    if ( currentTick != t ) {
      currentTick = t;
      repaint();
    }
  }

  public void increment() {
    // No clamping here; paint clamps to the range 0..maxTicks.
    currentTick++;
    repaint();
  }

  public void update(Graphics g) {
    // paint covers the whole area, so skip erasing to avoid flicker
    paint(g);
  }
  
  public void paint(Graphics g) {    
    int tick        = currentTick;
    int widthToDraw;

    // remember the largest tick seen, then clamp to the range 0..maxTicks
    if ( tick < 0 ) tick = 0;
    if ( tick > largestAttempted ) largestAttempted = tick;
    if ( tick > maxTicks )         tick = maxTicks;

    Dimension size = getSize();
    
    if ( maxTicks != 0 )
      // -2 removes the boundary of rectangle below
      widthToDraw = (int)(((long)(size.width-2) * tick)/maxTicks);
    else
      widthToDraw = 0;

    // outline, then the filled and the empty part
    g.setColor(Color.black);
    g.drawRect(0, 0, size.width-1, size.height-1);
    g.setColor(barColor);
    g.fillRect(1, 1, widthToDraw, size.height-2);
    g.setColor(emptyColor);
    // Starts right after the filled part, so together they cover the inner width-2 pixels.
    g.fillRect(widthToDraw+1, 1, size.width-2-widthToDraw, size.height-2);
  }
  
}  // end of class StatusBar
