package jalriRel.awt;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Panel;

/** This class is merely a Panel that, once it knows its size, will
 *  report that size forever after and ignores being reshaped to a
 *  zero width or height.
 *
 *  A layout manager can be given to the constructor as well.
 */

public class UnshrinkablePanel extends Panel {

  /**
   * Reported as the preferred and minimum size until the first non-zero reshape.
   */
  Dimension preservedSize = new Dimension(10,10);

    /** default constructor, sets LayoutManager to null*/
  public UnshrinkablePanel() {
      super(null);
  }

  public UnshrinkablePanel(LayoutManager m) {
    super(m);
  }

  public Dimension getPreferredSize() {
    return preservedSize;
  }

  public Dimension getMinimumSize() {
    return preservedSize;
  }

  public void setBounds(int x, int y, int w, int h) {
    // A zero width or height is ignored entirely, including the new location.
    if (w != 0 && h != 0) {
      // Both setBounds and reshape go through super.reshape and record the size the same way.
      super.reshape(x,y,w,h);
      preservedSize = new Dimension(w,h);
    }
  }

  public Dimension preferredSize() {
    return preservedSize;
  }

  public Dimension minimumSize() {
    return preservedSize;
  }

  public void reshape(int x, int y, int w, int h) {
    if (w != 0 && h != 0) {
      super.reshape(x,y,w,h);
      preservedSize = new Dimension(w,h);
    }
  }


} // end of UnshrinkablePanel
