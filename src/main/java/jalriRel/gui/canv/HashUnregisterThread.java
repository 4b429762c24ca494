/*
 * Background daemon thread that starts itself on construction and removes one canvas from the user
 * list of every entry in the canvas class's shared image table. It then drops the entries that
 * have no users left, all while holding the table's lock.
 */
package jalriRel.gui.canv;

import java.util.Enumeration;
import java.util.Stack;

final class HashUnregisterThread extends Thread
{
  MoleculeCanvas3D canvas;
  public HashUnregisterThread(MoleculeCanvas3D inCanv)
  {
    super("imageHashUnregister() thread");
    canvas = inCanv;
    setDaemon(true);
    start();
  }
  public void run()
  {
    Stack entriesToRemove = new Stack();
    ImageHashEntry ihe;
    synchronized (MoleculeCanvas3D.imageHash)
    {
      Enumeration entries = MoleculeCanvas3D.imageHash.elements();
      while (entries.hasMoreElements())
      {
        ihe = (ImageHashEntry) entries.nextElement();
        while (ihe.users.contains(canvas)) ihe.users.removeElement(canvas);
        if (ihe.users.size() == 0) entriesToRemove.push(ihe);
      }
      // Entries are removed only after the scan ends, so the enumeration is not walked while the
      // table changes.
      Enumeration removeEntries = entriesToRemove.elements();
      while (removeEntries.hasMoreElements())
      {
        ihe = (ImageHashEntry) removeEntries.nextElement();
        ihe.users = null;
        MoleculeCanvas3D.imageHash.remove(ihe.key);
      }
    }
  }
}
