package jalriRel.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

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
		assertArrayEquals(new String[] {"C", "[Empty]", "3"}, mol.getFormulaArray());

		// hydrogens go on single bonds only
		mol.fillHydrogens();
		assertArrayEquals(new String[] {"C", "H", "2", "[Empty]"}, mol.getFormulaArray());
		assertFalse(mol.isComplete());

		// sp2 oxygen takes the double bond; then the others follow C and H alphabetically
		Hybridization carbonyl = Hybridization.getNextHybrid(oxygen);
		mol.addAtom(carbonyl.type, carbonyl.geometry, carbonyl.bond_info, doubleEmpty);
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
		assertArrayEquals(new String[] {"C", "H", "Cl", "O"}, mol.getFormulaArray());
	}
}
