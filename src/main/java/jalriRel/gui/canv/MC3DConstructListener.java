/*
 * Turns mouse clicks on a 3D molecule canvas into model-kit edits. A release that did not become a
 * drag or popup adds a hybrid atom, adds a fragment, deletes an atom or prints an atom type,
 * depending on the kit mode. Each edit pushes an undo action holding the part list before and
 * after. After a fragment is attached to an existing empty atom, arrow keys detach it and re-add
 * it with a changed bond index or orientation, updating that same undo action, until Enter fixes
 * it. Press, drag and release share the start point and the click and drag flags.
 */
package jalriRel.gui.canv;

import jalriRel.data.Atom;
import jalriRel.data.Fragment;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.data.MoleculePartList;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.mk.ModelKit;
import jalriRel.util.undo.UndoableAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class MC3DConstructListener extends MouseAdapter
  implements MouseMotionListener, KeyListener, ActionListener
{
  jalriRelGUI gui = null;
  MoleculeCanvas3D canv = null;
  int firstX, firstY;
  boolean isPopup = false;
  /**
   * State of the last fragment attached to an empty atom, kept so keyPressed can remove and re-add
   * it; a null fragmentParts means there is nothing to adjust.
   */
  Fragment  mostRecentFragment;
  Molecule  fragmentMolecule;
  Vector    fragmentParts;
  Vector    fragmentEmpties;
  int       fragmentBond;
  float     fragmentOrientation;
  UndoableAction fragmentAction;

  public boolean isClick = false;
  public boolean isDrag  = false;




  public MC3DConstructListener(jalriRelGUI inGui, MoleculeCanvas3D inCanv)
  {
    gui  = inGui;
    canv = inCanv;
    // The canvas sends key events here so the arrow keys can adjust a newly added fragment.
    canv.addKeyListener(this);
  }





  ///////////////////////////////////////////////////////////////////////////
  //// M O U S E   L I S T E N E R   I N T E R F A C E    ////////////////////
  public void mousePressed(MouseEvent e)
  {
     isClick = true;
     isDrag = false;
     firstX = e.getX();
     firstY = e.getY();
     // A meta-down press counts as a popup too, so its release makes no edit.
     isPopup = e.isPopupTrigger() || e.isMetaDown();
  }





  public void mouseDragged(MouseEvent e)
  {
     if (isDrag || isPopup) return;
     int currentx = e.getX();
     int currenty = e.getY();

     // Motion of more than 2 pixels on either axis turns the gesture into a drag, e.g. press at
     // (10,10) and move to (13,10) gives a difference of 3; smaller jitter still counts as a
     // click.
     if (currentx - firstX > 2 || currentx - firstX < -2 || currenty - firstY > 2 || currenty - firstY < -2)
     {
        isDrag = true;
        isClick = false;
     }
  }





  public void mouseMoved(MouseEvent e)
  {
  }





  public void mouseReleased(MouseEvent e)
  {
    try
    {
      if (isDrag || isPopup) return;
      if (!canv.editable || gui.modelKit == null) return;

      // Each handled release clears the previous fragment's state, so older fragments can no
      // longer be nudged and each new attachment starts at bond 0 and angle 0.
      mostRecentFragment = null;
      fragmentMolecule  = null;
      fragmentParts     = null;
      fragmentEmpties   = null;
      fragmentBond      = 0;
      fragmentOrientation = 0;
      fragmentAction    = null;

      // The off-screen image is drawn centred, so the mouse point is shifted into image
      // coordinates, e.g. canvas width 400 and image width 300 give offset 50, and a click at
      // x=120 becomes 70.
      int xOffset = (canv.getSize().width  - canv.offDimension.width ) / 2;
      int yOffset = (canv.getSize().height - canv.offDimension.height) / 2;
      int x = e.getX() - xOffset, y = e.getY() - yOffset;

      synchronized(canv.molecule)
      {
        // Hit radius is half a scale unit in pixels: 20 at the default scale of 40.
        int tolerance = (int) (0.5f*canv.scale);
        // The transform is recomputed and applied before hit testing so screen positions match the
        // current rotation.
        canv.recalculateTransform();
        canv.applyTransformToMolecule();
        // mode 3: add an atom
        if (gui.isModelKitVisible() && gui.modelKit.mode == ModelKit.HYBRID_SELECTED)
        {
          Atom clickedAtom = canv.molecule.findClickedAtom(x, y, tolerance);
          Hybridization hybrid = gui.modelKit.getCurrentHybrid();
          // A hybrid atom is added only onto a clicked atom or into an empty molecule; clicking
          // blank space in a non-empty molecule does nothing.
          if (clickedAtom != null || canv.molecule.isEmpty())
          {
            Object oldPartlist = canv.molecule.partlist.clone();
            if (clickedAtom == null)
            {
              // The first atom of an empty molecule starts from a fixed view: identity rotation
              // tilted -120 about x, applied before the atom is added.
              canv.molecule.rotate.setIdentity();
              canv.molecule.rotate.xrot(-120);//set default rotation
              canv.recalculateTransform();
              canv.applyTransformToMolecule();
              canv.molecule.addAtom (hybrid.type, hybrid.geometry, hybrid.bond_info);
            }
            else
              canv.molecule.addAtom (hybrid.type, hybrid.geometry, hybrid.bond_info, clickedAtom);
            gui.actionStack.push(new UndoableAction("construct-atom", gui, canv.molecule,
                                                    oldPartlist, canv.molecule.partlist.clone()));
            gui.updateHelpText();
          }
        }




        // mode 5: add a fragment
        else if (gui.isModelKitVisible() && gui.modelKit.mode == ModelKit.FRAGMENT_SELECTED)
        {
          Atom clickedAtom = canv.molecule.findClickedAtom(x, y, tolerance);
          Fragment fragment = gui.modelKit.getCurrentFragment();
          // Fragments attach only to atoms of type EMPTY, or go into an empty molecule.
          if ((clickedAtom != null && clickedAtom.type == Atom.EMPTY) || canv.molecule.isEmpty())
          {
            MoleculePartList oldPartlist = (MoleculePartList) canv.molecule.partlist.clone();
            if (clickedAtom == null)
            {
              canv.molecule.rotate.setIdentity();
              canv.recalculateTransform();
              canv.applyTransformToMolecule();
              canv.molecule.addFragment(fragment);
            }
            else
            {
              // The result holds an angle as a Number and an atom, which replaces the clicked one
              // as the attachment point.
              Object[]  bestOrientation = canv.molecule.findBestOrientation(fragment, clickedAtom, fragmentBond);
              fragmentOrientation = ((Number) bestOrientation[0]).floatValue();
              clickedAtom = (Atom) bestOrientation[1];
              canv.molecule.addFragment(fragment, clickedAtom, fragmentBond, fragmentOrientation, true);
              // Only this branch records the fragment, so a fragment placed into an empty molecule
              // cannot be adjusted by keys.
              mostRecentFragment  = fragment;
              fragmentMolecule    = canv.molecule;
              fragmentParts       = canv.molecule.getFragmentParts();
              fragmentEmpties     = canv.molecule.getFragmentEmpties();
            }
            // Kept in a field so keyPressed can later overwrite its new state.
            fragmentAction =
              new UndoableAction("construct-fragment", gui, canv.molecule,
                                 oldPartlist, canv.molecule.partlist.clone());
            gui.actionStack.push(fragmentAction);
            gui.updateHelpText();
          }
        }




        // mode 6: delete an atom
        else if (gui.isModelKitVisible() && gui.modelKit.mode == ModelKit.DELETE)
        {
          Atom clicked = canv.molecule.findClickedAtom(x, y, tolerance);
          // Returning here leaves the lock and the try block with no change and no undo entry.
          if (clicked == null) return;
          Object oldPartlist = canv.molecule.partlist.clone();
          canv.molecule.deleteAtom(clicked);
          gui.actionStack.push(new UndoableAction("construct-delete", gui, canv.molecule,
                                                  oldPartlist, canv.molecule.partlist.clone()));
          gui.updateHelpText();
        }




        else if (gui.modelKit.mode == ModelKit.EXTRAS)
        {
          Atom clicked = canv.molecule.findClickedAtom(x, y, tolerance);
          if (clicked == null) return;
          System.out.println("Type: " + clicked.type);
        }
      }
    }
    catch(Exception exc)
    {
      System.err.println("MC3DConstructListener: caught exception in mouseReleased(): " + exc);
      exc.printStackTrace();
    }
  }








  //////////////////////////////////////////////////////////////////////////
  //// U N NECESSARY   L I S T E N E R   I N T E R F A C E   M E T H O D S
  //////////////////////////////////////////////////////////////////////////
  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
  }











  //////////////////////////////////////////////////////////////////////////
  //// U S E F U L   L I S T E N E R   I N T E R F A C E   M E T H O D S
  //////////////////////////////////////////////////////////////////////////

  public void keyPressed(KeyEvent e)
  {
    if (fragmentParts == null) return;
    // The canvas now shows another molecule, so the recorded parts no longer apply and are
    // forgotten.
    if (fragmentMolecule != canv.molecule)
    {
      fragmentParts = null;
      fragmentEmpties = null;
      fragmentMolecule = null;
      return;
    }
    synchronized(canv.molecule)
    {
      switch(e.getKeyCode())
      {
        // Left and Right turn the fragment by 20 degrees, Up and Down change the bond index by
        // one; e.g. two Left presses give an angle of 40.
        case KeyEvent.VK_LEFT:
          fragmentOrientation += 20.0f;
          break;
        case KeyEvent.VK_RIGHT:
          fragmentOrientation += -20.0f;
          break;
        case KeyEvent.VK_UP:
          fragmentBond--;
          break;
        case KeyEvent.VK_DOWN:
          fragmentBond++;
          break;
        // Enter fixes the placement: the state is cleared so later keys do nothing, and the pushed
        // undo action keeps its last new state.
        case KeyEvent.VK_ENTER:
          fragmentParts = null;
          fragmentEmpties = null;
          fragmentMolecule = null;
          fragmentAction = null;
          return;
        // Any other key leaves the fragment as it is.
        default:
          return;
      }
      // re-add the most recent fragment with the new bond/orientation
      int partCount = fragmentParts.size();
      for (int i = 0; i < partCount; i++)
        fragmentMolecule.partlist.removeElement(fragmentParts.elementAt(i));
      // Taking out the fragment's parts and turning its recorded empties back to EMPTY undoes the
      // attachment before it is redone with the new values.
      int emptyCount = fragmentEmpties.size();
      for (int i = 0; i < emptyCount; i++)
        ((Atom) fragmentEmpties.elementAt(i)).type = Atom.EMPTY;
      // The first recorded empty atom serves as the attachment point for the re-add.
      Atom emptyToAddTo = (Atom) fragmentEmpties.elementAt(0);
      fragmentMolecule.addFragment(mostRecentFragment,
                                   emptyToAddTo, fragmentBond, fragmentOrientation, true);
      // The lists now describe the new copy, so the next key removes that copy.
      fragmentParts   = fragmentMolecule.getFragmentParts();
      fragmentEmpties = fragmentMolecule.getFragmentEmpties();
      // The undo action's after-state tracks the adjusted placement.
      if (fragmentAction != null)
        fragmentAction.newState = fragmentMolecule.partlist.clone();
    }
  }
}
