/*
 * Checks two things: the rules that decide which atoms may be placed on which bonds and which
 * slots hydrogens fill, and whether space-fill rendering gives the same pixels when two views
 * render at once. The first test traces one carbon through several edits and checks the formula
 * array after each. In that array a count follows a symbol only when it is above one. The second
 * test renders two views through the view and render helpers, first alone on this thread and then
 * on two threads at once, and compares the results.
 */
package jalriRel.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import jalriRel.gui.canv.MoleculeCanvas3D;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The building rules the construct jobs rest on.
 */
public class MoleculeTest
{
	@Test
	public void bondOrdersDecideWhatMayBeBuiltAndFilled()
	{
		Molecule mol = new Molecule(null);
		Hybridization sp2 = Hybridization.getNextHybrid(Hybridization.getFirstHybrid(Atom.C));
		mol.addAtom(sp2.type, sp2.geometry, sp2.bond_info);
		Atom doubleEmpty = null;
		// Keeps the destination of the last DOUBLE bond seen; if the hybrid had no double bond,
		// doubleEmpty would stay null and the later addAtom calls would get null as their target.
		for (Enumeration e = mol.bonds(); e.hasMoreElements(); )
		{
			Bond b = (Bond) e.nextElement();
			if (b.type == Bond.DOUBLE)
			{
				doubleEmpty = b.dst;
			}
		}

		// sp3 oxygen takes single bonds only: nothing changes
		Hybridization oxygen = Hybridization.getFirstHybrid(Atom.O);
		mol.addAtom(oxygen.type, oxygen.geometry, oxygen.bond_info, doubleEmpty);
		// The sp3 oxygen is not placed on the double-bond slot, so the formula is still one carbon
		// and three empty slots.
		assertArrayEquals(new String[] {"C", "[Empty]", "3"}, mol.getFormulaArray());

		// hydrogens go on single bonds only
		mol.fillHydrogens();
		// Two hydrogens go on the two single-bond slots, and the double-bond slot stays empty, so
		// the molecule is not complete.
		assertArrayEquals(new String[] {"C", "H", "2", "[Empty]"}, mol.getFormulaArray());
		assertFalse(mol.isComplete());

		// sp2 oxygen takes the double bond; then the others follow C and H alphabetically
		Hybridization carbonyl = Hybridization.getNextHybrid(oxygen);
		mol.addAtom(carbonyl.type, carbonyl.geometry, carbonyl.bond_info, doubleEmpty);
		// addAtom with a target is expected to retype that same Atom object rather than attach a
		// new one, so the reference kept from the bond loop now reads O.
		assertEquals(Atom.O, doubleEmpty.type);
		Atom h = null;
		for (Enumeration e = mol.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			if (a.type == Atom.H)
			{
				h = a;
			}
		}
		// Deleting the hydrogen is expected to leave an empty slot in its place; the next loop
		// finds that slot, and chlorine fills it.
		mol.deleteAtom(h);
		Hybridization chlorine = Hybridization.getFirstHybrid(Atom.Cl);
		Atom empty = null;
		for (Enumeration e = mol.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			if (a.type == Atom.EMPTY)
			{
				empty = a;
			}
		}
		mol.addAtom(chlorine.type, chlorine.geometry, chlorine.bond_info, empty);
		// Expected order is C, then H, then the rest alphabetically ("Cl" before "O"); H has no
		// count because only one is left.
		assertArrayEquals(new String[] {"C", "H", "Cl", "O"}, mol.getFormulaArray());
	}

	@Test
	public void spaceFillViewsRenderedAtOnceMatchTheirRendersAlone() throws Exception
	{
		// The two views differ in element and size, so a render of one would not match the other's
		// reference.
		MoleculeCanvas3D[] views = {view(Atom.C, 300), view(Atom.O, 200)};
		// References are taken on this thread before any other thread starts.
		int[][] alone = {render(views[0]), render(views[1])};
		boolean[] same = {true, true};
		Thread[] threads = new Thread[2];
		for (int v = 0; v < 2; v++)
		{
			int k = v;
			threads[v] = new Thread(() -> {
				// Each thread writes only its own slot; &= keeps false once any of the 25 renders
				// differs from the reference.
				for (int i = 0; i < 25; i++) same[k] &= java.util.Arrays.equals(alone[k], render(views[k]));
			});
			threads[v].start();
		}
		// join makes both threads' writes to same visible here before the assert.
		for (Thread t : threads) t.join();
		assertTrue(same[0] && same[1]);
	}

	// a space-fill view of the element's first hybrid filled with hydrogens, as its canvas paints it
	static MoleculeCanvas3D view(int type, int size)
	{
		Molecule mol = new Molecule(null);
		Hybridization h = Hybridization.getFirstHybrid(type);
		mol.addAtom(h.type, h.geometry, h.bond_info);
		mol.fillHydrogens();
		MoleculeCanvas3D view = new MoleculeCanvas3D(null, mol);
		view.setSize(size, size);
		view.recalculateTransform();
		view.applyTransformToMolecule();
		return view;
	}

	static int[] render(MoleculeCanvas3D view)
	{
		int[] out = new int[view.getWidth() * view.getHeight()];
		// The helper reads out right after startProduction returns, so it needs the producer to
		// deliver its pixels before that call returns.
		new SpaceFillProducer(view, Color.white, view.getWidth(), view.getHeight()).startProduction(new ImageConsumer()
		{
			// Copies out.length ints from off, which needs the whole frame in one int-pixel call;
			// byte-pixel calls are ignored and would leave zeros.
			public void setPixels(int x, int y, int w, int h, ColorModel m, int[] p, int off, int scan) { System.arraycopy(p, off, out, 0, out.length); }
			public void setPixels(int x, int y, int w, int h, ColorModel m, byte[] p, int off, int scan) { }
			public void setDimensions(int w, int h) { }
			public void setProperties(Hashtable<?, ?> p) { }
			public void setColorModel(ColorModel m) { }
			public void setHints(int h) { }
			public void imageComplete(int status) { }
		});
		return out;
	}
}
