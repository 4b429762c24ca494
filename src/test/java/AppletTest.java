/*
 * Starts the applet inside an ordinary AWT frame, with an example host whose document base is a
 * temporary folder, and checks what init() and start() leave behind. These are the merged molecule
 * list, the first button, parameter lookup, the closed wait window and an image loaded from the
 * folder. It also checks that stop() ends the help thread and that start() makes a new one. Help
 * threads are told apart from those of other tests by taking a snapshot before init().
 */
import static org.junit.Assert.*;

import jalriRel.gui.HelpTextDaemon;
import jalriRel.gui.pleaseWaitFrame;
import jalriRel.jalriRelApplet;
import jalriRel.ApplicationTest;

import java.awt.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet in the example host reads its document base, else the bundled files;
 * stop() and start() stop and restart its help thread.
 */
public class AppletTest
{
	@Rule
	public TemporaryFolder base = new TemporaryFolder();

	@Test
	public void startsFromTheDocumentBaseElseTheBundledFilesAndRestartsItsHelpThread() throws Exception
	{
		// the document base lists "mine", which only it holds, and "water", which only the bundle holds
		File samples = base.newFolder("samples");
		// The list names two files, but only mine.alc is written here, so "water" can only come
		// from the bundled files.
		Files.write(new File(samples, "molecule.lst").toPath(), "mine.alc\nwater.alc\n".getBytes());
		Files.write(new File(samples, "mine.alc").toPath(), ("    2 ATOMS,     1 BONDS,     0 CHARGES, mine\n"
			+ "    1 H   0 0 0  0\n    2 H   0.74 0 0  0\n    1     1     2  SINGLE\n").getBytes());
		String userDir = System.getProperty("user.dir");
		// The property is changed only around the constructor, so the host takes the folder as its
		// base and the rest of the run gets the old value back.
		System.setProperty("user.dir", base.getRoot().getPath()); // the example's document base
		AppletExample stub = new AppletExample(new String[] {"speed=4"});
		System.setProperty("user.dir", userDir);

		jalriRelApplet applet = new jalriRelApplet();
		applet.setStub(stub);
		Frame frame = new Frame("applet host");
		frame.add("Center", applet);
		frame.setSize(700, 500);
		frame.setVisible(true);
		try
		{
			// Help threads that already exist are kept aside, so later counts see only the ones
			// this applet starts.
			Set<Thread> others = helpThreads(new HashSet<>());
			applet.init();
			applet.start();
			assertEquals(new HashSet<>(Arrays.asList("mine", "water")), applet.getMoleculeList().keySet());
			assertEquals("Construct", ApplicationTest.all(applet, Button.class).get(0).getLabel());
			assertEquals("4", applet.retrieveParameter("speed"));
			// A parameter the host doesn't have comes back as an empty string, not null.
			assertEquals("", applet.retrieveParameter("none"));
			for (Frame f : Frame.getFrames())
				assertFalse("wait window left open", f instanceof pleaseWaitFrame && f.isDisplayable());
			// a picture only the document base holds comes back with its own size
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", base.newFile("own.png"));
			Image own = applet.retrieveImage("own.png");
			// An AWT image may still be loading when it is returned, and its width and height read
			// -1 until then, so the tracker waits up to five seconds first.
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(own, 0);
			tracker.waitForAll(5000);
			assertEquals(3, own.getWidth(null));
			assertEquals(5, own.getHeight(null));

			Set<Thread> first = helpThreads(others);
			assertEquals(1, first.size());
			applet.stop();
			// Waits up to two seconds for the stopped thread to end before checking that it is
			// dead.
			first.iterator().next().join(2000);
			assertFalse(first.iterator().next().isAlive());
			applet.start();
			Set<Thread> second = helpThreads(others);
			assertEquals(1, second.size());
			// The thread after restart must be a new one, not the first one resumed.
			assertFalse(second.containsAll(first));
		}
		finally
		{
			// Stopping again here ends the help thread even when an assertion above failed.
			applet.stop();
			frame.dispose();
		}
	}

	static Set<Thread> helpThreads(Set<Thread> except)
	{
		Set<Thread> found = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof HelpTextDaemon && !except.contains(t)) found.add(t);
		return found;
	}
}
