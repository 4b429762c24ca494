/*
 * Runs jalriRel as an applet: the first start builds the GUI behind a please-wait window and then
 * starts its threads, and stop halts them. The GUI gets this object as its jalriRelContext and
 * uses it to load images, text files and audio clips and to read applet parameters. Images and
 * readers are looked up relative to the document base first and in the bundled "properties/"
 * resources second, while audio clips try the resources first. The molecule table is one shared
 * instance handed out on request.
 */
package jalriRel;

import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.pleaseWaitFrame;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Applet entry point for jalriRel. Provides the jalriRelContext services
 * (images, files, audio clips, parameters) from the document base,
 * falling back to resources bundled under "properties/".
 */
public class jalriRelApplet extends Applet implements jalriRelContext {

    /**
     * Set at the start of initializeApplet, so a later start call does not build a second GUI.
     */
    protected boolean initialized = false;
    /**
     * Null until initializeApplet finishes; start and stop check it before touching the GUI's
     * threads.
     */
    protected jalriRelGUI myGUI = null;
    /**
     * getMoleculeList hands out this same instance, so every caller shares one table and sees the
     * others' changes.
     */
    protected Hashtable moleculeList = new Hashtable(20);

    

    ///////////////////////////////////////////////////////////////////////////////
    //

    public void start () {
        // The first start builds the GUI before its threads are started; later starts after a stop
        // only restart the threads.
        if(!initialized) initializeApplet();
        if(myGUI != null) myGUI.startThreads();
    }
    
    public void stop () {
        if(myGUI != null) myGUI.stopThreads();
    }

    public void initializeApplet(){
        initialized = true;
        setName ("jalriRel");
    
	// The please-wait window stays open while the classes below load and the GUI is built; its
	// status bar is passed to the GUI, and then the window is closed.
	pleaseWaitFrame pwf = new pleaseWaitFrame(this);
    	pwf.setVisible(true);
	// Each line loads a class once into its static field, reusing the field if it is already set,
	// and hands it to java.lang.Compiler, ignoring the result of compileClass. A class that cannot
	// be found raises NoClassDefFoundError through loadClass.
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


            myGUI = new jalriRelGUI(this,pwf.statusBar,this);
	pwf.closeThisWindow();
    }
    
    /**
     * Class objects loaded in initializeApplet; they are static, so all instances share them.
     */
    static private Class moleculePartListClass, moleculePartClass, atomClass, bondClass, moleculeClass, moleculeCanvasClass, moleculeCanvas3DClass, point3DClass, transform3DClass, spaceFillProducerClass, computationalEngineClass, connectionListClass;
    ///////////////////////////////////////////////////////////////////////////////
    //

    public Image retrieveImage (String ss) {
        try{

            //try to read the image off the "path"
            //relative to the document base
            URL checkFile = new URL(getDocumentBase(),ss);
            // The stream is opened only to check that the file can be reached and is ready; if
            // ready() returns false, the method skips the return and falls through to the bundled
            // resources.
            InputStreamReader in = new InputStreamReader(checkFile.openStream());
            boolean fileReady = in.ready();
            in.close();
            if(fileReady) {
            // A null image is turned into an exception so that the resource lookup below runs
            // instead.
            Image i = getImage(getDocumentBase(), ss);
            if(i==null) throw new NullPointerException();
            return i;
            }

        } catch (Exception e) {

            //keep trying... just assume it is local
            //and try to find it in the "classfile"

        }

        try{

            //try to read the image from the bundled
            //"properties" resources
            URL checkFile = getClass().getResource("properties/"+ss);
            // If getResource finds nothing, checkFile is null and getContent throws; the inner
            // catch swallows that, and the toolkit is tried with the same URL.
            try {
                Image i = (Image)checkFile.getContent();
                if(i == null) throw new NullPointerException();
                return i;
            } catch (Exception e) {}
            Image i = getToolkit().getImage(checkFile);
            if(i==null) throw new NullPointerException();
            return i;

        } catch (Exception e) {

            // Every failure on both paths ends here, so callers must handle a null image.
            return null;

        }

    }//end retrieveImage


    ///////////////////////////////////////////////////////////////////////////////
    //

    public BufferedReader openReaderForFile (String ssFile) throws IOException, SecurityException {

        boolean securityDenied = false;
	
		try {
	
            // ssFile is resolved against the document base, so "a/b.txt" names a file beside the
            // applet's page.
            URL checkFile = new URL(getDocumentBase(),ssFile);
            return new BufferedReader(new InputStreamReader(checkFile.openStream()));
    
        } catch (Exception e) {
        
            // A security refusal is remembered so that, if the resource lookup also fails, the
            // caller gets SecurityException rather than FileNotFoundException.
            if(e instanceof SecurityException) securityDenied = true;

            try {

                URL checkFile = getClass().getResource("properties/"+ssFile);
    
                return new BufferedReader(new InputStreamReader(checkFile.openStream()));
    
            } catch (Exception e1) {

                // A missing resource gives a null URL, and its openStream call throws
                // NullPointerException, which also lands here.
                if(securityDenied) throw new SecurityException(ssFile);
    
                throw new FileNotFoundException(ssFile);
    
            }
    
        }

    }//end openReaderForFile


    ///////////////////////////////////////////////////////////////////////////////
    //

    public java.applet.AudioClip retrieveAudioClip (String ss) {
    
        // The order is the reverse of retrieveImage: bundled resources first, document base
        // second.
        try{

            //try to read the audio clip from the bundled
            //"properties" resources
            URL checkFile = getClass().getResource("properties/"+ss);

            try {

                return (AudioClip)checkFile.getContent();

            } catch (Exception e2) {

                // Whatever getAudioClip returns here goes straight back to the caller; the
                // document base is tried only if an exception escapes this inner catch.
                return getAudioClip(checkFile);

            }

        } catch (Exception e) {

            //keep trying... relative to the document base

        }

        try{

            //try to read the audio clip off the "path"
            //relative to the document base
            return getAudioClip(getDocumentBase(),ss);

        } catch (Exception e) {

            return null;

        }

    }//end retrieveAudioClip


    ///////////////////////////////////////////////////////////////////////////////
    //

    public void displayStringInStatus (String ss) {

    }//end displayStringInStatus


    ///////////////////////////////////////////////////////////////////////////////
    //

    public String retrieveParameter (String ss) {

        // A missing applet parameter becomes the empty string, so callers never see null.
        String s = getParameter(ss);
        if(s==null) return "";
        return s;

    }//end retrieveParameter


    ///////////////////////////////////////////////////////////////////////////////
    //

    public Hashtable getMoleculeList () {
        return moleculeList;
    }//end getMoleculeList


    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the loading lines need no try block.
     */
    static Class loadClass (String className) {

        try {

            return Class.forName (className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError (e.getMessage ());

        }

    }//end loadClass
    


}//end jalriRelApplet
