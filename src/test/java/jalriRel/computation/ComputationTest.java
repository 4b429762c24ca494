/*
 * Tests the computation layer the Analyze spreadsheet uses: ConnectionList text parsing, printing
 * and structural equality, the ComputationalEngine's table lookups and atom counts, and the Van
 * der Waals volume thread. Before any test runs, a proxy context serves the bundled property files
 * to the engine, and the setup polls until eight property names are loaded. Molecules are built by
 * hand from the first hybrid of an element plus fillHydrogens, so no GUI is involved.
 */
package jalriRel.computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jalriRel.data.Atom;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.jalriRelContext;
import jalriRel.util.Point3D;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the Analyze spreadsheet rests on: connection lists, the engine's lookup and counts,
 * and the Van der Waals volume.
 */
public class ComputationTest
{
	/**
	 * Elements separated by spaces, then a semicolon, then bonds written as 1-based atom numbers
	 * and an order: atom 3 is the oxygen and 3-4:1 its hydrogen.
	 */
	static final String ETHANOL = "C C O H H H H H H ; 1-2:1 1-7:1 1-8:1 1-9:1 2-3:1 2-5:1 2-6:1 3-4:1";
	static jalriRelContext context;

	@BeforeClass
	public static void parseDatabase() throws InterruptedException
	{
		// files come from the bundled resources, as the starts fall back to them; nothing else is asked
		context = (jalriRelContext) Proxy.newProxyInstance(jalriRelContext.class.getClassLoader(),
			new Class[] {jalriRelContext.class}, (proxy, method, args) ->
				method.getName().equals("openReaderForFile") ? new BufferedReader(new InputStreamReader(
					jalriRelContext.class.getResourceAsStream("properties/" + args[0]), "UTF-8")) : null);
		ComputationalEngine.initialize(context);
		// The names show up only after parsing has finished, so the setup polls for up to ten
		// seconds, 200 times 50 ms.
		for (int i = 0; i < 200 && ComputationalEngine.getPropertyNames().length == 0; i++)
			Thread.sleep(50);
		assertEquals(8, ComputationalEngine.getPropertyNames().length);
	}

	@Test(timeout = 20000)
	public void aDatabaseEndingInsideAValueBlockStillFinishes() throws Exception
	{
		StringBuilder text = new StringBuilder();
		// Reads the whole bundled database into one string, one newline per line.
		BufferedReader database = context.openReaderForFile("jalrirel-database.txt");
		for (String line; (line = database.readLine()) != null; )
			text.append(line).append('\n');
		// Cutting just before the last closing brace leaves the text ending inside an open value
		// block.
		String cut = text.substring(0, text.lastIndexOf("}"));
		// The constructor is private, so it is reached by reflection; every method of the second
		// proxy returns a reader over the cut text, and run() is called on the test thread, so the
		// timeout catches a hang.
		Constructor<ComputationalEngine> engine = ComputationalEngine.class.getDeclaredConstructor(jalriRelContext.class);
		engine.setAccessible(true);
		engine.newInstance((jalriRelContext) Proxy.newProxyInstance(jalriRelContext.class.getClassLoader(),
			new Class[] {jalriRelContext.class}, (proxy, method, args) -> new BufferedReader(new StringReader(cut)))).run();
		assertEquals(8, ComputationalEngine.getPropertyNames().length);
	}

	static Molecule water()
	{
		Molecule water = new Molecule(context);
		Hybridization sp3 = Hybridization.getFirstHybrid(Atom.O);
		// Oxygen with its first hybrid's geometry and bond info; fillHydrogens then turns its
		// empty sites into hydrogens.
		water.addAtom(Atom.O, sp3.geometry, sp3.bond_info);
		water.fillHydrogens();
		return water;
	}

	@Test
	public void textRoundTripsAndBadTextIsRefused()
	{
		String text = "O H H ; 1-2:1 1-3:1";
		// A well-formed string must print back exactly as written.
		assertEquals(text, new ConnectionList(text).toString());
		ConnectionList fromMolecule = water().getConnectionList();
		// A list taken from a molecule must survive printing and reparsing, both as an equal list
		// and as the same text.
		ConnectionList back = new ConnectionList(fromMolecule.toString());
		assertEquals(fromMolecule, back);
		assertEquals(fromMolecule.toString(), back.toString());

		// one for each check: the ';', the element, the numbers, their range
		String[] bad = {"O H H 1-2:1", "O Xx ; 1-2:1", "O H ; a-2:1", "O H ; 1-3:1"};
		// Each bad string must throw IllegalArgumentException; any other exception escapes and
		// fails the test, and fail inside the try is an AssertionError, which the catch does not
		// take.
		for (String s : bad)
		{
			try
			{
				new ConnectionList(s);
				fail("accepted " + s);
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
	}

	@Test
	public void equalityIgnoresAtomOrderButNotStructure()
	{
		// ethanol renumbered (O H C H H C H H H), bonds shuffled and written end first
		ConnectionList shuffled = new ConnectionList("O H C H H C H H H ; 1-2:1 3-1:1 9-6:1 6-3:1 4-3:1 7-6:1 3-5:1 6-8:1");
		ConnectionList ethanol = new ConnectionList(ETHANOL);
		assertEquals(ethanol, shuffled);
		// Equal lists must also hash alike.
		assertEquals(ethanol.hashCode(), shuffled.hashCode());

		ConnectionList ether = new ConnectionList("C O C H H H H H H ; 1-2:1 2-3:1 1-4:1 1-5:1 1-6:1 3-7:1 3-8:1 3-9:1");
		// Same formula but different bonds, and same bonds with one order changed, must each
		// compare unequal.
		assertNotEquals(ethanol, ether);
		assertNotEquals(new ConnectionList("O H H ; 1-2:1 1-3:1"), new ConnectionList("O H H ; 1-2:2 1-3:1"));
		// every atom looks alike to the invariants: one ring of six against two rings of three
		ConnectionList ring = new ConnectionList("C C C C C C ; 1-2:1 2-3:1 3-4:1 4-5:1 5-6:1 6-1:1");
		ConnectionList twoRings = new ConnectionList("C C C C C C ; 1-2:1 2-3:1 3-1:1 4-5:1 5-6:1 6-4:1");
		assertNotEquals(ring, twoRings);
		// 1-4-2-6-3-5-1 is the same six-ring with its atoms renumbered, so it must compare equal.
		assertEquals(ring, new ConnectionList("C C C C C C ; 1-4:1 4-2:1 2-6:1 6-3:1 3-5:1 5-1:1"));
	}

	@Test
	public void engineLooksUpAHandBuiltWater()
	{
		Molecule water = water();
		PropertyRecord boiling = ComputationalEngine.computeProperty(water, "Boiling point");
		assertEquals(100.0, boiling.value, 0);
		assertEquals("\u00B0C", boiling.units);
		// Molar mass comes from the same table lookup, to three decimals.
		assertEquals(18.015, ComputationalEngine.computeProperty(water, "Molar mass").value, 0);

		// the bare oxygen with its empty bonds is in no table
		Molecule bare = new Molecule(context);
		Hybridization sp3 = Hybridization.getFirstHybrid(Atom.O);
		bare.addAtom(Atom.O, sp3.geometry, sp3.bond_info);
		// A lookup with no matching entry returns null rather than a record.
		assertNull(ComputationalEngine.computeProperty(bare, "Boiling point"));
	}

	@Test
	public void atomCountsComeFromTheStructure()
	{
		Molecule water = water();
		// The counts are read from the structure: two hydrogens, one oxygen, no carbon.
		assertEquals(2, ComputationalEngine.computeProperty(water, "Hydrogen atoms").value, 0);
		assertEquals(1, ComputationalEngine.computeProperty(water, "Oxygen atoms").value, 0);
		assertEquals(0, ComputationalEngine.computeProperty(water, "Carbon atoms").value, 0);

		Molecule bare = new Molecule(context);
		Hybridization sp3 = Hybridization.getFirstHybrid(Atom.C);
		bare.addAtom(Atom.C, sp3.geometry, sp3.bond_info);
		// A lone carbon with only empty bonds must count zero hydrogens.
		assertEquals("empty bonds are not hydrogens", 0, ComputationalEngine.computeProperty(bare, "Hydrogen atoms").value, 0);
	}

	@Test
	public void vdwVolumeDoesNotDependOnPlacement() throws InterruptedException
	{
		Molecule water = water();
		double atOrigin = volume(water);
		// O sphere + two H spheres - two O-H lenses, with this program's radii and bond length
		assertEquals(7.09, atOrigin, 0.15);

		// Every atom is moved by the same offset (7.3, -4.1, 12.6), which changes no distance
		// between atoms.
		for (Enumeration e = water.atoms(); e.hasMoreElements(); )
		{
			Point3D p = ((Atom) e.nextElement()).coord3D;
			p.setCoords(p.normX + 7.3f, p.normY - 4.1f, p.normZ + 12.6f);
		}
		// The moved molecule must give the same volume as before, within 0.11.
		assertEquals(atOrigin, volume(water), 0.11);
	}

	static double volume(Molecule molecule) throws InterruptedException
	{
		// The volume is computed on its own thread; the test waits up to a minute, then requires
		// it to be done and not errored before it reads the result.
		VDWVolume thread = new VDWVolume(molecule);
		thread.start();
		thread.join(60000);
		assertTrue("volume finished", thread.isDone());
		assertFalse(thread.isErrored());
		return thread.getResult().value;
	}
}
