package jalriRel;

import static org.junit.Assert.*;

import jalriRel.awt.WrappingLabel;
import jalriRel.computation.ComputationalEngine;
import jalriRel.gui.SplashPanel;
import jalriRel.gui.jalriRelGUI;

import java.awt.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;

/** Starting the application; also how the other GUI tests start, drive and close it. */
public class ApplicationTest
{
	@Test
	public void startsWithSplashWelcomeModeButtonsMenusAndTheSampleMolecules() throws Exception
	{
		jalriRelApplication app = new jalriRelApplication(new String[0]);
		try
		{
			assertTrue(app.frame.isShowing());
			assertEquals(new Dimension(700, 500), app.frame.getSize());
			assertTrue(all(app.frame, SplashPanel.class).get(0).isShowing());
			assertEquals("Construct Visualize Analyze", all(app.frame, Button.class).stream().limit(3)
				.map(Button::getLabel).collect(Collectors.joining(" ")));
			MenuBar bar = app.frame.getMenuBar();
			assertEquals("File Edit", bar.getMenu(0).getLabel() + " " + bar.getMenu(1).getLabel());
			await("welcome text", () -> all(app.frame, WrappingLabel.class).stream()
				.anyMatch(l -> l.getText().startsWith("Welcome to jalriRel!")));
			assertEquals(Arrays.asList("acetone", "ammonia", "benzene", "ethanol", "methane", "water"),
				app.gui.getAlphabeticalMoleculeList());
			await("database parsed", () -> ComputationalEngine.getPropertyNames().length > 0);
		}
		finally
		{
			close(app.gui);
		}
	}

	@Test(timeout = 10000)
	public void helpLabelWidensToOneLineAndTakesTextAfterNull()
	{
		WrappingLabel label = new WrappingLabel("Welcome to jalriRel", WrappingLabel.LEFT, WrappingLabel.EXPAND_HORIZONTALLY);
		label.setFont(new Font("Dialog", Font.PLAIN, 12));
		int line = label.getFontMetrics(label.getFont()).getHeight();
		assertEquals(line, label.getPreferredSize().height); // no size yet: lower than one line
		label.setSize(200, 10 * line); // taller than the text can fill
		assertTrue(label.getPreferredSize().height < 10 * line);
		label = new WrappingLabel(null);
		label.setText("x");
		assertEquals("x", label.getText());
	}

	/** Starts the application as main does and returns its GUI. */
	public static jalriRelGUI start()
	{
		return new jalriRelApplication(new String[0]).gui;
	}

	/** Stops the GUI's help thread and disposes every window left open. */
	public static void close(jalriRelGUI gui) throws Exception
	{
		gui.stopThreads();
		for (Window w : Window.getWindows()) w.dispose();
		EventQueue.invokeAndWait(() -> {});
	}

	/** Waits up to ten seconds for the condition, as the help text is set by its own thread. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** Runs on the event thread, and waits for, what a user's click does there. */
	public static void onEdt(Runnable click) throws Exception
	{
		EventQueue.invokeAndWait(click);
	}

	/** A click on a button or menu item, or Enter in a field: the action event its listener gets. */
	public static void press(ActionListener listener, Object source, String command) throws Exception
	{
		onEdt(() -> listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Picks an item of a Choice as a user's click does: selects it and sends the item event. */
	public static void choose(Choice c, String item)
	{
		c.select(item);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	/** The showing window of the given type, waiting for it to open. */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException
	{
		List<T> found = new ArrayList<>();
		await(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** Every component of the given type inside c, in tree order. */
	public static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}
}
