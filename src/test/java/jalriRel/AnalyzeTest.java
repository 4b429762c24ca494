/*
 * Drives the Analyze mode of a running application on the AWT event thread, using the same
 * listeners a user's clicks reach. Each test gets a fresh window from the field initializers,
 * waits in the before step until the property database has been parsed, and presses Analyze. The
 * tests then tick a molecule set, press Ok or Go, and read the spreadsheet storage of the first
 * scroll pane. In that storage, row 0 holds the property choosers and rows 1 onward hold one
 * molecule each, with its canvas in column 0. A popup menu is reached with a Robot click, because
 * its items are not components and cannot get a dispatched mouse event.
 */
package jalriRel;

import static jalriRel.ApplicationTest.*;
import static org.junit.Assert.assertEquals;

import Spreadsheet.IWCell;
import Spreadsheet.IWSpreadsheetStorage;

import jalriRel.awt.WrappingLabel;
import jalriRel.computation.ComputationalEngine;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.ss.jalriRelSSScroll;

import java.awt.*;
import java.awt.event.*;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Analyze, driven on the event thread through the listeners a user's clicks reach.
 */
public class AnalyzeTest
{
	/**
	 * JUnit builds a new instance for each test, so every test starts its own application, and
	 * closeGui disposes it afterwards.
	 */
	jalriRelGUI gui = start();
	Frame frame = (Frame) gui.container;

	@Before
	public void analyze() throws Exception
	{
		// The property choosers need the parsed property names, so Analyze is pressed only after
		// the database has loaded.
		await("database parsed", () -> ComputationalEngine.getPropertyNames().length > 0);
		click("Analyze");
	}

	@After
	public void closeGui() throws Exception
	{
		close(gui);
	}

	@Test
	public void allMoleculesFillColumnsByChosenPropertyAndLargerGrowsARow() throws Exception
	{
		tick("All molecules");
		click("Ok");
		// The storage of the first spreadsheet scroll pane in the frame is the one the Ok press
		// filled.
		IWSpreadsheetStorage ss = all(frame, jalriRelSSScroll.class).get(0).getStorage();
		assertEquals(Arrays.asList("acetone", "ammonia", "benzene", "ethanol", "methane", "water"), names(ss));

		// The Choice in column 1 of row 0 picks the property whose values then fill column 1.
		onEdt(() -> choose((Choice) ss.getCell(0, 1).getData(), "Boiling point"));
		// Boiling points in row order, which is alphabetical: acetone in row 1 through water in
		// row 6; the comparison is exact, with a delta of 0.
		double[] boiling = {56.05, -33.34, 80.1, 78.37, -161.5, 100.0};
		for (int r = 1; r <= 6; r++)
			assertEquals(boiling[r - 1], ss.getCell(r, 1).doubleValue(), 0);
		// The display string joins the value with its units, here a degree sign and C.
		assertEquals("100.0 \u00B0C", ss.getCell(6, 1).StringValue());
		String description = ComputationalEngine.getPropertyDescription("Boiling point");
		await("the property's description", () -> all(frame, WrappingLabel.class).get(0).getText().equals(description));

		// the repaint that follows puts a fresh chooser in the next column
		await("a chooser in column 2", () -> ss.getCell(0, 2) != null);
		onEdt(() -> choose((Choice) ss.getCell(0, 2).getData(), "Hydrogen atoms"));
		// Row 3 is benzene with six hydrogens and row 6 is water with two.
		assertEquals(6, ss.getCell(3, 2).doubleValue(), 0);
		assertEquals(2, ss.getCell(6, 2).doubleValue(), 0);

		// A popup trigger on a row's canvas opens its menu, and a click on the first item grows the row.
		MoleculeCanvas3D acetone = canvas(ss, 1);
		// A molecule canvas starts at 1.25 before any resize.
		assertEquals(1.25f, acetone.getPercent(), 0);
		// A right-button press flagged as a popup trigger, at (10, 10) in the canvas, opens the
		// row's menu.
		onEdt(() -> acetone.dispatchEvent(new MouseEvent(acetone, MouseEvent.MOUSE_PRESSED, 0,
			InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
		// The listener records the source of every action event anywhere in the toolkit, showing
		// which menu item the real click fired; a Vector is used because the event thread adds to
		// it while the test thread reads.
		List<Object> chosen = new Vector<>();
		AWTEventListener listener = e -> chosen.add(e.getSource());
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.ACTION_EVENT_MASK);
		Robot robot = new Robot();
		// Waits for the queue to go idle and then half a second more, so the native popup is on
		// screen before the click.
		robot.waitForIdle();
		robot.delay(500);
		Point p = acetone.getLocationOnScreen();
		// The popup opened at (10, 10) in the canvas, so a point 20 right and 10 below that is
		// expected to land on its first item.
		robot.mouseMove(p.x + 30, p.y + 20);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(1000, 1000); // off the windows of later tests
		await("a choice in the popup", () -> !chosen.isEmpty());
		// An empty task on the event thread returns only after the item's own listeners, queued
		// earlier, have run.
		onEdt(() -> {}); // its listeners have run
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		MenuItem larger = (MenuItem) chosen.get(0);
		PopupMenu popup = (PopupMenu) larger.getParent();
		assertEquals(acetone, popup.getParent());
		assertEquals("Larger Smaller", larger.getLabel() + " " + popup.getItem(1).getLabel());
		// The first item raises acetone's size by 0.25, from 1.25 to 1.5, while ammonia in row 2
		// keeps 1.25, so only that row's canvas changes.
		assertEquals(1.5f, acetone.getPercent(), 0);
		assertEquals(1.25f, canvas(ss, 2).getPercent(), 0);
	}

	@Test
	public void someMoleculesShowsOnlyTheTickedOnes() throws Exception
	{
		tick("Some molecules");
		click("Ok");
		tick("water");
		tick("benzene");
		click("Go");
		Vector<String> shown = names(all(frame, jalriRelSSScroll.class).get(0).getStorage());
		// The order of rows is not what this test checks, so the names are sorted before they are
		// compared.
		shown.sort(null);
		assertEquals(Arrays.asList("benzene", "water"), shown);
	}

	void tick(String label) throws Exception
	{
		// setState sends no item event; it works here because the state is read when Ok or Go is
		// pressed afterwards.
		onEdt(() -> all(frame, Checkbox.class).stream().filter(c -> c.getLabel().equals(label)).findFirst().get().setState(true));
	}

	void click(String label) throws Exception
	{
		// The GUI gets the action event as the listener, with the first button of that label as
		// source and the label as command.
		press(gui, all(frame, Button.class).stream().filter(b -> b.getLabel().equals(label)).findFirst().get(), label);
	}

	static MoleculeCanvas3D canvas(IWSpreadsheetStorage ss, int row)
	{
		IWCell cell = ss.getCell(row, 0);
		return cell == null ? null : all((Container) cell.getData(), MoleculeCanvas3D.class).get(0);
	}

	// the molecule names of the rows that show one
	static Vector<String> names(IWSpreadsheetStorage ss)
	{
		Vector<String> names = new Vector<>();
		// Starts at row 1 because row 0 holds the choosers; size().height is the number of rows.
		for (int r = 1; r < ss.size().height; r++)
			if (canvas(ss, r) != null)
				names.addElement(canvas(ss, r).getMolecule().name);
		return names;
	}
}
