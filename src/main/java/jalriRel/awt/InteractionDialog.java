package jalriRel.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A frame used for interaction, as in a config dialog.
 * <ul>
 * <li>Centers itself over a given component (or one of its parents)
 *     the first time it is shown.
 * <li>Adds extra 'insets' on top of what are normally considered
 *     the insets.
 * <li>Ignores setResizable() on Sun's 1.1.6.
 * <li>Stays visible when deactivated until it is closed, either by
 *     the window's close button or by <code>closeThisWindow()</code>.
 * <li>Listeners can be registered to receive ActionEvents sent via
 *     fireActionEvent().
 * </ul>
 */


public class InteractionDialog extends Frame implements WindowListener {
  /**
   * Centering happens only on the first showing; setCenteringComponent clears this flag when the
   * component changes, so the next showing centers again.
   */
  protected boolean   centeredOnce = false;
  /**
   * Once set, windowDeactivated stops re-showing the window and windowClosing stops calling
   * closeThisWindow again.
   */
  protected boolean   windowClosing = false;
  private   Component parent   = null;
  private ActionListener listener;
  /**
   * Extra space added on top of the frame's own insets, 15 pixels on each side by default.
   */
  private Insets insets = new Insets(15, 15, 15, 15);

    /**
     * Set by the first addNotify, so later peer creations do not grow the window or shift the
     * components again.
     */
    boolean             fComponentsAdjusted = false;

    /**
     * Create an InteractionDialog with the given title,
     * centered over the given component (but note that centering doesn't
     * happen until user tries to setVisible(true) or show())
     */

  public InteractionDialog(String title, Component toCenterOver) {
    super(title);
    parent = toCenterOver;

    // The dialog listens to its own window events to handle the close button and to stay up when
    // deactivated.
    addWindowListener(this);
  }

  /** Create an InteractionDialog with no title and no centering component */
  public InteractionDialog() {
    this("", null);
  }

    /**
     * Create an InteractionDialog with the given title
     * and no centering component
     */

  public InteractionDialog(String title) {
    this(title, null);
  }

    /**
     * Create an InteractionDialog, no title,
     * centered over the given component (but note that centering doesn't
     * happen until user tries to setVisible(true) or show())
     */

  public InteractionDialog(Component toCenterOver) {
    this("", toCenterOver);
  }

  public Component getCenteringComponent ( ) {
    return parent;
  }

  public void setCenteringComponent ( Component newParent ) {
    // reset the 'centered once' boolean so will center over new parent
    // next time make visible
    if ( parent != newParent )
      centeredOnce = false;

    parent = newParent;
  }

  public void setResizable ( boolean b ) {

      // ignore resizability changes on Sun's 1.1.6
      try {
          String javaVersion = System.getProperty("java.version", "");
          String javaVendor  = System.getProperty("java.vendor",  "");

          if ( javaVersion.equals("1.1.6") &&
               javaVendor.equals("Sun Microsystems Inc.") )
              return;
      } catch (Throwable e) {
          // reading the properties may not be allowed
      }

    super.setResizable(b);
  }


    /**
     * Centers over the centering component the first time it is shown
     */

  synchronized public void setVisible(boolean vis) {
    if ( vis && ! centeredOnce && parent != null ) {
        // Resizability is forced on only while packing and then restored, so the caller's setting
        // is kept.
        boolean wasResizable = isResizable();
        setResizable(true);
        pack();
        validate();
        setResizable(wasResizable);

        // Must follow pack(), because centering uses the packed size.
        centerOverComponent(parent);
        centeredOnce = true;
    }

    // Hiding goes straight through with no packing or centering.
    super.setVisible(vis);
  }

    /**
     * Centers over the centering component the first time it is shown
     */

  synchronized public void show() {
    if ( ! centeredOnce && parent != null ) {
        boolean wasResizable = isResizable();
        setResizable(true);
        pack();
        validate();
        setResizable(wasResizable);

        centerOverComponent(parent);
        centeredOnce = true;
    }

    super.show();
  }
  
  /**
   * Hides and disposes the window; it is not possible to continue to use
   * the window after this method is invoked.
   */
    
  public void closeThisWindow() {
    windowClosing = true;   // keeps window events fired while hiding and
                            // disposing from re-showing the window
    setVisible(false);
    dispose();
  }

  public void centerOverComponent(Component component) {
    // count on either:
    //   1. component being on-screen (and having correct size) OR
    //   2. component having non-null parent, so can get size there
    // the dialog is placed with 4/5ths of its height above the center
    // of the component
    //
    try {
		final int BORDER = 24;
      // This throws IllegalComponentStateException when the component is not on screen; the catch
      // below then retries with its parent.
      Point  parentLocation  = component.getLocationOnScreen();
      Dimension parentSize      = component.getSize();
      Dimension dialogSize      = getSize();
  
      // Example: a parent at (100,100) sized 400x300 has its center at (300,250); a 200x150 dialog
      // then goes to (200,130), since 4/5 of 150 is 120.
      parentLocation.translate(parentSize.width/2,
                               parentSize.height/2);
      parentLocation.translate(-dialogSize.width/2,
                               -dialogSize.height*4/5);

      // ensure dialog cannot be moved so much it won't fit on screen
      Dimension screenSize      = getToolkit().getScreenSize();
      // The right edge stays BORDER pixels inside the screen and the bottom edge 2*BORDER. The
      // left and top clamps run last, so they win when the dialog is larger than the screen.
      if ( parentLocation.x + dialogSize.width > screenSize.width - BORDER )
        parentLocation.x = screenSize.width - BORDER - dialogSize.width;
      if ( parentLocation.y + dialogSize.height > screenSize.height -BORDER*2 )
        parentLocation.y = screenSize.height -BORDER*2 - dialogSize.height;
      if ( parentLocation.x < BORDER ) parentLocation.x = BORDER;
      if ( parentLocation.y < BORDER ) parentLocation.y = BORDER;
      
      setLocation(parentLocation);
    }
    catch ( IllegalComponentStateException e ) {
      try {
        // Walks up the parent chain until a component is on screen. At the top, a null parent
        // gives a NullPointerException, which the catch below absorbs and the location stays
        // unchanged.
        centerOverComponent(component.getParent());
      }
      // the parent may be missing or not on screen either
      catch (Exception e1) {

      }
    }
  }

  /**
   * A new Insets is returned on each call. Example: frame insets top 23 plus the extra 15 gives a
   * top of 38.
   */
  public Insets getInsets() {
    Insets superInsets = super.getInsets();
    return new Insets(superInsets.top    + insets.top,
                      superInsets.left   + insets.left,
                      superInsets.bottom + insets.bottom,
                      superInsets.right  + insets.right );
  }

  /**
   * The given object is kept, not copied, so later changes to it show in getInsets.
   */
  public void setInsets (Insets in) {
    insets = in;
  }

  public void addNotify() {
    // Read before the peer exists; this size is treated as the inside area to keep.
    Dimension original = getSize();

    super.addNotify();

    if (fComponentsAdjusted) return;

    // grow the window by the frame insets and shift the components
    // so they keep their place inside the frame
    Insets superInsets = super.getInsets();

    // super.getInsets() is used so that only the frame insets, not the extra ones, enlarge the
    // window. Example: 300x200 with insets 23/4/4/4 becomes 308x227.
    setSize(superInsets.left + superInsets.right + original.width,
        superInsets.top + superInsets.bottom + original.height);

    Component    components[] = getComponents();


    for (int i = 0; i < components.length; i++) {
      Point point;

        point = components[i].getLocation();
        point.translate(superInsets.left, superInsets.top);
      components[i].setLocation(point);
    }

    fComponentsAdjusted = true;
  }

  public void windowClosing(WindowEvent e) {
    if ( ! windowClosing ) {
      // Set before closing so deactivation events fired while hiding do not re-show the window.
      windowClosing = true;
      closeThisWindow();
    }
  }

  public void windowDeactivated(WindowEvent e) {
    // keep the window showing until it is closed
    if ( ! windowClosing ) {
      // Re-shows the window whenever another window takes focus, until it is closed.
      setVisible(true);
    }
  }
  
  // not interested in all the other events...
  public void windowActivated(WindowEvent e)   { }
  public void windowClosed(WindowEvent e)      { }
  public void windowIconified(WindowEvent e)   { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowOpened(WindowEvent e)      { }
  
  // ACTION LISTENER METHODS--------------------------------------------------

  public synchronized void addActionListener ( ActionListener l ) {
    // Holds any number of listeners; adding null leaves the chain unchanged.
    listener = AWTEventMulticaster.add(listener, l);
  }
  
   public synchronized void removeActionListener ( ActionListener l ) {
    listener = AWTEventMulticaster.remove(listener, l);
  }
  
  public synchronized void fireActionEvent ( ActionEvent e ) {
    // Listeners run on the calling thread while the dialog's lock is held.
    if ( listener != null )
      listener.actionPerformed(e);
  }
  
}  // end of class InteractionDialog
