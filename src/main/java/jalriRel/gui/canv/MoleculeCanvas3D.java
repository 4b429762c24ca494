package jalriRel.gui.canv;

import jalriRel.data.Atom;
import jalriRel.data.Bond;
import jalriRel.data.Molecule;
import jalriRel.data.MoleculePart;
import jalriRel.data.SpaceFillProducer;
import jalriRel.jalriRelContext;
import jalriRel.util.Transform3D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Draws a molecule in 3D, double-buffered: view mode 1 ball and stick, 2 wireframe, 3 space fill.
 * Trans coordinates are pixels of the off-screen image, which fills the canvas; a larger transZ
 * is farther from the viewer. Dragging turns the molecule, and every canvas showing it follows.
 */
public class MoleculeCanvas3D extends MoleculeCanvas implements ActionListener
{
  /** Shaded sphere images shared by all canvases, keyed by diameter in pixels. */
  static Hashtable imageHash = new Hashtable();
  static final int SHADES = 5;

  public int viewMode = 1;
  public boolean fastDraw = false;
  /** Size of the off-screen image, centred in the canvas (here the whole canvas). */
  public Dimension offDimension = new Dimension(0, 0);

  transient Image offImage;
  transient Graphics offGraphics;
  transient Object sphereKey;
  transient MC3DRotateListener rotateListener = new MC3DRotateListener(this);
  transient PopupMenu popup;
  Transform3D transform = new Transform3D();
  int depthRange = 1;

  public MoleculeCanvas3D(jalriRelContext inContext)
  {
    super(inContext);
    init();
  }

  public MoleculeCanvas3D(jalriRelContext inContext, Molecule inMolecule)
  {
    super(inContext, inMolecule);
    init();
  }

  private void init()
  {
    // fast drawing while a drag lasts, the popup on the popup trigger; events are not consumed
    MouseAdapter adapter = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)  { showPopup(e); }
      public void mouseDragged(MouseEvent e)
      {
        if (!e.isMetaDown()) fastDraw = true;
      }
      public void mouseReleased(MouseEvent e)
      {
        showPopup(e);
        if (fastDraw)
        {
          fastDraw = false;
          repaint();
        }
      }
    };
    addMouseListener(adapter);
    addMouseMotionListener(adapter);
    Molecule m = molecule;
    molecule = null;
    setMolecule(m);
  }

  void showPopup(MouseEvent e)
  {
    if (e.isPopupTrigger() && popup != null) popup.show(this, e.getX(), e.getY());
  }

  public void add(PopupMenu p)
  {
    super.add(p);
    if (popup == null) popup = p;
  }

  public Molecule getMolecule()
  { return molecule; }

  /** Shows m, or nothing when m is null. */
  public void setMolecule(Molecule m)
  {
    if (molecule != null)
    {
      molecule.removeStructureListener(this);
      molecule.removeCanvas(this);
    }
    // the rotate listener needs a molecule
    removeMouseListener(rotateListener);
    removeMouseMotionListener(rotateListener);
    molecule = m;
    if (m != null)
    {
      m.addStructureListener(this);
      m.addCanvas(this);
      addMouseListener(rotateListener);
      addMouseMotionListener(rotateListener);
    }
    repaint();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getID() == Molecule.STRUCTURE_CHANGED) repaint();
  }

  public void setViewMode(int mode)
  {
    viewMode = mode;
    repaint();
  }

  /** The molecule fills the share p of the canvas's smaller side. */
  public void setPercent(float p)
  {
    percent = p;
    recalculateTransform();
    repaint();
  }

  public void resetRotation()
  {
    if (molecule == null) return;
    molecule.rotate.setIdentity();
    molecule.fireRotationEvent();
  }

  /**
   * Scale from percent and the canvas size, then the view transform: the molecule's rotation,
   * the scale and the image centre. Screen x goes right, y down and z away from the viewer; no
   * axis is flipped, so the molecule is never mirrored and drags turn it with the mouse.
   */
  public void recalculateTransform()
  {
    Dimension d = getSize();
    offDimension = d;
    float radius = (molecule == null || molecule.isEmpty()) ? 0 : molecule.getRadius();
    if (d.width > 0 && d.height > 0)
      setScale(radius > 0 ? percent * Math.min(d.width, d.height) / (2 * radius) : DEFAULT_SCALE);
    transform.setIdentity();
    transform.scale(scale);
    transform.translate(d.width / 2.0f, d.height / 2.0f, 0);
    if (molecule != null) transform.mult(molecule.rotate);
    depthRange = Math.max(1, (int) (radius * scale));
  }

  /** Fills the atoms' trans coordinates and the bonds' depths from the current transform. */
  public void applyTransformToMolecule()
  {
    if (molecule == null) return;
    Enumeration e = molecule.atoms();
    while (e.hasMoreElements()) transform.transformPoint(((Atom) e.nextElement()).coord3D);
    e = molecule.bonds();
    while (e.hasMoreElements())
    {
      Bond b = (Bond) e.nextElement();
      b.transZ = (b.src.coord3D.transZ + b.dst.coord3D.transZ) / 2.0f;
    }
  }

  public void update(Graphics g)
  { paint(g); }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    if (d.width <= 0 || d.height <= 0) return;
    // one reference each, as removeNotify may clear the fields meanwhile
    Image off = offImage;
    Graphics og = offGraphics;
    if (off == null || og == null || off.getWidth(null) != d.width || off.getHeight(null) != d.height)
    {
      if (og != null) og.dispose();
      off = createImage(d.width, d.height);
      if (off == null) return;
      og = off.getGraphics();
      offImage = off;
      offGraphics = og;
    }
    og.setColor(getBackground());
    og.fillRect(0, 0, d.width, d.height);
    Molecule m = molecule;
    if (m != null) synchronized (m)
    {
      recalculateTransform();
      applyTransformToMolecule();
      if (!m.isEmpty())
      {
        if (viewMode == 3)
        {
          Image image = createImage(new SpaceFillProducer(this, getBackground(), d.width, d.height));
          og.drawImage(image, 0, 0, null);
          image.flush();
        }
        else
        {
          // far parts first, so the near ones are drawn over them
          m.partlist.sort();
          for (int i = 0, n = m.partlist.size(); i < n; i++)
            ((MoleculePart) m.partlist.elementAt(i)).paint3D(this, og, viewMode == 2);
        }
      }
    }
    g.drawImage(off, (d.width - offDimension.width) / 2, (d.height - offDimension.height) / 2, null);
  }

  /**
   * A shaded ball of the element's colour, as wide as the scale, darker the farther z lies.
   * Cached per diameter in imageHash; this canvas is listed as a user of the entry it draws from.
   */
  public Image getSphere(int type, int z)
  {
    int diameter = (int) scale;
    if (type < 0 || type >= Atom.infoArray.length || diameter < 2) return null;
    Integer key = Integer.valueOf(diameter);
    if (sphereKey != null && !sphereKey.equals(key))
    {
      // let go of the old size's images before taking the new ones
      Thread release = new HashUnregisterThread(this);
      try { release.join(); } catch (InterruptedException e) { }
    }
    sphereKey = key;
    ImageHashEntry entry;
    synchronized (imageHash)
    {
      entry = (ImageHashEntry) imageHash.get(key);
      if (entry == null)
      {
        entry = new ImageHashEntry();
        entry.key = key;
        imageHash.put(key, entry);
      }
      if (!entry.users.contains(this)) entry.users.addElement(this);
    }
    int shade = (z + depthRange) * SHADES / (2 * depthRange + 1);
    shade = Math.max(0, Math.min(SHADES - 1, shade));
    Image image = entry.images[type][shade];
    if (image == null)
      image = entry.images[type][shade] = makeSphere(Atom.infoArray[type].color, diameter, 1.1f - 0.12f * shade);
    return image;
  }

  // diffuse and specular light from the upper left front, soft edge
  static Image makeSphere(Color c, int diameter, float bright)
  {
    BufferedImage image = new BufferedImage(diameter, diameter, BufferedImage.TYPE_INT_ARGB);
    float r = diameter / 2.0f;
    float lx = -0.4f, ly = -0.5f, lz = 0.77f;
    float hx = lx, hy = ly, hz = lz + 1, hn = (float) Math.sqrt(hx * hx + hy * hy + hz * hz);
    for (int y = 0; y < diameter; y++)
      for (int x = 0; x < diameter; x++)
      {
        float nx = (x + 0.5f - r) / r, ny = (y + 0.5f - r) / r, d2 = nx * nx + ny * ny;
        float edge = (1 - (float) Math.sqrt(d2)) * r + 0.5f;
        if (edge <= 0) continue;
        float nz = (float) Math.sqrt(Math.max(0, 1 - d2));
        float diffuse = Math.max(0, nx * lx + ny * ly + nz * lz);
        float spec = (float) Math.pow(Math.max(0, (nx * hx + ny * hy + nz * hz) / hn), 24) * 0.7f;
        float f = (0.3f + 0.7f * diffuse) * bright;
        int alpha = (int) (255 * Math.min(1, edge));
        int rgb = (alpha << 24) | (channel(c.getRed(), f, spec) << 16)
          | (channel(c.getGreen(), f, spec) << 8) | channel(c.getBlue(), f, spec);
        image.setRGB(x, y, rgb);
      }
    return image;
  }

  static int channel(int v, float f, float spec)
  { return Math.min(255, (int) (v * f + 255 * spec)); }

  public void removeNotify()
  {
    super.removeNotify();
    if (sphereKey != null) new HashUnregisterThread(this);
    sphereKey = null;
    if (offGraphics != null) offGraphics.dispose();
    offGraphics = null;
    offImage = null;
  }
}
