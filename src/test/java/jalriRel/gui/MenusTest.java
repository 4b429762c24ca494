/*
 * Covers the Edit menu's Undo and Redo labels as the mode changes, File Close and Quit, and both
 * items of the debugging popup. The exit test installs a security manager that records each
 * System.exit status and throws to stop it. It removes that manager in finally, and skips the test
 * on a JVM that refuses one. popup() finds a popup item by its label and fires it on the event
 * thread. The popup test restores connectionlist.txt to its earlier length afterwards.
 */
package jalriRel.gui;

import static jalriRel.ApplicationTest.*;
import static org.junit.Assert.*;

import jalriRel.computation.ConnectionList;
import jalriRel.data.Molecule;

import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.nio.file.Files;
import java.security.Permission;
import java.util.*;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/** Edit > Undo / Redo, File > Close / Quit, and the debugging popup. */
public class MenusTest
{
	jalriRelGUI gui = start();
	Frame frame = (Frame) gui.container;

	@After
	public void closeGui() throws Exception
	{
		close(gui);
	}

	@Test
	public void undoAndRedoLabelsSayWhenNothingIsLeft() throws Exception
	{
		Menu edit = frame.getMenuBar().getMenu(1);
		MenuItem undo = edit.getItem(0), redo = edit.getItem(1);
		assertEquals("Can't Undo, Can't Redo", labels(edit));
		// With no mode change yet, the Edit menu and both items are disabled.
		assertFalse(edit.isEnabled() || undo.isEnabled() || redo.isEnabled());

		press(gui, gui.visualizeButton, "Visualize");
		// Two mode changes give two undo steps: to visualize, then to analyze.
		press(gui, gui.analyzeButton, "Analyze");
		assertEquals("Undo, Can't Redo", labels(edit));
		press(gui, undo, "Undo");
		assertEquals("visualize", gui.getCurrentMode());
		assertEquals("Undo, Redo", labels(edit));
		press(gui, undo, "Undo");
		// The second undo goes back before the visualize step, so nothing is left to undo.
		assertEquals("Can't Undo, Redo", labels(edit));
		press(gui, redo, "Redo");
		press(gui, redo, "Redo");
		assertEquals("analyze", gui.getCurrentMode());
		assertEquals("Undo, Can't Redo", labels(edit));
		assertTrue(undo.isEnabled() && !redo.isEnabled());
	}

	@Test
	public void closeAndQuitDisposeTheWindowAndExit() throws Exception
	{
		List<Integer> exits = new ArrayList<>();
		try
		{
			System.setSecurityManager(new SecurityManager()
			{
				// Every other permission is allowed, so only exits are stopped.
				public void checkPermission(Permission p) { }
				public void checkExit(int status)
				{
					exits.add(status);
					throw new SecurityException("exit " + status);
				}
			});
		}
		catch (UnsupportedOperationException e)
		{
			// Marks the test skipped rather than failed when the JVM won't take a security
			// manager.
			Assume.assumeNoException("this JVM cannot stop System.exit", e);
		}
		try
		{
			Menu file = frame.getMenuBar().getMenu(0);
			press(gui, file.getItem(3), "Close");
			assertFalse(frame.isDisplayable());
			press(gui, file.getItem(4), "Quit");
		}
		finally
		{
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		// Close is expected to exit with status 0 as Quit does, after it has disposed the frame.
		assertEquals(Arrays.asList(0, 0), exits);
	}

	@Test
	public void debuggingPopupAppendsTheConnectionListAndClonesTheMolecule() throws Exception
	{
		Molecule water = FilesTest.editSample(gui, "water");
		File out = new File("connectionlist.txt");
		// -1 marks a file that didn't exist, so finally deletes it; otherwise finally cuts it back
		// to this length, dropping the appended lines.
		long before = out.exists() ? out.length() : -1;
		try
		{
			popup("Output connection list");
			popup("Output connection list");
			List<String> lines = Files.readAllLines(out.toPath());
			for (String line : lines.subList(lines.size() - 2, lines.size()))
			{
				assertTrue(line, line.startsWith("water ---- "));
				// The prefix "water ---- " is 11 characters; the rest must parse back to the
				// molecule's connection list.
				assertEquals(water.getConnectionList(), new ConnectionList(line.substring(11)));
			}
		}
		finally
		{
			if (before < 0) out.delete();
			else try (RandomAccessFile f = new RandomAccessFile(out, "rw")) { f.setLength(before); }
		}

		popup("Clone current molecule");
		// The clone is registered under the original name plus " clone".
		Molecule clone = (Molecule) gui.context.getMoleculeList().get("water clone");
		assertNotSame(water, clone);
		assertEquals(water.getConnectionList(), clone.getConnectionList());
		assertTrue(gui.getAlphabeticalMoleculeList().contains("water clone"));
	}

	static String labels(Menu edit)
	{
		return edit.getItem(0).getLabel() + ", " + edit.getItem(1).getLabel();
	}

	/** Chooses an item of the popup that Shift + right-click on the help text opens. */
	void popup(String label) throws Exception
	{
		for (int i = 0; i < gui.debuggingPopup.getItemCount(); i++)
		{
			MenuItem item = gui.debuggingPopup.getItem(i);
			if (item.getLabel().equals(label))
			{
				onEdt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
				return;
			}
		}
		throw new AssertionError("no popup item " + label);
	}
}
