/*
 * Runs jalriRel as a standalone program: main builds this object, which opens a window that cannot
 * shrink below 600 by 450, builds the GUI in it, and ends the process when the window closes. As
 * the GUI's jalriRelContext, it loads images and text from the working directory first, then from
 * other locations, and finally from bundled "properties/" resources, while audio comes only from
 * resources. Status text goes to standard output, parameters are always empty, and the molecule
 * table is one shared instance. A static block loads the GUI and data classes before main runs.
 */
package jalriRel;

import jalriRel.gui.jalriRelGUI;

import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

public class jalriRelApplication implements jalriRelContext {

    public static void main (String [] args) {

        new jalriRelApplication (args);

    }//end main


    /**
     * The outer window; the overridden reshape clamps its bounds, and retrieveImage queries image
     * status through it.
     */
    Frame frame;
    jalriRelGUI gui;
    /**
     * getMoleculeList returns this same instance to every caller.
     */
    Hashtable moleculeList = new Hashtable(20);
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Base for relative file names; the constructor falls back to user.home and adds a trailing
     * separator.
     */
    String workingDirectory = System.getProperty("user.dir","");

    public jalriRelApplication (String [] args) {

        // Falls back to the home directory when user.dir is missing or empty; if both are empty
        // the value stays "" and names are used exactly as given.
        if(workingDirectory.equals(""))
            workingDirectory = System.getProperty("user.home","");

        if(!workingDirectory.equals("")) {
            // The separator is added so that plain concatenation works: "/home/u" becomes
            // "/home/u/", and "a.gif" then becomes "/home/u/a.gif".
            if(!workingDirectory.endsWith(File.separator)) {
                workingDirectory = workingDirectory + File.separator;
            }
        }

        System.out.println("Working directory = " + workingDirectory);

        // getMinimumSize and getPreferredSize forward to the older minimumSize and preferredSize
        // methods, so both spellings report 600x450 and 640x480.
        frame = new Frame ("jalriRel") {
            public Dimension getMinimumSize() { return minimumSize(); }
            public Dimension minimumSize() { return new Dimension(600,450); }
            public Dimension getPreferredSize() { return preferredSize(); }
            public Dimension preferredSize() { return new Dimension(640,480); }
            // enforce the minimum size on resize
            public void reshape (int x, int y, int w, int h) {
                // AWT's setSize and setBounds both end in reshape, so every resize is clamped; a
                // request for 500x300 becomes 600x450.
                w = Math.max(600,w);
                h = Math.max(450,h);
                super.reshape(x,y,w,h);
            }
        };

        // 700x500 is above both minimums, so it passes through reshape unchanged.
        frame.setSize  (700,500);

        frame.addWindowListener (new WindowAdapter () {

            public void windowClosing (WindowEvent e) {

                Object src = e.getSource ();

                // Closing the frame disposes it and ends the whole JVM with status 0.
                if (src == frame) {

                    System.out.println("");
                    System.out.println("jalriRel is shutting down.  Goodbye.");

                    frame.dispose ();

                    System.exit (0);

                }

            }

        });

        // The GUI gets the frame as its container, no status bar, and this object as its context.
        gui = new jalriRelGUI(frame,null,this);

        frame.show();

    }//end constructor


    ///////////////////////////////////////////////////////////////////////////////
    //

    public Image retrieveImage (String ss) {
        try {

            // A missing file throws here and skips straight to the resource lookup below.
            File checkFile = new File(workingDirectory + ss);
            if(!checkFile.exists())
                throw new FileNotFoundException(workingDirectory + ss);

            Image i = toolkit.getImage(workingDirectory + ss);
            // checkImage with no observer reports the image's current status without waiting for
            // it; if ABORT or ERROR is already set, the resource lookup is tried. Any other
            // status, including still loading, returns the image.
            if((frame.checkImage(i,null) & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0) {
                throw new IOException(workingDirectory + ss);
            }
            return i;

        } catch (Exception e) {

        }

        //fell through to here, not found as a local file...
        //we will now check to see if it is relative to the "classfile"

        try{

            //try to read the image from the bundled
            //"properties" resources
            URL checkFile = getClass().getResource("properties/"+ss);
            // The toolkit is tried first, and getContent only if the toolkit throws or returns
            // null; any failure on this path ends in null.
            try {
                Image i = toolkit.getImage(checkFile);
                if(i==null) throw new NullPointerException();
                return i;
            } catch (Exception e) {}
            Image i = (Image)checkFile.getContent();
            if(i == null) throw new NullPointerException();
            return i;

        } catch (Exception e) {

        }

        return null;

    }//end retrieveImage


    ///////////////////////////////////////////////////////////////////////////////
    //

    public BufferedReader openReaderForFile (String ss) throws IOException {

        // Four sources are tried in order: workingDirectory plus ss, ss as given, ss as a URL,
        // then the bundled resource; each failure is swallowed and the next source is tried.
        try {

            File checkFile = new File(workingDirectory + ss);
            if(!checkFile.exists())
                throw new FileNotFoundException(workingDirectory + ss);

            return new BufferedReader(new FileReader(workingDirectory + ss));

        } catch (Exception e) {

        }

        try {

            // This catches absolute paths, which fail once workingDirectory has been put in front
            // of them.
            File checkFile = new File(ss);
            if(!checkFile.exists())
                throw new FileNotFoundException(ss);

            return new BufferedReader(new FileReader(ss));

        } catch (Exception e) {

        }

        try {

            // A plain file name makes new URL throw MalformedURLException, which moves on to the
            // resource lookup.
            URL checkFile = new URL(ss);

            // A URL that opens counts, even before its data arrives.
            return new BufferedReader(new InputStreamReader(checkFile.openStream()));

        } catch (Exception e) {

        }

        try {

            // Only a missing resource, seen as a NullPointerException from the null URL, becomes
            // FileNotFoundException; an IOException from openStream propagates unchanged.
            URL checkFile = getClass().getResource("properties/"+ss);

            return new BufferedReader(new InputStreamReader(checkFile.openStream()));

        } catch (NullPointerException e) {

            throw new FileNotFoundException(ss);

        }

    }//end openReaderForFile


    ///////////////////////////////////////////////////////////////////////////////
    //

    public java.applet.AudioClip retrieveAudioClip (String ss) {
    
    	try {

            // Audio is looked up only among the bundled resources; a null URL or a failed cast
            // throws into the catch.
            URL checkFile = getClass().getResource("properties/"+ss);

            return (AudioClip)checkFile.getContent();

        } catch (Exception e) {

        }

        // When the lookup fails, a silent clip whose methods do nothing is returned, so callers
        // can call play, loop and stop without a null check.
        return new AudioClip() {
            public void play() { }
            public void loop() { }
            public void stop() { }
        };

    }//end retrieveAudioClip


    ///////////////////////////////////////////////////////////////////////////////
    //

    public void displayStringInStatus (String ss) {

        // With no status bar, status text goes to standard output.
        System.out.println(ss);

    }//end displayStringInStatus


    ///////////////////////////////////////////////////////////////////////////////
    //

    public String retrieveParameter (String ss) {

        // There are no parameters outside an applet, so every name maps to the empty string.
        return "";

    }//end retrieveParameter


    ///////////////////////////////////////////////////////////////////////////////
    //

    public Hashtable getMoleculeList () {
        return moleculeList;
    }//end getMoleculeList

    
    /**
     * Filled by the static block below when the class is initialized.
     */
    static private Class moleculePartListClass, moleculePartClass, atomClass, bondClass, moleculeClass, moleculeCanvasClass, moleculeCanvas3DClass, point3DClass, transform3DClass, spaceFillProducerClass, computationalEngineClass, connectionListClass;
    
    static {

	// Runs at class initialization, before main; each line loads a class into its field and passes
	// it to java.lang.Compiler, ignoring the result. A missing class raises NoClassDefFoundError,
	// which stops jalriRelApplication from initializing, so main never runs.
	Compiler.compileClass (moleculePartListClass != null ? moleculePartListClass : (moleculePartListClass = loadClass ("jalriRel.data.MoleculePartList")));
	Compiler.compileClass (moleculePartClass != null ? moleculePartClass : (moleculePartClass = loadClass ("jalriRel.data.MoleculePart")));
	Compiler.compileClass (atomClass != null ? atomClass : (atomClass = loadClass ("jalriRel.data.Atom")));
	Compiler.compileClass (bondClass != null ? bondClass : (bondClass = loadClass ("jalriRel.data.Bond")));
	Compiler.compileClass (moleculeClass != null ? moleculeClass : (moleculeClass = loadClass ("jalriRel.data.Molecule")));
	Compiler.compileClass (moleculeCanvasClass != null ? moleculeCanvasClass : (moleculeCanvasClass = loadClass ("jalriRel.gui.canv.MoleculeCanvas")));
	Compiler.compileClass (moleculeCanvas3DClass != null ? moleculeCanvas3DClass : (moleculeCanvas3DClass = loadClass ("jalriRel.gui.canv.MoleculeCanvas3D")));
	Compiler.compileClass (point3DClass != null ? point3DClass : (point3DClass = loadClass ("jalriRel.util.Point3D")));
	Compiler.compileClass (transform3DClass != null ? transform3DClass : (transform3DClass = loadClass ("jalriRel.util.Transform3D")));
	Compiler.compileClass (spaceFillProducerClass != null ? spaceFillProducerClass : (spaceFillProducerClass = loadClass ("jalriRel.data.SpaceFillProducer")));
	Compiler.compileClass (computationalEngineClass != null ? computationalEngineClass : (computationalEngineClass = loadClass ("jalriRel.computation.ComputationalEngine")));
	Compiler.compileClass (connectionListClass != null ? connectionListClass : (connectionListClass = loadClass ("jalriRel.computation.ConnectionList")));

    }//end static loader

    /**
     * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, which a
     * static initializer is allowed to throw.
     */
    static Class loadClass (String className) {

        try {

            return Class.forName (className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError (e.getMessage ());

        }

    }//end loadClass


}//end jalriRelApplication
