/*
 * Drives the GUI's file paths: opening a molecule file from a view's chooser, loading by URL with
 * its history, saving the molecule under construction, and reading files whose header counts don't
 * match their lines. Each test gets its own GUI from the field initializer and closes it
 * afterwards. Files live in a temporary folder: mine() writes a small two-hydrogen file there.
 * pickInFileDialog fills modal file dialogs from the test thread while the click that opened them
 * waits on the event thread.
 */
package jalriRel.gui;

import static jalriRel.ApplicationTest.*;
import static org.junit.Assert.*;

import jalriRel.awt.BetterChoice;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeViewPanel;

import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Open a file, Load from URL with its history, Save molecule as. */
public class FilesTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test, so each test starts its own GUI.
	 */
	jalriRelGUI gui = start();

	@After
	public void closeGui() throws Exception
	{
		close(gui);
	}

	@Test
	public void openAFileShowsItsMoleculeAndAMissingOneIsReported() throws Exception
	{
		// Called only for the file it writes into the folder that the dialog is pointed at.
		mine();
		press(gui, gui.visualizeButton, "Visualize");
		MoleculeViewPanel view = gui.molViewPanel[0];
		pickInFileDialog(() -> choose(moleculeChoice(view), "Open a file..."), "gone.alc");
		await("missing file text", () -> gui.helpLabel.getText().startsWith("Couldn't find the file \"gone.alc\"."));
		pickInFileDialog(() -> choose(moleculeChoice(view), "Open a file..."), "mine.alc");
		// The opened molecule is registered in the molecule list under the name in its header.
		assertEquals(view.getMolecule(), gui.context.getMoleculeList().get("mine"));
		assertArrayEquals(new String[] {"H", "2"}, view.getMolecule().getFormulaArray());
	}

	@Test
	public void loadFromUrlKeepsAHistoryAndReportsAMissingFile() throws Exception
	{
		String url = mine().toURI().toString();
		press(gui, gui.visualizeButton, "Visualize");
		MoleculeViewPanel view = gui.molViewPanel[0];
		onEdt(() -> choose(moleculeChoice(view), "Load from URL..."));
		LoadFromURLFrame first = showing(LoadFromURLFrame.class);
		onEdt(() -> first.urlField.setText(url));
		press(first, first.okButton, "Ok");
		// Ok with a good URL closes the frame.
		assertFalse(first.isDisplayable());
		assertEquals(view.getMolecule(), gui.context.getMoleculeList().get("mine"));

		onEdt(() -> choose(moleculeChoice(view), "Load from URL..."));
		LoadFromURLFrame prompt = showing(LoadFromURLFrame.class);
		// The URL loaded before is first in the new prompt's history.
		assertEquals(url, prompt.urlHistory.getItem(0));
		// A selection event stands in for the user picking the history entry, which is expected to
		// copy it into the field.
		onEdt(() -> prompt.urlHistory.dispatchEvent(new ItemEvent(prompt.urlHistory, ItemEvent.ITEM_STATE_CHANGED, url, ItemEvent.SELECTED)));
		assertEquals(url, prompt.urlField.getText());
		onEdt(() -> prompt.urlField.setText("nosuch.alc"));
		press(prompt, prompt.urlField, "nosuch.alc"); // Enter
		await("missing file text", () -> gui.helpLabel.getText().equals(
			"Couldn't find the file \"nosuch.alc\".  Make sure you typed the URL or path correctly."));
	}

	/**
	 * The timeout fails the test instead of hanging if a load keeps waiting for lines that never
	 * come.
	 */
	@Test(timeout = 20000)
	public void aFileShorterThanItsHeaderEndsTheLoad() throws Exception
	{
		File file = mine();
		// The header now promises two bonds, but only one bond line follows; the load should keep
		// that one bond without failing.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath())).replace("1 BONDS", "2 BONDS").getBytes());
		Molecule mol = new Molecule(gui.context);
		mol.load(file.getPath()); // the bonds that are there
		assertEquals(1, Collections.list(mol.bonds()).size());
		// Now the header promises three atoms but gives two; unlike missing bonds, this must end
		// the load with an IOException.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath())).replace("2 ATOMS", "3 ATOMS").getBytes());
		try
		{
			mol.load(file.getPath());
			fail("an atom short");
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void saveMoleculeAsWritesAFileThatOpenReadsBack() throws Exception
	{
		// Item 1 of the first menu is Save molecule as; it is enabled only while a molecule is
		// under construction.
		MenuItem save = ((Frame) gui.container).getMenuBar().getMenu(0).getItem(1);
		assertFalse(save.isEnabled()); // nothing under construction
		Molecule water = editSample(gui, "water");
		assertTrue(save.isEnabled());

		pickInFileDialog(() -> gui.actionPerformed(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, save.getLabel())), "saved.alc");
		assertTrue(new File(dir.getRoot(), "saved.alc").length() > 0);
		pickInFileDialog(() -> choose(moleculeChoice(gui.getConstructPanel()), "Open a file..."), "saved.alc");
		Molecule read = gui.getConstructPanel().getMolecule();
		// Opening the saved file gives a new object whose name and formula match the saved one.
		assertNotSame(water, read);
		assertEquals("water", read.name);
		assertArrayEquals(water.getFormulaArray(), read.getFormulaArray());
	}

	/** Writes "mine.alc", H2 named "mine". */
	File mine() throws Exception
	{
		File file = dir.newFile("mine.alc");
		// Header line with atom, bond and charge counts and the name, then one line per atom with
		// index, symbol and coordinates, then one line per bond with index, both atom indexes and
		// type.
		Files.write(file.toPath(), ("    2 ATOMS,     1 BONDS,     0 CHARGES, mine\n    1 H   0 0 0  0\n"
			+ "    2 H   0.74 0 0  0\n    1     1     2  SINGLE\n").getBytes());
		return file;
	}

	/** Construct, Cancel the new molecule prompt, and choose the named molecule to edit. */
	static Molecule editSample(jalriRelGUI gui, String name) throws Exception
	{
		press(gui, gui.constructButton, "Construct");
		press(showing(newMolPrompt.class), gui, "Cancel");
		onEdt(() -> choose(moleculeChoice(gui.getConstructPanel()), name));
		assertEquals(name, gui.getMoleculeBeingConstructed().name);
		return gui.getMoleculeBeingConstructed();
	}

	static BetterChoice moleculeChoice(MoleculeViewPanel panel)
	{
		// The first BetterChoice found in the panel is taken as its molecule chooser.
		return all(panel, BetterChoice.class).get(0);
	}

	/** Runs the click that opens the modal file dialog, and picks the file in it as a user does. */
	void pickInFileDialog(Runnable click, String name) throws Exception
	{
		CountDownLatch done = new CountDownLatch(1);
		// A modal FileDialog blocks its caller until hidden, so the click runs on the event thread
		// and the test thread stays free to find and fill the dialog.
		EventQueue.invokeLater(() -> {
			click.run();
			done.countDown();
		});
		FileDialog dialog = showing(FileDialog.class);
		dialog.setDirectory(dir.getRoot().getPath() + File.separator);
		dialog.setFile(name);
		// Hiding the dialog ends its modal wait with the directory and file set as if the user
		// chose them.
		dialog.setVisible(false);
		// The latch drops only after the click returns, so the chosen file has been handled.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
