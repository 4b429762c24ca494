/*
 * Rotates the canvas's molecule while the mouse is dragged. Each motion event turns it about x for
 * vertical movement and about y for horizontal movement, scaled by canvas size, then fires a
 * rotation event. A press records the start and last positions and, unless it is a popup trigger,
 * moves this canvas to the front of the molecule's notification list.
 */
package jalriRel.gui.canv;

import jalriRel.util.Transform3D;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class MC3DRotateListener extends MouseAdapter
  implements MouseMotionListener
{

  MoleculeCanvas3D canv = null;
  int firstX, firstY, lastX, lastY;
  Transform3D initialRotation;
  boolean isPopup = false;
  final boolean hasNonSkewingRotate = false;

  public boolean isClick = false;
  public boolean isDrag  = false;






  public MC3DRotateListener(MoleculeCanvas3D inCanv)
  {
    canv = inCanv;
  }





  ///////////////////////////////////////////////////////////////////////////
  /// M O U S E    L I S T E N E R    I N T E R F A C E    M E T H O D S   ///
  ///////////////////////////////////////////////////////////////////////////

 public void mousePressed(MouseEvent e)
 {
    isClick = true;
    isDrag = false;

    isPopup = e.isPopupTrigger() || e.isMetaDown();
    if (isPopup) return;
    lastX = firstX = e.getX();
    lastY = firstY = e.getY();
    canv.molecule.bringToFrontOfNotificationList(canv);
 }






 public void mouseDragged(MouseEvent e)
 {
    if (isPopup) return;
     int currentx = e.getX();
     int currenty = e.getY();

     if (currentx - firstX > 2 || currentx - firstX < -2 || currenty - firstY > 2 || currenty - firstY < -2)
     {
        isDrag = true;
        isClick = false;
     }

     // A drag across the whole canvas turns 360 degrees; e.g. on a 400-pixel-wide canvas, moving
     // up 10 pixels gives 10*0.9 = 9 degrees about x.
     float xtheta = (lastY - currenty )*(360.0f/canv.size().width);
     float ytheta = (lastX - currentx )*(360.0f/canv.size().height);
     canv.molecule.rotate.xrot(xtheta);
     canv.molecule.rotate.yrot(ytheta);

     // Only the step since the previous event is applied, so rotations add up smoothly.
     lastX = currentx;
     lastY = currenty;
     canv.molecule.fireRotationEvent();
 }






  public void mouseReleased(MouseEvent e) { initialRotation = null; }
  public void mouseMoved  (MouseEvent e) { }
}
