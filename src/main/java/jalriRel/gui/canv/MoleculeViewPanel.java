package jalriRel.gui.canv;

import jalriRel.awt.BetterChoice;
import jalriRel.data.Molecule;
import jalriRel.gui.FormulaPanel;
import jalriRel.gui.HelpTextDaemon;
import jalriRel.gui.LoadFromURLFrame;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.newMolPrompt;
import jalriRel.util.AWTUtils;
import jalriRel.util.undo.UndoableAction;

import java.applet.Applet;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

/**
 * A MoleculeViewPanel is a panel which displays a molecule, has a menu for
 * viewing options, and a molecule menu for selecting a different molecule
 * to be viewed.
 */
public final class MoleculeViewPanel extends BorderPanel
											  implements ItemListener {

	/**
	 * The canvas displaying the molecule.
	 */
    public MoleculeCanvas canv = null;

    /**
     * The molecule chosen in this BetterChoice is implicitly assumed to be
     * the molecule displayed in 'canv'.
     */
    private BetterChoice moleculeChoice = null;

    /**
     * A menu allowing the user to modify the view mode (e.g., wireframe
     * or space-fill).  The viewMode of 'canv' is assumed to be set
     * in accordance with the viewMode chosen in this Choice.
     */
    private BetterChoice viewChoice = null;

    /**
     * The prompt attached to the molecule Choice in construction mode.
     */
    private Label prompt = null;

    /**
     * A FormulaPanel which displays the formula of the molecule displayed in
     * 'canv'.  To the extent that it is possible that the molecule in 'canv'
     * and the molecule in this panel could be different, 'canv' is taken to
     * be the definitive source.
     */
   protected FormulaPanel formulaPanel;

   /**
    * After resetChoices() is called, 'firstMoleculeIndex' will hold the
    * index of the first molecule name added to the menu after the
    * separator.
    */
   protected int firstMoleculeIndex;

   /**
    * The listeners for action events on this panel.
    */
   protected ActionListener listener;

   /**
    * The first option at the top of the molecule drop-down menu.
    */
   private final String CHOOSE_MOLECULE = "Choose Molecule";
   private final String LOAD_FROM_URL = "Load from URL...";
   private final String OPEN_FILE = "Open a file...";
   private final String BUILD_NEW_MOLECULE = "Build new molecule";
   private final String SEPARATOR = "-";
   private final String BALL_AND_STICK = "Ball and Stick";
   private final String WIREFRAME = "Wireframe";
   private final String SPACE_FILL = "Space Fill";

   /**
    * transient keeps the GUI out of default serialization.
    */
   public transient jalriRelGUI gui;

   /**
    * Creates a MoleculeViewPanel associated with 'inGui'.
    *
    * @param inGui              The jalriRelGUI which will use this command panel.
    * @param label              The Label for the outside border.
    * @param isConstructPanel   Is this a Construct mode MoleculeViewPanel or
    *                           a Visualization mode MoleculeViewPanel?
    */
   public MoleculeViewPanel(jalriRelGUI    inGui,
                            String      label,
                            boolean     isConstructPanel)  {

        gui = inGui;

	  // A vetoed border property is ignored, and construction continues.
	  try {
		this.setLayout(new BorderLayout(0, 0));
		this.setBevelStyle(0);
		this.setLabel(label);
		this.setAlignStyle(0);
		this.setBackground(Color.lightGray);
	} catch (java.beans.PropertyVetoException ex) {}

	// Create the panels from which we'll build the GUI.
	formulaPanel = new FormulaPanel();
	formulaPanel.setFont(gui.userFont);
	formulaPanel.setAlignment(Label.RIGHT);

	Panel south = new Panel(null);

	add("North", formulaPanel);

	south.setSize(100, 25);
	add("South", south);

	GridBagLayout       southLayout;
	GridBagConstraints  constraints;
	int                 promptWidth = 0;

	if (isConstructPanel) {
	    southLayout = new GridBagLayout();
	    constraints = new GridBagConstraints();
	    south.setLayout(southLayout);

	    prompt = new Label("Select molecule to edit:");
	    prompt.setFont(gui.promptFont);

	    // Put the prompt label, followed by the choice
	    // menu inside the 'south' panel.
	    constraints.gridwidth = AWTUtils.autoSize(prompt);
	    south.add(prompt, constraints);

	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraints.weightx = 1.0;
	    constraints.fill = GridBagConstraints.BOTH;

	    moleculeChoice = new BetterChoice();
	    moleculeChoice.addItemListener(this);
	    south.add(moleculeChoice, constraints);
	} else {
	    south.setLayout(new GridLayout(1, 2, 0, 0));

	    moleculeChoice = new BetterChoice();
	    moleculeChoice.addItemListener(this);
	    south.add(moleculeChoice);

	    viewChoice = new BetterChoice();
	    // These labels must match the WIREFRAME and SPACE_FILL constants used in the comparisons.
	    // The first item is the default selection.
	    viewChoice.addItem("Ball and Stick");
	    viewChoice.addItem("Wireframe");
	    viewChoice.addItem("Space Fill");
	    viewChoice.addItemListener(this);
	    south.add(viewChoice);
	}

	// Set up the menus.
	this.resetChoices();

	this.validate();
   }

   /**
    * Replaces the molecule being displayed by 'mol'.  This method also sets
    * the label of the 'moleculeChoice' to the name of the
    * molecule and sets the molecular formula of the formula panel.
    * The molecule drop-down menu is rebuilt from the registered molecules.
    */
   public void setMolecule(Molecule mol) {
   	// A null molecule removes the canvas, clears the formula and returns the menu to "Choose
   	// Molecule". The "setMolecule" event still fires in this case.
   	if (mol == null) {
   		if (canv != null) {
                    this.remove(canv);
                    ((MoleculeCanvas3D)canv).setMolecule(null);
		} // if
   		formulaPanel.setMolecule(null);
   		canv = null;
    		    this.validate();
   		this.resetChoices();
   		this.fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_FIRST, "setMolecule"));
   		return;
   	} // if

	if (canv == null) { // if no MoleculeCanvas has been created yet
	   	MoleculeCanvas3D new_canv = new MoleculeCanvas3D(gui.context, mol);
	   	MC3DConstructListener listener = new MC3DConstructListener(gui, new_canv);
	   	new_canv.addMouseListener(listener);
	   	new_canv.addMouseMotionListener(listener);
	    	
	    // A new canvas takes its view mode from the view menu: 2 for wireframe, 3 for space fill.
	    // Ball and stick leaves the canvas default in place. The construct panel has no view menu,
	    // so viewChoice is null there.
	    if (viewChoice != null && viewChoice.getSelectedItem().equals("Wireframe"))
		    new_canv.viewMode = 2;
		    else if (viewChoice != null && viewChoice.getSelectedItem().equals("Space Fill"))
		    new_canv.viewMode = 3;
		
		canv = new_canv;
	    this.add("Center", canv);
	    this.validate();
	} // if

	((MoleculeCanvas3D)canv).setMolecule(mol);
	formulaPanel.setMolecule(mol);

	// The molecule selected in the menu is the molecule we've just set.
   	this.resetChoices();
	moleculeChoice.select(mol.name);

   	// Now fire the action event.
   	this.fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_FIRST, "setMolecule"));
   } // setMolecule(Molecule)

   /**
    * Returns the displayed molecule.
    */
   public Molecule getMolecule() {
   	if (canv == null) return null;
  	else return canv.molecule; 
   }

   /**
    * Sets the view mode of 'canv' to 'newMode'.
    */
    public void setViewMode(int newMode) {
	// Without a 3D canvas, including when canv is null, neither the canvas nor the menu changes.
	if (canv instanceof MoleculeCanvas3D) {
	    ((MoleculeCanvas3D)canv).setViewMode(newMode);
	    if (viewChoice != null) {
	    	// Mode 2 maps to wireframe, 1 to ball and stick, and every other value to space fill.
	    	viewChoice.select(newMode == 2 ? WIREFRAME
	    				   	  : newMode == 1 ? BALL_AND_STICK
	    					  : SPACE_FILL);
	    } // if
	} // if
    }

    /**
     * Returns a constant representing the view mode.
     */
    public int getViewMode() {
	// 0 means no 3D canvas is shown. The view menu itself only sets 1, 2 or 3.
	if (! (canv instanceof MoleculeCanvas3D))  return 0;
	else  return ((MoleculeCanvas3D)canv).viewMode;
    }

   /**
    * Updates the molecule drop-down menu to include all registered molecules.
    * Each molecule is represented by a String referred to in
    * the documentation as a molecule name.
    */
   public final void resetChoices() {
	   // The menu is hidden while it is emptied and refilled. The finally block shows it again
	   // even if the rebuild throws, so it is never left hidden.
	   boolean wasVisible = moleculeChoice.isVisible();
	   if (wasVisible)
	   		moleculeChoice.setVisible(false);
	   
	   try {
		   // Empty the list, start over.
		   moleculeChoice.removeAll();

		   // Create the "Choose Molecule" option.
		   moleculeChoice.addItem(CHOOSE_MOLECULE);
	   
		   // Create a separator.
		   moleculeChoice.addItem(SEPARATOR);
		   
		   // Create a 'Build new molecule' option.
		   moleculeChoice.addItem(BUILD_NEW_MOLECULE);
		   
		   // Create a 'Load from URL' option.
		   moleculeChoice.addItem(LOAD_FROM_URL);
		   
		   // Only applications may open files.
		   if (!(gui.container instanceof Applet))
		   		moleculeChoice.addItem(OPEN_FILE);
		   
		   // Create another separator.
		   moleculeChoice.addItem(SEPARATOR);
		   
		   // Add all registered molecules to the menu.
		   firstMoleculeIndex = moleculeChoice.getItemCount();
		   Vector list = gui.getAlphabeticalMoleculeList();
		   Enumeration e = list.elements();
		   while (e.hasMoreElements()) {
		   	moleculeChoice.addItem((String)e.nextElement());
		   } // while
	
		   // The "Choose Molecule" and separator rows stay only while no named molecule is shown.
		   // Once one is shown, the menu starts at "Build new molecule". firstMoleculeIndex is
		   // counted before these removals.
		   if (canv == null || canv.molecule == null || canv.molecule.name == null) {
		   	// Select the "Choose Molecule" item.
		   	moleculeChoice.select(0);
		   } else {
		   	// Remove the 'Choose Molecule' and '-' lines.
		   	moleculeChoice.remove(1);
		   	// The second row is removed before the first. Removing row 0 first would shift the
		   	// separator into row 0, and the next call would then delete "Build new molecule"
		   	// instead.
		   	moleculeChoice.remove(0);
	
                     // Select the current molecule.
		     moleculeChoice.select(canv.molecule.name);
		   } // if
	   } finally {
		   if (wasVisible)
		   		moleculeChoice.setVisible(true);
	   }
   } // resetChoices

   /**
    * Adds a listener for action events on this MoleculeViewPanel.
    *
    * @param l The listener being added.
    */
   public void addActionListener(ActionListener l) {
		// AWTEventMulticaster handles a null chain, so the first add simply stores l.
		listener = AWTEventMulticaster.add(listener, l);
   } // addActionListener(ActionListener)

   /**
    * Removes an action event listener from this MoleculeViewPanel.
    */
   public void removeActionListener(ActionListener l) {
		listener = AWTEventMulticaster.remove(listener, l);
   } // removeActionListener

   /**
    * Fires an action event to each listener.
    */
   public void fireActionEvent(ActionEvent e) {
      if (listener != null)
         listener.actionPerformed(e);
   } // fireActionEvent

   /**
   * This method is responsible for handling requests to switch the
   * displayed molecule or the view mode.
   *
   * @param e The ItemEvent triggering this method call.
   */
  public void itemStateChanged(ItemEvent e) {
	 // The outer finally makes updateHelpText run after every early return and after any exception
	 // the inner catch logs, but not after a failed open, whose error text it would clear.
	 boolean openFailed = false;
	 try {

	 try {
		ItemSelectable itemSelectable = e.getItemSelectable();
		Object[] selectedObjects = itemSelectable.getSelectedObjects();
		String selected = (String)selectedObjects[0];
		int oldValue, newValue;
	
		if (itemSelectable == moleculeChoice) {
			if (selected == null) {
			   // Nothing is selected; there is nothing to do.
			   return;
			} // if

			if (selected.equals(LOAD_FROM_URL)) {
				// The load happens later, in the frame's listener, and this method returns as soon
				// as the frame is shown. A missing or malformed address reports -300, a
				// SecurityException reports -301, and any other failure is only printed.
				LoadFromURLFrame frame = new LoadFromURLFrame(this, gui.context);
				frame.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							Molecule mol = new Molecule(gui.context);
							mol.load(e.getActionCommand());
							LoadFromURLFrame.addToRecentlyUsed(e.getActionCommand());
							gui.registerMolecule(mol);
							moleculeChoice.select(mol.name);
							setMolecule(mol);
							// A load made from the construct panel also switches the GUI to
							// construct mode.
							if (MoleculeViewPanel.this == gui.getConstructPanel())
								gui.switchToMode("construct");
						} catch (FileNotFoundException   // Not found
								 | MalformedURLException e1)  {
							gui.setExceptionalCondition(HelpTextDaemon.FILE_NOT_FOUND, e.getActionCommand());
						} catch (SecurityException e1) {  // Same origin rule
						   gui.setExceptionalCondition(HelpTextDaemon.SECURITY_EXCEPTION_LOADING_MOLECULE, e.getActionCommand());
						} catch (Exception ex) {
							ex.printStackTrace();
						} // try
					} // actionPerformed
				} // new ActionListener()
				); // frame.addActionListener
				frame.show();
				return;
			} // if
	
			if (selected.equals(OPEN_FILE)) {
				FileDialog open = null;
				try {
					open = new FileDialog(gui.getParentFrame(), "Open from file", java.awt.FileDialog.LOAD);
					open.setFilenameFilter(new FilenameFilter() {
						public boolean accept(File dir, String name) {
							// The suffix check is case-sensitive, so files ending in ".ALC" are
							// not listed.
							return name.endsWith(".alc");
						} // accept
					} // new FilenameFilter
					); // setFilenameFilter
					open.setVisible(true);

					String filename = open.getFile();
					// getFile returns null when the dialog is cancelled. Because a LOAD dialog is
					// modal, setVisible blocks until the user closes it.
					if (filename == null || filename.equals("")) return;

					Molecule mol = new Molecule(gui.context);
					mol.load(open.getDirectory() + filename);
					gui.registerMolecule(mol);
					setMolecule(mol);
				} // try
				 catch (FileNotFoundException  // Not found
						 | MalformedURLException  e2)  {
				   gui.setExceptionalCondition(HelpTextDaemon.FILE_NOT_FOUND, open.getFile()); openFailed = true;
				} catch (SecurityException e2) {  // Same origin rule
				   gui.setExceptionalCondition(HelpTextDaemon.SECURITY_EXCEPTION_LOADING_MOLECULE, open.getFile()); openFailed = true;
				} catch (Throwable th) {
					java.lang.System.err.println("jalriRel.gui.canv.MoleculeViewPanel: An error occurred when loading the file.");
					th.printStackTrace();
				} // try
				return;
			} // if

			if (selected.equals(BUILD_NEW_MOLECULE)) {
				String mode = gui.getCurrentMode();
				if (!mode.equals("construct"))
					gui.switchToMode("construct");

				// The prompt always targets the construct panel, even when the request came from
				// the visualization panel.
				newMolPrompt.create(gui, gui.getConstructPanel());
				return;
			} // if

			Hashtable moleculeList = gui.context.getMoleculeList();
			Object mol = moleculeList.get(selected);
			if (mol instanceof Molecule) {
				// The undo entry records the molecule currently shown, so getMolecule must be read
				// before setMolecule replaces it.
				gui.actionStack.push(new jalriRel.util.undo.UndoableAction("panel-setMolecule", gui, this, this.getMolecule(), mol));
				setMolecule((Molecule)mol);
				return;
			} // if

			// If none of the above work, select the molecule being constructed.
			Molecule constructed = gui.getMoleculeBeingConstructed();
			if (constructed != null) {
				moleculeChoice.select(constructed.name);
				return;
			} // if
			moleculeChoice.select(0);
			return;
		} // if the selected item belongs to our molecule menu...

		// If the selected item belongs to the view menu...
		else if (itemSelectable == viewChoice) {
			if (canv instanceof MoleculeCanvas3D) {
				// The old mode is read before setViewMode so that the undo entry holds both
				// values. For example, a switch from ball and stick to space fill records 1 and 3.
				oldValue = ((MoleculeCanvas3D)canv).viewMode;
				newValue = 1;
				if (selected.equals(WIREFRAME)) newValue = 2;
				else if (selected.equals(SPACE_FILL)) newValue = 3;
				((MoleculeCanvas3D)canv).setViewMode(newValue);

				// Sub-mode names are tracked only in visualize mode.
				if (gui.getCurrentMode().equals("visualize")) {
				switch (newValue) {
					case 1:  gui.currentSubMode = "ball and stick";  break;
					case 2:  gui.currentSubMode = "wireframe";  break;
					case 3:  gui.currentSubMode = "spacefill";  break;

					default :  break;
				} // switch

				gui.updateHelpText();
				} // if
				gui.actionStack.push(new jalriRel.util.undo.UndoableAction("panel-setViewMode", gui, this,
														 new Integer(oldValue), new Integer(newValue)));
				canv.repaint();
			} // if canv
			return;
		} // if viewChoice
	} catch (Exception exc) {
		java.lang.System.err.println("Caught exception in MoleculeViewPanel.itemStateChanged: "+exc);
		exc.printStackTrace();
	} // try
	 } finally {
	 if (!openFailed) gui.updateHelpText();
	 }
  } // itemStateChanged()
} // MoleculeViewPanel
