/*
 * Draws a molecule's formula as a row of tokens from getFormulaArray, with numeric tokens drawn as
 * lowered subscripts in a smaller font. The token array and its pixel width are cached. The cache
 * is cleared when the molecule, showEmpties or the molecule's structure changes, and on
 * removeNotify. Structure-listener registration follows addNotify/removeNotify, and setMolecule
 * moves the registration only while the panel is shown.
 */
package jalriRel.gui;

import jalriRel.data.Atom;
import jalriRel.data.Molecule;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final
class FormulaPanel extends Canvas implements ActionListener {

//		Possible alignments
public static final int	LEFT	= 0;
public static final int	CENTER	= 1;
public static final int	RIGHT	= 2;

protected Molecule	molecule;
/**
 * True between addNotify and removeNotify. setMolecule and finalize use it to decide whether a
 * listener registration must be moved or dropped.
 */
protected boolean		listeningToMolecule = false;

protected int			alignment = LEFT;
protected String		formula[] = null;
/**
 * -1 marks the cached width as not yet measured.
 */
protected int			formulaWidth = -1;
/**
 * When false, drawing and measuring stop at the first token equal to the symbol of
 * Atom.infoArray[0].
 */
protected boolean		showEmpties = true;

public FormulaPanel()
{
	super();
	setFont(new Font("SansSerif", Font.BOLD, 14));
	alignment = LEFT;
}

public FormulaPanel(Molecule inMol)
{
	this();
	setMolecule(inMol);
}

public FormulaPanel(int inAlign)
{
	this();
	alignment = inAlign;
}

public FormulaPanel(Molecule inMol, int inAlign)
{
	this();
	// The molecule is set before the panel is shown, so this only stores it. Registration happens
	// later in addNotify.
	setMolecule(inMol);
	alignment = inAlign;
}

// set and get show empty atoms flag
public void setShowEmpties(boolean b) {
	if (b != showEmpties) {
		formula = null;
		formulaWidth = -1;
		showEmpties = b;
		repaint();
	}
}

public boolean getShowEmpties() {
	return showEmpties;
}


public void addNotify()
{
	super.addNotify();
	listeningToMolecule = true;
	// Registers only while displayed, so a hidden panel is not kept as a listener by the molecule.
	if (molecule != null)
		molecule.addStructureListener (this);
}

public void removeNotify()
{
	super.removeNotify();
	listeningToMolecule = false;
	if (molecule != null)
		molecule.removeStructureListener (this);
	formula = null;  // dismiss current data as invalid
	formulaWidth = -1;
}

protected void finalize()
throws Throwable
{
	super.finalize();
	if (listeningToMolecule) {
		molecule.removeStructureListener (this);
		listeningToMolecule = false;
	}
}

public void setMolecule(Molecule inMol)
{
	// Moves the registration from the old molecule to the new one only if the panel is currently
	// listening. Otherwise addNotify does it later.
	if (listeningToMolecule) {
		if (molecule != null)
			molecule.removeStructureListener (this);
		if (inMol != null)
			inMol.addStructureListener (this);
	}
	formula = null;
	formulaWidth = -1;
	molecule = inMol;
	repaint();
}

public Molecule getMolecule()
{
	return molecule;
}


public int getMinimumHeight()
{
	FontMetrics fm1 = getFontMetrics(getSymbolsFont());
	FontMetrics fm2 = getFontMetrics(getNumbersFont());
	// For example, a symbols height of 17 and a numbers height of 15 give 17+10 = 27, leaving room
	// for lowered subscripts.
	return fm1.getHeight() + fm2.getHeight()*2/3;
}


public Dimension getMinimumSize()
{
	return new Dimension(getSize().width, getMinimumHeight());
}

public Dimension getPreferredSize()
{
	return getMinimumSize();
}

public final int getAlignment()
{
	return alignment;
}

public final void setAlignment(int inAlign)
{
	alignment = inAlign;
	repaint();
}

public final Font getSymbolsFont()
{
	return getFont();
}

public final Font getNumbersFont()
{
	Font symbols = getSymbolsFont();
	// For example, the default 14-point font gives 12-point subscripts, while a 10-point font
	// gives 9-point ones.
	int shrinkage = (symbols.getSize() < 12) ? 1 : 2;
	return new Font(symbols.getName(), symbols.getStyle(), symbols.getSize()-shrinkage);
}


public void actionPerformed(ActionEvent e) {
	Object src = e.getSource();
	switch (e.getID()) {
		// An event from any other source makes this panel unsubscribe from that source.
		case Molecule.STRUCTURE_CHANGED:
			// Clears the cached formula so that the next paint rebuilds it from the changed
			// structure.
			if (src == molecule) {
				formula = null;
				formulaWidth = -1;
				repaint();
			} else {
				System.err.println("FormulaPanel got a structure-changed event for a molecule it doesn't own: "+src+" (we own "+molecule+")");
				if (src instanceof Molecule)
					((Molecule)src).removeStructureListener(this);
			}
			break;
	}
}


public int getFormulaWidth() {
	// Fetches the formula lazily, so width can be asked for before the first paint.
	if (formula == null && molecule != null)
		formula = molecule.getFormulaArray();

	if (formulaWidth != -1)
		return formulaWidth;

	if (formula == null)
		return 0;

	formulaWidth = 0;
	FontMetrics	fm1 = getFontMetrics(getSymbolsFont());
	FontMetrics	fm2 = getFontMetrics(getNumbersFont());
	FontMetrics	fm;

	int			i;
	for (i=0; i<formula.length; ++i) {
		if (formula[i] == null
		 || (!showEmpties && formula[i].equals(Atom.infoArray[0].symbol)))
			break;

		fm = fm1;
		// A token that parses as an integer is measured with the subscript font, and any other
		// token with the symbols font.
		try {
			// test to see if string is a numeric (=subscript)
			Integer.parseInt(formula[i]);
			fm = fm2;
		} catch(NumberFormatException NFE) {
		}

		formulaWidth += fm.stringWidth(formula[i]);
	}
	return formulaWidth;
}

public void paint(Graphics g) {
	if (molecule == null)
		return;

	Font symbols = getSymbolsFont();
	Font numbers = getNumbersFont();
	FontMetrics fm1 = getFontMetrics(symbols);
	FontMetrics fm2 = getFontMetrics(numbers);
	int symbolHeight = fm1.getHeight();
	int numberHeight = fm2.getHeight();
	int currentX = 0;
	int i;
	boolean subscript;

	if (formula == null)
		formula = molecule.getFormulaArray();

	// this may be incorrect, if string doesn't use symbols font
	switch (alignment) {
		default:
		case LEFT:
			// The default also gets a 3-pixel left margin.
			currentX = 3;
			break;
		case RIGHT:
			currentX = getSize().width - getFormulaWidth() - 3;
			break;
		case CENTER:
			// For example, a panel 200 wide with a formula 80 wide starts at 60.
			currentX = (getSize().width - getFormulaWidth())/2;
			break;
	}

	g.setColor(Color.black);
	for (i=0; i<formula.length; ++i) {
		if (formula[i] == null
		 || (!showEmpties && formula[i].equals(Atom.infoArray[0].symbol)))
			break;

		subscript = false;

		// test to see if string is a numeric (=subscript)
		try {
			Integer.parseInt(formula[i]);
			subscript = true;
		} catch(NumberFormatException NFE) {
		}

		if (!subscript) {
			g.setFont(symbols);
			// The baseline sits at the symbols font height, so symbols fill the top line.
			g.drawString(formula[i], currentX, symbolHeight);
			currentX += fm1.stringWidth(formula[i]);
		} else {
			g.setFont(numbers);
			// Subscripts drop half a numbers-font height below the symbol baseline.
			g.drawString(formula[i], currentX, symbolHeight+(numberHeight/2));
			currentX += fm2.stringWidth(formula[i]);
		}
	}
}


}
