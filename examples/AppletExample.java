import jalriRel.jalriRelApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hosts jalriRelApplet as an applet viewer does: a frame holding the applet, a stub giving the
 * document base (the current folder) and the parameters (name=value arguments), a context loading
 * images and audio clips from URLs; then init() and start(). Closing the frame exits.
 */
public class AppletExample implements AppletStub, AppletContext
{
	private final URL base;
	private final Map<String, String> parameters = new HashMap<>();

	AppletExample(String[] args) throws Exception
	{
		base = new File(System.getProperty("user.dir")).toURI().toURL();
		for (String a : args)
			if (a.indexOf('=') > 0) parameters.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
	}

	public static void main(String[] args) throws Exception
	{
		jalriRelApplet applet = new jalriRelApplet();
		applet.setStub(new AppletExample(args));

		Frame frame = new Frame("jalriRel applet");
		frame.add("Center", applet);
		frame.setSize(700, 500);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		// Shown first: the applet builds its GUI to its own size, under a wait window centred on it.
		frame.setVisible(true);
		applet.init();
		applet.start();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return parameters.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext: images and audio clips from URLs; without a browser, the rest does nothing
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
