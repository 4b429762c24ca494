/*
 * Accepts exactly the file names that MoleculeFile has a format handler for.
 */
package jalriRel.io;

import java.io.File;
import java.io.FilenameFilter;

class MoleculeFileFilter implements FilenameFilter {

  public boolean accept(File dir, String name) {
    return (MoleculeFile.getSubclassForFile(name) != null);
  }

}
