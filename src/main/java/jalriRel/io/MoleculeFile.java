/*
 * Chooses a format handler from the file name and passes loading or saving on to it. Only names
 * ending in .alc, matched case-sensitively, get a handler, so any other name makes load and save
 * throw IOException. Handlers implement loadFromStream and saveToStream and can use the name
 * helpers here to derive a molecule name from a path.
 */
package jalriRel.io;

import jalriRel.data.Molecule;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public abstract class MoleculeFile {

  /**
   * This method returns an instance of a class which can load files
   * of the provided filename type.
   */
  protected static MoleculeFile getSubclassForFile(String filename) {
    MoleculeFile subfile = null;
    if (filename.endsWith(".alc")) {
      subfile = new AlchemyFile();
    }
    return subfile;
  }

  /**
   * This method gets the appropriate MoleculeFile subclass object
   * and hands off loading to it.
   */
  public static void load(Molecule molecule, String filename, Reader reader) throws IOException {
    MoleculeFile file = getSubclassForFile(filename);
    if (file == null) {
      throw new IOException("Unknown file format");
    }
    // The molecule is reset only after a handler is found, so an unknown format leaves it
    // untouched.
    molecule.reset();
    file.loadFromStream(molecule, filename, reader);
  }

  public static void save(Molecule molecule, String filename, Writer writer) throws IOException {
    MoleculeFile file = getSubclassForFile(filename);
    if (file == null) {
      throw new IOException("Unknown file format");
    }
    file.saveToStream(molecule, filename, writer);
  }

  public abstract void loadFromStream(Molecule molecule, String filename, Reader reader) throws IOException;
  public abstract void saveToStream(Molecule molecule, String filename, Writer writer) throws IOException;

  protected String stripExtensionFromFilename(String filename) {
    // Requiring the dot to sit after position 0 keeps a name such as .alc whole.
    if (filename.lastIndexOf(".") > 0) {
      filename = filename.substring(0, filename.lastIndexOf("."));
    }
    return filename;
  }

  protected String stripPathFromFilename(String filename) {
    if (filename.lastIndexOf("/") != -1)
      filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length());

    // After the slash cut, the part up to the last platform separator is also removed, so a
    // backslash path on Windows reduces to its last name; any Throwable here returns the name as
    // cut so far.
    try {
      String differentSeparator = File.separator;
      if (differentSeparator != null && filename.lastIndexOf(differentSeparator) != -1)
        filename = filename.substring(filename.lastIndexOf(differentSeparator) + 1, filename.length());
    } catch (Throwable ignored) {
      // ignored; the name stripped so far is returned
    }
    return filename;
  }

  public static FilenameFilter getFilenameFilter() {
    return new MoleculeFileFilter();
  }

}
