/*
 * Base AWT canvas holding a molecule, a scale (default 40), an editable flag and a percent value
 * (0.95). Its painting only draws a centred placeholder message; the zoom hooks and setPercent
 * leave its state unchanged.
 */
package jalriRel.gui.canv;

import jalriRel.data.Molecule;
import jalriRel.jalriRelContext;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

public class MoleculeCanvas extends Canvas implements Serializable
{
  protected float  percent;
  public boolean editable  = true;
  public    Molecule       molecule;
  public float             scale;
  /**
   * Transient, so the context is not written when the canvas is serialized.
   */
  transient public jalriRelContext context;
  public int zooming;
  public static final float DEFAULT_SCALE = 40.0f;

  public MoleculeCanvas(jalriRelContext inContext)
  {
    this(inContext, new Molecule(inContext));
  }

  public MoleculeCanvas(jalriRelContext inContext, Molecule inMolecule)
  {
    context            = inContext;
    molecule           = inMolecule;
    percent = .95f;
    scale = DEFAULT_SCALE;
  }



  public void setEditable(boolean value)
  {
    editable = value;
  }


  public float getPercent()
  {  return percent; }


  public void update(Graphics g)
  {
     Dimension d  = getSize();
     FontMetrics m   = g.getFontMetrics();
     String s = new String("NOT YET IMPLEMENTED");
     // The text is centred by halving the space left after its measured width and line height.
     g.drawString(s, (d.width-m.stringWidth(s))/2, (d.height-m.getHeight())/2);
  }


  public void paint(Graphics g)
  { update(g); }


  public void setScale(float newScale)
  { scale = newScale; }


  public void startZoom()
  {}


  public void handleZoom()
  {}


  public void endZoom()
  {}


  public void setPercent(float percent) { }
}
