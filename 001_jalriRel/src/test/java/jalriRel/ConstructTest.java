package jalriRel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalriRel.data.Atom;
import jalriRel.data.Bond;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.canv.MoleculeViewPanel;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.mk.FragmentsPanel;
import jalriRel.gui.mk.ModelKit;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The construct, rotate and visualize jobs, driven through the listeners a user's clicks reach.
 */
public class ConstructTest
{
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
	public void quit()
	{
		app.frame.dispose();
	}

	@Test
	public void buildsEthanolFromAtomsWithUndoRedoAndFillsHydrogens() throws Exception
	{
		Molecule mol = startMolecule("test ethanol");
		MoleculeCanvas3D canvas = constructCanvas();

		chooseHybrid(Atom.C, 1);
		click(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
		assertArrayEquals(new String[] {"C", "[Empty]", "4"}, mol.getFormulaArray());
		clickAtom(canvas, farthestEmpty(canvas));
		chooseHybrid(Atom.O, 1);
		clickAtom(canvas, farthestEmpty(canvas));
		assertArrayEquals(new String[] {"C", "2", "O", "[Empty]", "6"}, mol.getFormulaArray());

		menu("Undo");
		assertArrayEquals(new String[] {"C", "2", "[Empty]", "6"}, mol.getFormulaArray());
		menu("Redo");
		assertArrayEquals(new String[] {"C", "2", "O", "[Empty]", "6"}, mol.getFormulaArray());

		// hydrogen has one hybridization, chosen at once
		kit.selectAtom(Atom.H);
		assertEquals(Atom.H, kit.getCurrentHybrid().type);
		clickAtom(canvas, farthestEmpty(canvas));
		assertArrayEquals(new String[] {"C", "2", "H", "O", "[Empty]", "5"}, mol.getFormulaArray());

		gui.actionPerformed(new ActionEvent(new Button("Extras"), ActionEvent.ACTION_PERFORMED, "Extras"));
		Button fill = (Button) find(kit, Button.class, "Fill in Hydrogens");
		fill.dispatchEvent(new ActionEvent(fill, ActionEvent.ACTION_PERFORMED, fill.getLabel()));
		assertArrayEquals(new String[] {"C", "2", "H", "6", "O"}, mol.getFormulaArray());
		assertTrue(mol.isComplete());
		waitForHelpText("This molecule is complete.");
	}

	@Test
	public void extrasRenameRefusesEmptyDashAndTakenNames()
	{
		Molecule mol = startMolecule("test rename");
		gui.actionPerformed(new ActionEvent(new Button("Extras"), ActionEvent.ACTION_PERFORMED, "Extras"));
		java.awt.TextField name = (java.awt.TextField) find(kit, java.awt.TextField.class, null);
		for (String refused : new String[] {"", "-", "water"})
		{
			name.setText(refused);
			name.dispatchEvent(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, refused));
			assertEquals("test rename", mol.name);
			assertEquals("test rename", name.getText());
		}
		name.setText("renamed");
		name.dispatchEvent(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, "renamed"));
		assertEquals("renamed", mol.name);
		assertTrue(app.getMoleculeList().get("renamed") == mol && app.getMoleculeList().get("test rename") == null);
	}

	@Test
	public void deleteLeavesAnEmptyBondOnTheNeighbour() throws Exception
	{
		Molecule mol = startMolecule("test delete");
		MoleculeCanvas3D canvas = constructCanvas();
		chooseHybrid(Atom.C, 2);
		click(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
		Atom second = farthestEmpty(canvas);
		clickAtom(canvas, second);
		assertEquals(Atom.C, second.type);

		gui.actionPerformed(new ActionEvent(new Button("Delete"), ActionEvent.ACTION_PERFORMED, "Delete"));
		clickAtom(canvas, second);
		assertArrayEquals(new String[] {"C", "[Empty]", "3"}, mol.getFormulaArray());
		assertFalse(mol.partlist.contains(second));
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
	public void placesAttachesAndTurnsRingFragments() throws Exception
	{
		Molecule mol = startMolecule("test rings");
		MoleculeCanvas3D canvas = constructCanvas();
		gui.actionPerformed(new ActionEvent(new Button("Fragments"), ActionEvent.ACTION_PERFORMED, "Fragments"));
		FragmentsPanel panel = (FragmentsPanel) find(kit, FragmentsPanel.class, null);
		select((Choice) find(panel, Choice.class, null), "Rings");

		// the rows fill in a thread: click the first row's picture when it is there
		MoleculeCanvas3D row = null;
		for (int i = 0; i < 100 && row == null; i++)
		{
			Thread.sleep(100);
			row = (MoleculeCanvas3D) find(panel, MoleculeCanvas3D.class, null);
		}
		assertNotNull("the Rings table filled", row);
		row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertNotNull(kit.getCurrentFragment());
		int ringAtoms = count(kit.getCurrentFragment().atoms());

		click(canvas, 5, 5);
		assertEquals(ringAtoms, count(mol.atoms()));
		Atom attach = farthestEmpty(canvas);
		clickAtom(canvas, attach);
		assertEquals("two rings, joined through the attachment atoms", 2 * ringAtoms - 2, count(mol.atoms()));
		assertFalse(attach.type == Atom.EMPTY);

		String before = places(mol);
		canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		assertEquals(2 * ringAtoms - 2, count(mol.atoms()));
		assertFalse("the fragment turned about its bond", before.equals(places(mol)));
		menu("Undo");
		assertEquals(ringAtoms, count(mol.atoms()));
	}

	@Test
	public void dragInOneViewTurnsEveryViewOfTheMolecule() throws Exception
	{
		gui.actionPerformed(new ActionEvent(new Button("Visualize"), ActionEvent.ACTION_PERFORMED, "Visualize"));
		gui.setNumberOfViews(2);
		app.frame.validate();
		Molecule water = (Molecule) app.getMoleculeList().get("water");
		MoleculeViewPanel[] views = viewPanels();
		views[0].setMolecule(water);
		views[1].setMolecule(water);
		MoleculeCanvas3D one = (MoleculeCanvas3D) views[0].canv, two = (MoleculeCanvas3D) views[1].canv;
		int[] before = picture(two);

		int x = one.getWidth() / 2, y = one.getHeight() / 2;
		one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
		one.dispatchEvent(new MouseEvent(one, MouseEvent.MOUSE_RELEASED, 0, 0, x + 40, y + 30, 1, false, MouseEvent.BUTTON1));
		assertFalse("the second view shows the turned molecule", java.util.Arrays.equals(before, picture(two)));
	}

	@Test
	public void viewsDialogAndViewMenusSetLayoutAndDrawing() throws Exception
	{
		gui.actionPerformed(new ActionEvent(new Button("Visualize"), ActionEvent.ACTION_PERFORMED, "Visualize"));
		jalriRel.gui.layoutDialog dialog = new jalriRel.gui.layoutDialog(gui);
		((java.awt.Checkbox) find(dialog, java.awt.Checkbox.class, null, "4 Views")).setState(true);
		dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "Ok"));
		assertEquals(4, gui.getNumberOfViews());
		app.frame.validate();
		MoleculeViewPanel view = viewPanels()[3];
		assertTrue(view.isShowing());

		Choice molecules = (Choice) find(view, Choice.class, null, null);
		select(molecules, "benzene");
		assertEquals("benzene", view.getMolecule().name);
		Choice modes = (Choice) find(view, Choice.class, null, "Wireframe");
		int[][] pictures = new int[3][];
		String[] names = {"Ball and Stick", "Wireframe", "Space Fill"};
		for (int i = 0; i < 3; i++)
		{
			select(modes, names[i]);
			assertEquals(i + 1, ((MoleculeCanvas3D) view.canv).viewMode);
			pictures[i] = picture((MoleculeCanvas3D) view.canv);
		}
		assertFalse(java.util.Arrays.equals(pictures[0], pictures[1]));
		assertFalse(java.util.Arrays.equals(pictures[1], pictures[2]));
		assertFalse(java.util.Arrays.equals(pictures[0], pictures[2]));
	}

	// ------------------------------------------------------------------

	Molecule startMolecule(String name)
	{
		Molecule mol = new Molecule(app);
		mol.name = name;
		gui.registerMolecule(mol);
		gui.getConstructPanel().setMolecule(mol);
		gui.switchToMode("construct");
		gui.actionPerformed(new ActionEvent(new Button("Atoms"), ActionEvent.ACTION_PERFORMED, "Atoms"));
		app.frame.validate();
		return mol;
	}

	MoleculeCanvas3D constructCanvas()
	{
		return (MoleculeCanvas3D) gui.getConstructPanel().canv;
	}

	void chooseHybrid(int type, int index)
	{
		kit.selectAtom(type);
		Hybridization h = Hybridization.getFirstHybrid(type);
		for (int i = 1; i < index; i++)
		{
			h = Hybridization.getNextHybrid(h);
		}
		kit.selectHybrid(h);
		assertEquals(h, kit.getCurrentHybrid());
	}

	void menu(String label)
	{
		gui.actionPerformed(new ActionEvent(new MenuItem(label), ActionEvent.ACTION_PERFORMED, label));
	}

	static void click(Component c, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void clickAtom(MoleculeCanvas3D canvas, Atom atom)
	{
		Point p = onScreen(canvas, atom);
		click(canvas, p.x, p.y);
	}

	static Point onScreen(MoleculeCanvas3D canvas, Atom atom)
	{
		canvas.recalculateTransform();
		canvas.applyTransformToMolecule();
		return new Point(atom.coord3D.transX + (canvas.getWidth() - canvas.offDimension.width) / 2,
		                 atom.coord3D.transY + (canvas.getHeight() - canvas.offDimension.height) / 2);
	}

	// the empty atom that stands farthest on screen from the other atoms, so a click hits it alone
	static Atom farthestEmpty(MoleculeCanvas3D canvas)
	{
		Atom best = null;
		double bestDistance = -1;
		for (Enumeration e = canvas.molecule.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			if (a.type != Atom.EMPTY)
			{
				continue;
			}
			Point p = onScreen(canvas, a);
			double nearest = Double.MAX_VALUE;
			for (Enumeration f = canvas.molecule.atoms(); f.hasMoreElements(); )
			{
				Atom b = (Atom) f.nextElement();
				if (b != a)
				{
					nearest = Math.min(nearest, p.distance(onScreen(canvas, b)));
				}
			}
			if (nearest > bestDistance)
			{
				bestDistance = nearest;
				best = a;
			}
		}
		return best;
	}

	static Bond bondTo(Molecule mol, Atom atom)
	{
		for (Enumeration e = mol.bonds(); e.hasMoreElements(); )
		{
			Bond b = (Bond) e.nextElement();
			if (b.src == atom || b.dst == atom)
			{
				return b;
			}
		}
		return null;
	}

	// the atoms' places, in no particular order
	static String places(Molecule mol)
	{
		java.util.TreeSet set = new java.util.TreeSet();
		for (Enumeration e = mol.atoms(); e.hasMoreElements(); )
		{
			Atom a = (Atom) e.nextElement();
			set.add(Math.round(a.coord3D.normX * 10) + "," + Math.round(a.coord3D.normY * 10) + "," + Math.round(a.coord3D.normZ * 10));
		}
		return set.toString();
	}

	static int count(Enumeration e)
	{
		int n = 0;
		for ( ; e.hasMoreElements(); e.nextElement())
		{
			n++;
		}
		return n;
	}

	static Component find(Container in, Class type, String label)
	{
		return find(in, type, label, null);
	}

	// the first component of the type, with that button or check box label, or that choice item
	static Component find(Container in, Class type, String label, String item)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c)
			    && (label == null || label.equals(((Button) c).getLabel()))
			    && (item == null || (c instanceof java.awt.Checkbox ? item.equals(((java.awt.Checkbox) c).getLabel()) : hasItem((Choice) c, item))))
			{
				return c;
			}
			if (c instanceof Container)
			{
				Component found = find((Container) c, type, label, item);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	static boolean hasItem(Choice c, String item)
	{
		for (int i = 0; i < c.getItemCount(); i++)
		{
			if (item.equals(c.getItem(i)))
			{
				return true;
			}
		}
		return false;
	}

	static void select(Choice c, String item)
	{
		c.select(item);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	MoleculeViewPanel[] viewPanels()
	{
		java.util.Vector v = new java.util.Vector();
		collect(app.frame, MoleculeViewPanel.class, v);
		v.removeElement(gui.getConstructPanel());
		MoleculeViewPanel[] a = new MoleculeViewPanel[v.size()];
		v.copyInto(a);
		return a;
	}

	static void collect(Container in, Class type, java.util.Vector into)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c))
			{
				into.addElement(c);
			}
			if (c instanceof Container)
			{
				collect((Container) c, type, into);
			}
		}
	}

	static int[] picture(MoleculeCanvas3D canvas)
	{
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		canvas.paint(image.getGraphics());
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	void waitForHelpText(String text) throws InterruptedException
	{
		jalriRel.awt.WrappingLabel help = (jalriRel.awt.WrappingLabel) find(app.frame, jalriRel.awt.WrappingLabel.class, null);
		for (int i = 0; i < 100 && !help.getText().contains(text); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(help.getText(), help.getText().contains(text));
	}
}
