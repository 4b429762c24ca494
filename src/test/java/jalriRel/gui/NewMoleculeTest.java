/*
 * Drives the new-molecule prompt. The first test shows that an empty name, "-" and a name already
 * in use are refused with help text, and the prompt stays open. A new name is then accepted and
 * becomes the molecule under construction. The second test opens the prompt from the first File
 * menu item and from a view's "Build new molecule" choice.
 */
package jalriRel.gui;

import static jalriRel.ApplicationTest.*;
import static org.junit.Assert.*;

import jalriRel.awt.BetterChoice;

import java.awt.*;

import org.junit.After;
import org.junit.Test;

/** The new molecule prompt. */
public class NewMoleculeTest
{
	jalriRelGUI gui = start();

	@After
	public void closeGui() throws Exception
	{
		close(gui);
	}

	@Test
	public void constructRefusesEmptyDashAndTakenNamesThenStartsTheNamedMolecule() throws Exception
	{
		press(gui, gui.constructButton, "Construct");
		newMolPrompt prompt = showing(newMolPrompt.class);

		enter(prompt, "");
		await("refusal of an empty name", () -> gui.helpLabel.getText().equals("Sorry, that's not a valid molecule name."));
		enter(prompt, "water");
		await("refusal of a taken name", () -> gui.helpLabel.getText().startsWith("You can't set the name of this molecule to \"water\""));
		assertTrue(prompt.prompt.getText().startsWith("Sorry, you already have a molecule named \"water\"."));
		enter(prompt, "-");
		await("refusal of \"-\"", () -> gui.helpLabel.getText().equals("Sorry, that's not a valid molecule name."));
		assertTrue(prompt.isShowing());
		// The three refusals added nothing; the list still has six entries.
		assertEquals(6, gui.context.getMoleculeList().size());

		enter(prompt, "propanol");
		// The accepted name is registered, becomes the molecule being built, puts the GUI in
		// construct mode on its atoms sub-mode, and closes the prompt.
		assertEquals(gui.context.getMoleculeList().get("propanol"), gui.getMoleculeBeingConstructed());
		assertEquals("construct/atoms", gui.getCurrentMode() + "/" + gui.getCurrentSubMode());
		assertFalse(prompt.isShowing());
	}

	@Test
	public void newMoleculeMenuItemAndBuildNewMoleculeInAViewOpenThePrompt() throws Exception
	{
		MenuItem item = ((Frame) gui.container).getMenuBar().getMenu(0).getItem(0);
		press(gui, item, item.getLabel());
		press(showing(newMolPrompt.class), this, "Cancel");
		onEdt(() -> {}); // the closed prompt lets go of its single instance

		press(gui, gui.visualizeButton, "Visualize");
		// Choosing this entry in a view's molecule chooser opens the same prompt as the menu item.
		onEdt(() -> choose(all(gui.molViewPanel[0], BetterChoice.class).get(0), "Build new molecule"));
		enter(showing(newMolPrompt.class), "propanol");
		assertEquals("propanol", gui.getConstructPanel().getMolecule().name);
	}

	/** Types the name and presses Enter, whose action command is the field's text. */
	static void enter(newMolPrompt prompt, String name) throws Exception
	{
		onEdt(() -> prompt.nameField.setText(name));
		press(prompt, prompt.nameField, name);
	}
}
