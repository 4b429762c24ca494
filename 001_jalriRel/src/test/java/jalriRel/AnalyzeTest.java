package jalriRel;

import static org.junit.Assert.assertEquals;

import Spreadsheet.IWCell;
import Spreadsheet.IWSpreadsheetStorage;

import jalriRel.awt.WrappingLabel;
import jalriRel.computation.ComputationalEngine;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.ss.jalriRelSSScroll;
import jalriRel.gui.ss.propertyChoice;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 12, Analyze: driven on the event thread through the listeners a user's clicks reach.
 */
public class AnalyzeTest
{
	jalriRelApplication app;
	jalriRelGUI gui;

	@Before
	public void start() throws Exception
	{
		app = new jalriRelApplication(new String[0]);
		gui = app.gui;
		for (int i = 0; i < 200 && ComputationalEngine.getPropertyNames().length == 0; i++)
			Thread.sleep(50);
		onEventThread(() -> press((Button) find(app.frame, Button.class, "Analyze")));
	}

	@After
	public void quit()
	{
		app.frame.dispose();
	}

	@Test
	public void allMoleculesFillColumnsByChosenPropertyAndLargerGrowsARow() throws Exception
	{
		onEventThread(() -> ok("All molecules"));
		IWSpreadsheetStorage ss = storage();
		assertEquals(Arrays.asList("acetone", "ammonia", "benzene", "ethanol", "methane", "water"), names(ss));

		onEventThread(() -> choose(ss, 1, "Boiling point"));
		double[] boiling = {56.05, -33.34, 80.1, 78.37, -161.5, 100.0};
		for (int r = 1; r <= 6; r++)
			assertEquals(boiling[r - 1], ss.getCell(r, 1).doubleValue(), 0);
		assertEquals("100.0 \u00B0C", ss.getCell(6, 1).StringValue());
		WrappingLabel help = (WrappingLabel) find(app.frame, WrappingLabel.class, null);
		String description = ComputationalEngine.getPropertyDescription("Boiling point");
		for (int i = 0; i < 100 && !help.getText().equals(description); i++)
			Thread.sleep(50);
		assertEquals(description, help.getText());

		// the repaint that follows puts a fresh chooser in the next column
		for (int i = 0; i < 100 && ss.getCell(0, 2) == null; i++)
			Thread.sleep(50);
		onEventThread(() -> choose(ss, 2, "Hydrogen atoms"));
		assertEquals(6, ss.getCell(3, 2).doubleValue(), 0);
		assertEquals(2, ss.getCell(6, 2).doubleValue(), 0);

		MoleculeCanvas3D water = canvas(ss, 6);
		assertEquals(1.25f, water.getPercent(), 0);
		java.lang.reflect.Field f = MoleculeCanvas3D.class.getDeclaredField("popup");
		f.setAccessible(true);
		PopupMenu popup = (PopupMenu) f.get(water);
		assertEquals("Larger", popup.getItem(0).getLabel());
		assertEquals("Smaller", popup.getItem(1).getLabel());
		MenuItem larger = popup.getItem(0);
		onEventThread(() -> larger.dispatchEvent(new ActionEvent(larger, ActionEvent.ACTION_PERFORMED, "Larger")));
		assertEquals(1.5f, water.getPercent(), 0);
		assertEquals(1.25f, canvas(ss, 5).getPercent(), 0);
	}

	@Test
	public void someMoleculesShowsOnlyTheTickedOnes() throws Exception
	{
		onEventThread(() -> ok("Some molecules"));
		onEventThread(() -> {
			((Checkbox) find(app.frame, Checkbox.class, "water")).setState(true);
			((Checkbox) find(app.frame, Checkbox.class, "benzene")).setState(true);
			press((Button) find(app.frame, Button.class, "Go"));
		});
		Vector<String> shown = names(storage());
		shown.sort(null);
		assertEquals(Arrays.asList("benzene", "water"), shown);
	}

	void ok(String howMany)
	{
		((Checkbox) find(app.frame, Checkbox.class, howMany)).setState(true);
		press((Button) find(app.frame, Button.class, "Ok"));
	}

	static void press(Button b)
	{
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	static void choose(IWSpreadsheetStorage ss, int col, String property)
	{
		propertyChoice chooser = (propertyChoice) ss.getCell(0, col).getData();
		chooser.select(property);
		chooser.dispatchEvent(new ItemEvent(chooser, ItemEvent.ITEM_STATE_CHANGED, property, ItemEvent.SELECTED));
	}

	IWSpreadsheetStorage storage()
	{
		return ((jalriRelSSScroll) find(app.frame, jalriRelSSScroll.class, null)).getStorage();
	}

	static MoleculeCanvas3D canvas(IWSpreadsheetStorage ss, int row)
	{
		IWCell cell = ss.getCell(row, 0);
		return cell == null ? null : (MoleculeCanvas3D) find((Container) cell.getData(), MoleculeCanvas3D.class, null);
	}

	// the molecule names of the rows that show one
	static Vector<String> names(IWSpreadsheetStorage ss)
	{
		Vector<String> names = new Vector<>();
		for (int r = 1; r < ss.size().height; r++)
			if (canvas(ss, r) != null)
				names.addElement(canvas(ss, r).getMolecule().name);
		return names;
	}

	// depth first, the first component of the type with the label, if one is given
	static Component find(Container in, Class type, String label)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c) && (label == null || label.equals(c instanceof Button ? ((Button) c).getLabel()
				: c instanceof Checkbox ? ((Checkbox) c).getLabel() : null)))
				return c;
			if (c instanceof Container)
			{
				Component found = find((Container) c, type, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void onEventThread(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}
}
