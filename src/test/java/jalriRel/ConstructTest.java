/*
 * Exercises the Construct and Visualize modes of a fresh application for each test, by sending
 * action, mouse and key events on the event thread as a user's clicks would. startMolecule
 * registers a new molecule, shows it on the construct panel and switches to the Atoms sub-mode,
 * and the tests then pick hybrids or fragments from the model kit and click on the canvas. The
 * screen point of an atom comes from the canvas's current transform plus the centering offset of
 * its offscreen image, and farthestEmpty picks the empty site least likely to overlap another
 * atom. Results are checked through the molecule's formula array, atom and bond enumerations,
 * computed geometry, and the pixels a canvas draws.
 */
package jalriRel;

import static jalriRel.ApplicationTest.all;
import static jalriRel.ApplicationTest.await;
import static jalriRel.ApplicationTest.choose;
import static jalriRel.ApplicationTest.onEdt;
import static jalriRel.ApplicationTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalriRel.awt.WrappingLabel;
import jalriRel.data.Atom;
import jalriRel.data.Bond;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.canv.MoleculeViewPanel;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.layoutDialog;
import jalriRel.gui.newMolPrompt;
import jalriRel.gui.mk.FragmentsPanel;
import jalriRel.gui.mk.HybridButton;
import jalriRel.gui.mk.ModelKit;
import jalriRel.gui.ss.jalriRelSSScroll;
import jalriRel.util.Point3D;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The construct, rotate and visualize jobs, driven on the event thread as a user's clicks are.
 */
public class ConstructTest
{
	/**
	 * Set anew in the before step for each test, so no state carries between tests.
	 */
	jalriRelApplication app;
	jalriRelGUI gui;
	ModelKit kit;

	@Before
	public void start()
	{
		app = new jalriRelApplication(new String[0]);
		gui = app.gui;
		kit = gui.modelKit;
	}

	@After
	public void quit() throws Exception
	{
		// Stops the help thread and disposes every window this test opened.
		ApplicationTest.close(gui);
	}

	@Test
	public void buildsEthanolFromAtomsWithUndoRedoAndFillsHydrogens() throws Exception
	{
		Molecule mol = startMolecule("test ethanol");
		MoleculeCanvas3D canvas = constructCanvas();

		// Index 1 means the first hybrid of carbon.
		chooseHybrid(Atom.C, 1);
		// choosing carbon again keeps its hybrid's model turned to show the geometry
		Molecule model = all(all(kit, HybridButton.class).get(0), MoleculeCanvas3D.class).get(0).getMolecule();
		Point3D shown = new Point3D(0, 1, 0), again = new Point3D(0, 1, 0);
		model.rotate.transformPointNorm(shown);
		chooseHybrid(Atom.C, 1);
		model.rotate.transformPointNorm(again);
		assertEquals(shown.normY, again.normY, 0.01f);
		// A click at the centre of the empty canvas places the first carbon. In the formula array,
		// a count follows an element only when it is above one, so this reads one C with four
		// empty sites.
		click(canvas, new Point(canvas.getWidth() / 2, canvas.getHeight() / 2));
		assertArrayEquals(new String[] {"C", "[Empty]", "4"}, mol.getFormulaArray());
		// With carbon still chosen, clicking an empty site puts a second carbon there.
		click(canvas, farthestEmpty(canvas));
		chooseHybrid(Atom.O, 1);
		// The sp3 oxygen takes one empty site and brings one of its own, so the empties stay at 6
		// (6 - 1 + 1) while O appears.
		click(canvas, farthestEmpty(canvas));
		assertArrayEquals(new String[] {"C", "2", "O", "[Empty]", "6"}, mol.getFormulaArray());

		// Undo takes away the oxygen alone, and Redo brings it back exactly.
		menu("Undo");
		assertArrayEquals(new String[] {"C", "2", "[Empty]", "6"}, mol.getFormulaArray());
		menu("Redo");
		assertArrayEquals(new String[] {"C", "2", "O", "[Empty]", "6"}, mol.getFormulaArray());

		// hydrogen has one hybridization, chosen at once
		onEdt(() -> kit.selectAtom(Atom.H));
		assertEquals(Atom.H, kit.getCurrentHybrid().type);
		// The hydrogen fills one empty site and brings none, so the empties drop from 6 to 5.
		click(canvas, farthestEmpty(canvas));
		assertArrayEquals(new String[] {"C", "2", "H", "O", "[Empty]", "5"}, mol.getFormulaArray());

		subMode("Extras");
		// The button is looked up by label among the kit's buttons, then pressed through the kit's
		// own listener.
		Button fill = all(kit, Button.class).stream().filter(b -> b.getLabel().equals("Fill in Hydrogens")).findFirst().get();
		press(kit, fill, fill.getLabel());
		// The five remaining empties become hydrogens, 1 + 5 = 6, and no empty site is left.
		assertArrayEquals(new String[] {"C", "2", "H", "6", "O"}, mol.getFormulaArray());
		assertTrue(mol.isComplete());
		// The help text is the first wrapping label in the frame.
		await("the complete help text", () -> all(app.frame, WrappingLabel.class).get(0).getText().startsWith("This molecule is complete."));
	}

	@Test
	public void extrasRenameRefusesEmptyDashAndTakenNames() throws Exception
	{
		Molecule mol = startMolecule("test rename");
		subMode("Extras");
		TextField name = all(kit, TextField.class).get(0);
		// Empty text, a lone dash, and a name another molecule already has are each refused; both
		// the molecule's name and the field's text must stay as they were.
		for (String refused : new String[] {"", "-", "water"})
		{
			onEdt(() -> name.setText(refused));
			press(kit, name, refused);
			assertEquals("test rename", mol.name);
			assertEquals("test rename", name.getText());
		}
		onEdt(() -> name.setText("renamed"));
		press(kit, name, "renamed");
		assertEquals("renamed", mol.name);
		// A rename also moves the molecule to the new key in the application's list and frees the
		// old key.
		assertTrue(app.getMoleculeList().get("renamed") == mol && app.getMoleculeList().get("test rename") == null);
		assertEquals(Arrays.asList("acetone", "ammonia", "benzene", "ethanol", "methane", "renamed", "water"),
			gui.getAlphabeticalMoleculeList());

		// The renamed molecule must also appear as a row when Analyze is run over all molecules.
		press(gui, new Button("Analyze"), "Analyze");
		onEdt(() -> all(app.frame, Checkbox.class).stream().filter(c -> c.getLabel().equals("All molecules")).findFirst().get().setState(true));
		press(gui, all(app.frame, Button.class).stream().filter(b -> b.getLabel().equals("Ok")).findFirst().get(), "Ok");
		assertTrue(AnalyzeTest.names(all(app.frame, jalriRelSSScroll.class).get(0).getStorage()).contains("renamed"));
	}

	@Test
	public void enterInTheNameFieldWithNoMoleculeRenamesNothing() throws Exception
	{
		press(gui, new Button("Construct"), "Construct");
		// Construct opens the new molecule prompt; Cancel is sent to it, so no molecule is under
		// construction.
		press(ApplicationTest.showing(newMolPrompt.class), gui, "Cancel");
		subMode("Extras");
		TextField name = all(kit, TextField.class).get(0);
		onEdt(() -> name.setText("nothing"));
		press(kit, name, "nothing");
		// Enter in the name field with no molecule must register nothing under the new name.
		assertEquals(null, app.getMoleculeList().get("nothing"));
	}

	@Test
	public void deleteLeavesAnEmptyBondOnTheNeighbour() throws Exception
	{
		Molecule mol = startMolecule("test delete");
		MoleculeCanvas3D canvas = constructCanvas();
		// Index 2 means carbon's second hybrid.
		chooseHybrid(Atom.C, 2);
		click(canvas, new Point(canvas.getWidth() / 2, canvas.getHeight() / 2));
		click(canvas, farthestEmpty(canvas));
		assertArrayEquals(new String[] {"C", "2", "[Empty]", "4"}, mol.getFormulaArray());

		// the second carbon: the first stands at the origin
		Atom second = null;
		for (Enumeration e = mol.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			// A squared distance from the origin above 1 marks the carbon that is not at the
			// origin; if several matched, the last would be kept.
			if (a.type == Atom.C && a.coord3D.normX * a.coord3D.normX + a.coord3D.normY * a.coord3D.normY + a.coord3D.normZ * a.coord3D.normZ > 1)
			{
				second = a;
			}
		}
		subMode("Delete");
		// In Delete mode, a click on the second carbon removes it.
		click(canvas, onScreen(canvas, second));
		assertArrayEquals(new String[] {"C", "[Empty]", "3"}, mol.getFormulaArray());
		// Every bond left must touch the remaining carbon, and their orders are summed.
		int orders = 0;
		for (Enumeration e = mol.bonds(); e.hasMoreElements(); )
		{
			Bond b = (Bond) e.nextElement();
			assertTrue(b.src.type == Atom.C || b.dst.type == Atom.C);
			orders += b.type;
		}
		assertEquals("the sp2 carbon keeps all its bond orders as empty bonds", 4, orders);
	}

	@Test
	public void deleteModeLeavesAtomsAloneInVisualize() throws Exception
	{
		startMolecule("test delete mode");
		// Delete is chosen while in Construct; the click later goes to a view in Visualize, where
		// the molecule's formula must stay the same.
		subMode("Delete");
		press(gui, new Button("Visualize"), "Visualize");
		MoleculeViewPanel view = viewPanels().get(0);
		onEdt(() -> choose(all(view, Choice.class).get(0), "ethanol"));
		Molecule ethanol = view.getMolecule();
		String[] formula = ethanol.getFormulaArray();
		// The click lands on the first atom the enumeration yields.
		click(view.canv, onScreen((MoleculeCanvas3D) view.canv, (Atom) ethanol.atoms().nextElement()));
		assertArrayEquals(formula, ethanol.getFormulaArray());
	}

	@Test
	public void placesAttachesAndTurnsRingFragments() throws Exception
	{
		Molecule mol = startMolecule("test rings");
		MoleculeCanvas3D canvas = constructCanvas();
		subMode("Fragments");
		FragmentsPanel panel = all(kit, FragmentsPanel.class).get(0);
		// The first Choice in the fragments panel picks the fragment table.
		onEdt(() -> choose(all(panel, Choice.class).get(0), "Rings"));

		// the rows fill in a thread: click the first row's picture when it is there
		await("the Rings table", () -> !all(panel, MoleculeCanvas3D.class).isEmpty());
		MoleculeCanvas3D row = all(panel, MoleculeCanvas3D.class).get(0);
		// A click on the first row's picture makes that fragment the kit's current one.
		onEdt(() -> row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertNotNull(kit.getCurrentFragment());
		int ringAtoms = count(kit.getCurrentFragment().atoms());

		// On an empty canvas, a click at (5, 5) places the whole fragment, so the molecule then
		// holds exactly the fragment's atoms.
		click(canvas, new Point(5, 5));
		assertEquals(ringAtoms, count(mol.atoms()));
		// A click on an empty site attaches a second copy; the count loses one atom from each copy
		// at the joint, so n atoms become 2n - 2.
		click(canvas, farthestEmpty(canvas));
		assertEquals("two rings, joined through the attachment atoms", 2 * ringAtoms - 2, count(mol.atoms()));
		// bondLength is private and static on Molecule, so it is called by reflection with a null
		// target for the C-C length.
		Method bondLength = Molecule.class.getDeclaredMethod("bondLength", int.class, int.class);
		bondLength.setAccessible(true);
		float cc = (Float) bondLength.invoke(null, Atom.C, Atom.C);
		// The bond that joins the two rings must have the carbon-carbon length, within 0.001.
		assertEquals(cc, joint(mol), 0.001);

		String before = places(mol);
		// A left arrow key press on the canvas turns the last attached fragment about its joining
		// bond.
		onEdt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(2 * ringAtoms - 2, count(mol.atoms()));
		// The rounded atom places must change while the count and the joint length stay the same.
		assertFalse("the fragment turned about its bond", before.equals(places(mol)));
		assertEquals(cc, joint(mol), 0.001);
		// One Undo after the turn brings the molecule back to a single ring.
		menu("Undo");
		assertEquals(ringAtoms, count(mol.atoms()));
	}

	@Test
	public void dragInOneViewTurnsEveryViewOfTheMolecule() throws Exception
	{
		press(gui, new Button("Visualize"), "Visualize");
		Molecule water = (Molecule) app.getMoleculeList().get("water");
		MoleculeViewPanel[] views = new MoleculeViewPanel[2];
		// Both views are set up in one event-thread task; validate lays out the new panels before
		// they are read.
		onEdt(() -> {
			gui.setNumberOfViews(2);
			app.frame.validate();
			viewPanels().subList(0, 2).toArray(views);
			views[0].setMolecule(water);
			views[1].setMolecule(water);
		});
		MoleculeCanvas3D one = (MoleculeCanvas3D) views[0].canv, two = (MoleculeCanvas3D) views[1].canv;
		// The second view's screen pixels before the drag, to compare with those after it.
		int[] before = screen(two);

		int x = one.getWidth() / 2, y = one.getHeight() / 2;
		onEdt(() -> {
			// Press, drag 40 right and 30 down, and release, all on the first view only.
			one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
			one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_RELEASED, 0, 0, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
		});
		// Both views show the same water object, so the turn in the first must change what the
		// second shows.
		assertFalse("the second view shows the turned molecule", Arrays.equals(before, screen(two)));
	}

	@Test
	public void viewsDialogAndViewMenusSetLayoutAndDrawing() throws Exception
	{
		press(gui, new Button("Visualize"), "Visualize");
		onEdt(() -> {
			// Ticks 4 Views in the layout dialog and sends Ok to it directly, then lays out the
			// frame so the fourth panel is showing.
			layoutDialog dialog = new layoutDialog(gui);
			all(dialog, Checkbox.class).stream().filter(c -> c.getLabel().equals("4 Views")).findFirst().get().setState(true);
			dialog.actionPerformed(new java.awt.event.ActionEvent(dialog, 0, "Ok"));
			app.frame.validate();
		});
		assertEquals(4, gui.getNumberOfViews());
		MoleculeViewPanel view = viewPanels().get(3);
		assertTrue(view.isShowing());

		// In each view the first Choice picks the molecule and the second picks the drawing mode.
		List<Choice> menus = all(view, Choice.class);
		onEdt(() -> choose(menus.get(0), "benzene"));
		assertEquals("benzene", view.getMolecule().name);
		int[][] pictures = new int[3][];
		String[] names = {"Ball and Stick", "Wireframe", "Space Fill"};
		for (int i = 0; i < 3; i++)
		{
			String mode = names[i];
			onEdt(() -> choose(menus.get(1), mode));
			// The modes map to viewMode 1, 2 and 3 in the order of names.
			assertEquals(i + 1, ((MoleculeCanvas3D) view.canv).viewMode);
			pictures[i] = picture((MoleculeCanvas3D) view.canv);
		}
		// Each pair of drawing modes must draw a different picture.
		assertFalse(Arrays.equals(pictures[0], pictures[1]));
		assertFalse(Arrays.equals(pictures[1], pictures[2]));
		assertFalse(Arrays.equals(pictures[0], pictures[2]));
	}

	// ------------------------------------------------------------------

	Molecule startMolecule(String name) throws Exception
	{
		// The application is the molecule's context, and the molecule is registered so the lists
		// and Analyze know it.
		Molecule mol = new Molecule(app);
		mol.name = name;
		onEdt(() -> {
			gui.registerMolecule(mol);
			gui.getConstructPanel().setMolecule(mol);
			gui.switchToMode("construct");
			// Validation gives the construct canvas its size before any click is computed.
			app.frame.validate();
		});
		subMode("Atoms");
		return mol;
	}

	void subMode(String label) throws Exception
	{
		// A new Button serves only as the event source; the label goes to the GUI's listener as
		// the command.
		press(gui, new Button(label), label);
	}

	void menu(String label) throws Exception
	{
		press(gui, new MenuItem(label), label);
	}

	MoleculeCanvas3D constructCanvas()
	{
		return (MoleculeCanvas3D) gui.getConstructPanel().canv;
	}

	List<MoleculeViewPanel> viewPanels()
	{
		List<MoleculeViewPanel> views = all(app.frame, MoleculeViewPanel.class);
		// The construct panel is a MoleculeViewPanel too, so it is taken out, leaving only the
		// Visualize views.
		views.remove(gui.getConstructPanel());
		return views;
	}

	void chooseHybrid(int type, int index) throws Exception
	{
		Hybridization h = Hybridization.getFirstHybrid(type);
		// Steps index - 1 times from the first hybrid, so index 1 is the first and index 2 the
		// second.
		for (int i = 1; i < index; i++)
		{
			h = Hybridization.getNextHybrid(h);
		}
		Hybridization chosen = h;
		onEdt(() -> {
			kit.selectAtom(type);
			kit.selectHybrid(chosen);
		});
		// The kit must now report the hybrid that was walked to.
		assertEquals(h, kit.getCurrentHybrid());
	}

	static void click(Component c, Point p) throws Exception
	{
		onEdt(() -> {
			// Press and release at one point with button 1, with no drag event between, so it
			// counts as a click in place.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	static Point onScreen(MoleculeCanvas3D canvas, Atom atom) throws Exception
	{
		Point[] p = new Point[1];
		onEdt(() -> {
			// The transform is recomputed and applied first, so the atom's transX and transY match
			// what the canvas draws.
			canvas.recalculateTransform();
			canvas.applyTransformToMolecule();
			// The offscreen image is centred in the canvas, so half the gap between the canvas
			// size and the image size is added; a 400-wide canvas with a 380-wide image shifts x
			// by 10.
			p[0] = new Point(atom.coord3D.transX + (canvas.getWidth() - canvas.offDimension.width) / 2,
			                 atom.coord3D.transY + (canvas.getHeight() - canvas.offDimension.height) / 2);
		});
		return p[0];
	}

	// where the empty atom stands that is farthest on screen from the other atoms, so a click hits it alone
	static Point farthestEmpty(MoleculeCanvas3D canvas) throws Exception
	{
		Atom[] best = new Atom[1];
		onEdt(() -> {
			canvas.recalculateTransform();
			canvas.applyTransformToMolecule();
			// Starting at -1 lets the first empty atom always be taken, even one at distance 0
			// from another.
			double bestDistance = -1;
			for (Enumeration e = canvas.molecule.atoms(); e.hasMoreElements(); )
			{
				Atom a = (Atom) e.nextElement();
				// The nearest other atom on screen; with only one atom this stays at
				// Double.MAX_VALUE.
				double nearest = Double.MAX_VALUE;
				for (Enumeration f = canvas.molecule.atoms(); f.hasMoreElements(); )
				{
					Atom b = (Atom) f.nextElement();
					if (b != a)
					{
						nearest = Math.min(nearest, Point.distance(a.coord3D.transX, a.coord3D.transY, b.coord3D.transX, b.coord3D.transY));
					}
				}
				// Only empty atoms are candidates, but every atom, empty or not, counts as a
				// neighbour.
				if (a.type == Atom.EMPTY && nearest > bestDistance)
				{
					bestDistance = nearest;
					best[0] = a;
				}
			}
		});
		return onScreen(canvas, best[0]);
	}

	// the length of the bond that joins the last attached fragment to the molecule
	static double joint(Molecule mol)
	{
		// The first fragment empty is taken as the attachment atom, and the joining bond is the
		// one on it that is not among the fragment's own parts; 0 means no such bond was found.
		Atom at = (Atom) mol.getFragmentEmpties().elementAt(0);
		for (Enumeration e = mol.bonds(); e.hasMoreElements(); )
		{
			Bond b = (Bond) e.nextElement();
			if ((b.src == at || b.dst == at) && !mol.getFragmentParts().contains(b))
			{
				return Math.sqrt(Math.pow(b.src.coord3D.normX - b.dst.coord3D.normX, 2)
					+ Math.pow(b.src.coord3D.normY - b.dst.coord3D.normY, 2) + Math.pow(b.src.coord3D.normZ - b.dst.coord3D.normZ, 2));
			}
		}
		return 0;
	}

	// the atoms' places, in no particular order
	static String places(Molecule mol)
	{
		TreeSet<String> set = new TreeSet<>();
		for (Enumeration e = mol.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			// Coordinates are rounded to tenths, and the sorted set makes the string independent
			// of atom order; atoms at the same rounded place collapse into one entry.
			set.add(Math.round(a.coord3D.normX * 10) + "," + Math.round(a.coord3D.normY * 10) + "," + Math.round(a.coord3D.normZ * 10));
		}
		return set.toString();
	}

	static int count(Enumeration e)
	{
		int n = 0;
		// Counting uses up the enumeration, so a fresh one is needed for each count.
		for ( ; e.hasMoreElements(); e.nextElement())
		{
			n++;
		}
		return n;
	}

	// what the component shows on screen, once the event queue is idle
	static int[] screen(Component c) throws Exception
	{
		// Captures the real screen after the event queue is idle, so the component must be showing
		// and not covered.
		Robot robot = new Robot();
		robot.waitForIdle();
		BufferedImage image = robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static int[] picture(MoleculeCanvas3D canvas) throws Exception
	{
		// Paints straight into an offscreen image on the event thread, so the result does not
		// depend on what is on screen.
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> canvas.paint(image.getGraphics()));
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
