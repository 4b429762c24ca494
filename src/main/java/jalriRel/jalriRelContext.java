package jalriRel;

import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The services the GUI asks of whatever started it, the application or the applet: images,
 * files, audio clips, status messages, parameters and the table of open molecules by name.
 */
public interface jalriRelContext
{
	public Image retrieveImage (String ss);

	public BufferedReader openReaderForFile (String ss) throws IOException;

	public AudioClip retrieveAudioClip (String ss);

	public void displayStringInStatus (String ss);

	public String retrieveParameter (String ss);

	public Hashtable getMoleculeList ();
}
