/*
 * Reads and writes the Alchemy text format for a Molecule. loadFromStream checks a header of atom,
 * bond and charge counts, reads the atom lines into the molecule's part list and keeps each atom
 * by its serial so that the bond lines after them can refer to it, then centers the molecule.
 * saveToStream writes the same layout back, numbering atoms in the order molecule.atoms() yields
 * them and turning each bond's ends into those numbers. Atom labels on output come from
 * getAtomDescription, which builds a suffix from the bonds attached to each atom, and every line
 * written is also echoed to standard output.
 */
package jalriRel.io;

import jalriRel.data.Atom;
import jalriRel.data.Bond;
import jalriRel.data.Molecule;
import jalriRel.util.Point3D;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class AlchemyFile extends MoleculeFile {

  AlchemyFile() {}

  public void loadFromStream(Molecule molecule, String filename, Reader reader) throws IOException {
    System.out.print("jalriRel: Loading alchemy file '" + filename + "' ...");

    // Letters and the characters + : * \ / are made word characters, so atom labels such as C3 or
    // NAR come through as single words; digits after the first character stay part of the word.
    StreamTokenizer tokenizer = new StreamTokenizer(reader);
    tokenizer.wordChars('a','z');
    tokenizer.wordChars('A','Z');
    tokenizer.wordChars('+','+');
    tokenizer.wordChars(':',':');
    tokenizer.wordChars('*','*');
    tokenizer.wordChars('\\','\\');
    tokenizer.wordChars('/','/');
    tokenizer.quoteChar('\"');
    // The range from tab to space also covers the line-end characters, but eolIsSignificant below
    // still reports line ends as TT_EOL tokens, which the loops use to find the end of each
    // record; commas are treated as plain separators.
    tokenizer.whitespaceChars('\t', ' ');
    tokenizer.whitespaceChars(',',',');
    tokenizer.parseNumbers();
    tokenizer.eolIsSignificant(true);
    int natoms, nbonds, nchrgs, tokenType;
    Atom thisAtom;

    // maps element symbol prefixes to atom types; two-letter symbols come first
    Object[] substringOrder = {
      "Cl", new Integer(Atom.CHLORINE),
      "Br", new Integer(Atom.BROMINE),
      "Si", new Integer(Atom.SILICON),
      "H",  new Integer(Atom.HYDROGEN),
      "C",  new Integer(Atom.CARBON),
      "N",  new Integer(Atom.NITROGEN),
      "O",  new Integer(Atom.OXYGEN),
      "F",  new Integer(Atom.FLUORINE),
      "P",  new Integer(Atom.PHOSPHORUS),
      "S",  new Integer(Atom.SULFUR),
      "I",  new Integer(Atom.IODINE),
      "*",  new Integer(Atom.EMPTY),
    };

    // atom
    if (tokenizer.nextToken() == tokenizer.TT_NUMBER) {
      // The count is truncated to int and sizes both the serial table and the atom loop, so a
      // count of 0 reads no atom lines.
      natoms = (int)tokenizer.nval;
    } else {
      // illegal atom count
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // "ATOMS"
    if (tokenizer.nextToken() != tokenizer.TT_WORD ||
      !tokenizer.sval.equals("ATOMS")) {
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // bonds
    if (tokenizer.nextToken() == tokenizer.TT_NUMBER) {
      nbonds = (int)tokenizer.nval;
    } else {
      // illegal bond count
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // "BONDS"
    if (tokenizer.nextToken() != tokenizer.TT_WORD ||
      !tokenizer.sval.equals("BONDS")) {
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // charges
    if (tokenizer.nextToken() == tokenizer.TT_NUMBER) {
      nchrgs = (int)tokenizer.nval;
    } else {
      // illegal charge count
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // "CHARGES"
    if (tokenizer.nextToken() != tokenizer.TT_WORD) {
      // The word after the charge count is not compared with CHARGES, so any word is accepted; the
      // charge lines themselves are never read.
      throw new IOException("Bad or corrupted alchemy (.alc) file");
    }

    // molecule name
    tokenType = tokenizer.nextToken();
    // The name may be a bare word or a double-quoted string, for which nextToken returns the quote
    // character. Anything else, including a line end, falls back to the file name without its path
    // and extension, so dir/benzene.alc gives benzene.
    if ((tokenType == tokenizer.TT_WORD) || (tokenType == '\"')) {
      molecule.name = tokenizer.sval;
    } else {
      // no molecule name
      molecule.name = stripExtensionFromFilename(stripPathFromFilename(filename));
    }

    // names written entirely in upper case are converted to lower case;
    // mixed-case names are left alone
    if (molecule.name.equals(molecule.name.toUpperCase())) {
      molecule.name = molecule.name.toLowerCase();
    }

    // --------------------------------------------------------------------------
    // actual parsing of atom/molecular data
    // --------------------------------------------------------------------------

    int current = -1;
    int typeValue = -1;
    String typeString = null;
    // The table is indexed by serial number minus one, so bonds are resolved by the serials
    // written in the file, not by the order in which the atom lines appear.
    Atom[] alchemyPointers = new Atom[natoms];
    for (int i=0; i < natoms; i++) {

      // Skips line ends and any other non-number tokens until the next serial number; at the end
      // of the file the type check below fails.
      while (tokenizer.nextToken() != tokenizer.TT_NUMBER && tokenizer.ttype != tokenizer.TT_EOF)
        ; // userID
      current = (int)tokenizer.nval;

      // The type label must follow the serial directly; a quoted or numeric type stops the load.
      if (tokenizer.nextToken() != tokenizer.TT_WORD)
        throw new IOException("Bad or corrupted alchemy (.alc) file"); // type

      typeString = tokenizer.sval;
      typeValue = -1;
      // The first table prefix that the label starts with wins. The test is case-sensitive, so Cl
      // matches chlorine before the plain C entry is reached, while C3 or CAR match carbon and NAR
      // matches nitrogen.
      for (int j=0; j < substringOrder.length; j += 2) {
        if (typeString.startsWith((String)substringOrder[j])) {
          typeValue = ((Integer)substringOrder[j+1]).intValue();
          break;
        }
      }

      // A label that matches no prefix aborts the whole load, and the message includes the label.
      if (typeValue == -1) {
        throw new IOException("Unrecognized non-organic element in .alc file: " + typeString);
      }

      thisAtom = new Atom(typeValue);
      // The three coordinates must follow as numbers; each is narrowed to float and stored in the
      // norm fields of coord3D.
      if (tokenizer.nextToken() != tokenizer.TT_NUMBER)
        throw new IOException("Bad or corrupted alchemy (.alc) file"); // X
      thisAtom.coord3D.normX = (float)tokenizer.nval;

      if (tokenizer.nextToken() != tokenizer.TT_NUMBER)
        throw new IOException("Bad or corrupted alchemy (.alc) file"); // Y
      thisAtom.coord3D.normY = (float)tokenizer.nval;

      if (tokenizer.nextToken() != tokenizer.TT_NUMBER)
        throw new IOException("Bad or corrupted alchemy (.alc) file"); // Z
      thisAtom.coord3D.normZ = (float)tokenizer.nval;

      // The atom is added to the part list before its serial is checked, so an out-of-range serial
      // leaves the atom in the list when the exception is thrown.
      molecule.partlist.add(thisAtom);
      if (current < 1 || current > natoms)
        throw new IOException("Bad or corrupted alchemy (.alc) file"); // serial
      alchemyPointers[current-1] = thisAtom;

      // skip to next line and continue
      while (tokenizer.nextToken() != tokenizer.TT_EOL && tokenizer.ttype != tokenizer.TT_EOF)
        ;
    }

    String bondTypeString = null;
    int bondTypeValue = -1;
    int atomNum1 = 0;
    int atomNum2 = 0;
    Bond thisBond;
    // Each bond line holds its own serial, two atom serials and a type word; the bond's own serial
    // goes into current and is not checked.
    for (int i=0; i < nbonds; i++) {

      while (tokenizer.nextToken() != tokenizer.TT_NUMBER && tokenizer.ttype != tokenizer.TT_EOF)
        ; // userID
      current = (int)tokenizer.nval;

      // The end of the file or a malformed bond line, one naming an atom outside 1..natoms too,
      // stops reading bonds without an error; bonds already added are kept.
      if (tokenizer.nextToken() != tokenizer.TT_NUMBER)
        break; // Atom 1
      atomNum1 = (int)tokenizer.nval; // atom 1 "index"

      if (tokenizer.nextToken() != tokenizer.TT_NUMBER)
        break; // Atom 2
      atomNum2 = (int)tokenizer.nval; // atom 2 "index"

      if (tokenizer.nextToken() != tokenizer.TT_WORD)
        break; // Bond type?
      bondTypeString = tokenizer.sval;

      bondTypeValue = 0;
      // Type words are matched ignoring case, so single and SINGLE both give Bond.SINGLE; for any
      // other word bondTypeValue stays 0.
      if (bondTypeString.equalsIgnoreCase("SINGLE")) {
        bondTypeValue = Bond.SINGLE;
      } else if (bondTypeString.equalsIgnoreCase("AROMATIC")) {
        bondTypeValue = Bond.AROMATIC;
      } else if (bondTypeString.equalsIgnoreCase("DOUBLE")) {
        bondTypeValue = Bond.DOUBLE;
      } else if (bondTypeString.equalsIgnoreCase("TRIPLE")) {
        bondTypeValue = Bond.TRIPLE;
      }

      if (bondTypeValue == 0) {
        // unrecognized bond type
        break;
      }

      if (atomNum1 < 1 || atomNum1 > natoms || atomNum2 < 1 || atomNum2 > natoms)
        break; // atom index
      // Both ends come from the serial table, so a bond naming serial 3 links the atom whose line
      // carried serial 3.
      thisBond = new Bond(alchemyPointers[atomNum1-1], alchemyPointers[atomNum2-1], bondTypeValue);
      molecule.partlist.add(thisBond);

      // skip to next line and continue
      while (tokenizer.nextToken() != tokenizer.TT_EOL && tokenizer.ttype != tokenizer.TT_EOF)
        ;
    }

    // Centering runs once all atoms and bonds are in the part list, and the early breaks in the
    // bond loop still reach it.
    molecule.centerMolecule();

    System.out.println("done");
  }

  public void saveToStream(Molecule molecule, String filename, Writer writer) throws IOException {
    // Only the first three header arguments, the counts, go through AlchemyStringFormat and become
    // five-column right-aligned numbers; the name in {3} keeps the default formatting and is
    // written in full.
    MessageFormat headerLine = new MessageFormat("{0} ATOMS, {1} BONDS, {2} CHARGES, {3}\n");
    MessageFormat atomLine = new MessageFormat("{0} {1}    {2}  {3}  {4}    {5}\n");
    MessageFormat bondLine = new MessageFormat("{0} {1} {2}  {3}\n");
    Format stringFormater = new AlchemyStringFormat();
    String stringOut = null;
    int atomCount = 0;
    int bondCount = 0;
    int i;
    for (i=0; i < 3; i++) {
      headerLine.setFormat(i, stringFormater);
    }
    // All six atom-line arguments use the custom format: the serial in five columns, the atom
    // label cut or padded to three characters, and the coordinates and the zero charge with four
    // decimals.
    for (i=0; i < 6; i++) {
      atomLine.setFormat(i, stringFormater);
    }
    // In bond lines the type word {3} keeps the default formatting, so AROMATIC is written in
    // full.
    for (i=0; i < 3; i++) {
      bondLine.setFormat(i, stringFormater);
    }

    // headerLine line
    Enumeration partEnum = molecule.partlist.elements();
    Object part = null;

    // The header counts come from the whole part list, where every part that is not an Atom is
    // counted as a bond.
    while (partEnum.hasMoreElements()) {
      part = partEnum.nextElement();
      if (part instanceof Atom) {
        atomCount++;
      } else {
        bondCount++;
      }
    }

    stringOut = headerLine.format(new Object[]{
      new Integer(atomCount),
      new Integer(bondCount),
      new Integer(0), // no charge lines
      molecule.name
    });

    writer.write(stringOut);
    System.out.print(stringOut);

    // Atom("(*, name, x, y, z)")
    atomCount = 0;
    // atomVector records the atoms in output order so that bond ends can be turned into the
    // 1-based numbers written here.
    Vector atomVector = new Vector();
    Enumeration atomEnum = molecule.atoms();
    while (atomEnum.hasMoreElements()) {
      Atom atom = (Atom)atomEnum.nextElement();
      atomCount++;
      atomVector.addElement(atom);
      String atomString = AlchemyFile.this.getAtomDescription(molecule, atom);
      // Coordinates are written after the molecule's current rotation is applied to a new Point3D
      // built from the atom's coordinates.
      Point3D atomPoint = new Point3D(atom.coord3D);
      molecule.rotate.transformPointNorm(atomPoint);
      stringOut = atomLine.format(new Object[]{
        new Integer(atomCount),
        atomString,
        new Float(atomPoint.normX),
        new Float(atomPoint.normY),
        new Float(atomPoint.normZ),
        new Float(0), // no charge lines
      });
      writer.write(stringOut);
      System.out.print(stringOut);
    }

    // Bond(*, atom1, atom2, bondType)
    bondCount = 0;
    Enumeration bondEnum = molecule.bonds();
    while (bondEnum.hasMoreElements()) {
      Bond bond = (Bond)bondEnum.nextElement();
      bondCount++;
      // indexOf gives the position in output order, and adding one matches the 1-based atom
      // numbers, so the first atom written is atom 1.
      int src = atomVector.indexOf(bond.src) + 1;
      int dst = atomVector.indexOf(bond.dst) + 1;
      String bondDesc = AlchemyFile.this.getBondDescription(bond);
      stringOut = bondLine.format(new Object[]{
        new Integer(bondCount),
        new Integer(src),
        new Integer(dst),
        bondDesc
      });
      writer.write(stringOut);
      System.out.print(stringOut);
    }

    // The writer is flushed and then closed here, so callers cannot write more to it afterwards.
    writer.flush();
    writer.close();
  }

  /**
   * Maps the four known bond types to the words the loader accepts. Any other type becomes
   * UNKNOWN, which loadFromStream does not recognize, so reading a saved file stops at such a
   * bond.
   */
  private final String getBondDescription(Bond bond) {
    String bondDesc = "UNKNOWN";

    switch (bond.type) {
      case Bond.SINGLE:
        bondDesc = "SINGLE";
        break;
      case Bond.DOUBLE:
        bondDesc = "DOUBLE";
        break;
      case Bond.TRIPLE:
        bondDesc = "TRIPLE";
        break;
      case Bond.AROMATIC:
        bondDesc = "AROMATIC";
        break;
    }

    return bondDesc;
  }

  /**
   * Builds an atom label from the element symbol in Atom.infoArray plus a suffix derived from the
   * bonds touching the atom. For example, an oxygen with two bonds becomes O2, and a carbon with
   * three single bonds and one double bond becomes C2.
   */
  private final String getAtomDescription(Molecule mol, Atom atom) {
    String prefix = Atom.infoArray[atom.type].symbol;
    String suffix = "";
    int[] bondCounts = new int[5];
    int totalBonds = 0;

    Bond partBond = null;
    Enumeration bondEnum = mol.bonds();
    // Every bond in the molecule is scanned for each atom, and bonds with this atom at either end
    // are counted by type; bond.type indexes the five-slot array directly.
    while (bondEnum.hasMoreElements()) {
      partBond = (Bond)bondEnum.nextElement();
      if ((partBond.src == atom) || (partBond.dst == atom)) {
        totalBonds++;
        bondCounts[partBond.type]++;
      }
    }

    // the suffix is derived from the bonds attached to the atom
    switch (atom.type) {
      // EMPTY atoms are written as *, which the loader maps back to EMPTY.
      case Atom.EMPTY:
        prefix = "*";
        break;
      case Atom.CARBON:
      case Atom.SILICON:
        // For carbon and silicon an aromatic bond takes precedence. Otherwise four singles give 3,
        // one double gives 2, and two doubles or one triple give 1; any other mix leaves only the
        // symbol.
        if (bondCounts[Bond.AROMATIC] > 0) {
          suffix += "AR";
        } else {
          if (bondCounts[Bond.SINGLE] == 4) {
            suffix += "3";
          } else if (bondCounts[Bond.DOUBLE] == 1) {
            suffix += "2";
          } else if (bondCounts[Bond.DOUBLE] == 2) {
            suffix += "1";
          } else if (bondCounts[Bond.TRIPLE] == 1) {
            suffix += "1";
          }
        }
        break;
      case Atom.NITROGEN:
      case Atom.PHOSPHORUS:
        if (bondCounts[Bond.AROMATIC] > 0) {
          suffix += "AR";
        }
        break;
      case Atom.OXYGEN:
      case Atom.SULFUR:
        // Oxygen and sulfur take the total bond count, so an oxygen with no bonds is written as
        // O0.
        suffix = String.valueOf(totalBonds);
        break;
    }

    return prefix + suffix;
  }

}
