/*
 * Holds one shared image set, its table key and the canvases still using it.
 */
package jalriRel.gui.canv;

import java.awt.Image;
import java.util.Vector;

final class ImageHashEntry
{
  public Object key;
  public Vector users = new Vector(5);
  public Image[][] images = new Image[12][MoleculeCanvas3D.SHADES];
}
