/*
 * Builds and drives the main AWT interface: a west column of mode buttons over a card panel of
 * sub-mode buttons, a north help label fed by a HelpTextDaemon, and a central card panel that
 * switches between splash, construct, visualize and analyze views. actionPerformed routes button
 * and menu events to the *_Action methods, which set currentMode and currentSubMode, call
 * switchToMode to swap cards and colours, and end in updateHelpText, which also refreshes the
 * menus. Molecules live in the context's name-keyed table plus a sorted name Vector, both filled
 * by registerMolecule. Mode changes are pushed as UndoableActions onto actionStack, and undo and
 * redo replay them through undoImpl.
 */
package jalriRel.gui;

import Spreadsheet.IWCell;
import Spreadsheet.RowVectorSpreadsheet;

import jalriRel.awt.StatusBar;
import jalriRel.awt.UnshrinkablePanel;
import jalriRel.awt.WrappingLabel;
import jalriRel.computation.ComputationalEngine;
import jalriRel.data.Molecule;
import jalriRel.data.MoleculePartList;
import jalriRel.data.SpaceFillProducer;
import jalriRel.jalriRelContext;
import jalriRel.gui.canv.MoleculeCanvas;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.canv.MoleculeViewPanel;
import jalriRel.gui.mk.ModelKit;
import jalriRel.gui.ss.PropertyCell;
import jalriRel.gui.ss.jalriRelSSScroll;
import jalriRel.util.AWTUtils;
import jalriRel.util.SystemUtils;
import jalriRel.util.VMBenchmark;
import jalriRel.util.undo.ActionStack;
import jalriRel.util.undo.UndoableAction;
import jalriRel.util.undo.Undoer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.shape.HorizontalLine;
import symantec.itools.awt.shape.VerticalLine;

// Encapsulates the jalriRel GUI.
public final class jalriRelGUI
implements ActionListener, ComponentListener, Undoer
{
  /**
   * Root container for every component; when it is a Frame, installMenuBar gives it a menu bar and
   * the menu branch of actionPerformed casts it back to Frame.
   */
  public transient Container container           = null;
  public transient jalriRelContext context          = null;
  public Font                 promptFont         = new Font("Helvetica", Font.BOLD, 11);
  public Font                 buttonFont         = new Font("Dialog",    Font.PLAIN, 11);
  public Font                 userFont           = new Font("Dialog",    Font.PLAIN, 11);

  /**
   * Compared with equals throughout: "splash" after construction, then "construct", "visualize" or
   * "analyze" as set by switchToMode; getMoleculeBeingConstructed returns null unless it is
   * "construct".
   */
  protected String currentMode                   = "";
  /**
   * Read by the help text daemon and by highlightSubMode callers; set by every button action, e.g.
   * "atoms", "pickMolecules", "spreadsheet" or "layout".
   */
  public String currentSubMode                = "";
  /**
   * Undo history; mode changes push actions that target this object, registerMolecule flushes it,
   * and updateMenus reads canUndo and canRedo from it to enable and relabel Undo and Redo.
   */
  public ActionStack actionStack              = new ActionStack();

  public HelpTextDaemon helpText;
  /**
   * Molecule names kept in String.compareTo order by the insertion loop in registerMolecule;
   * getAlphabeticalMoleculeList hands out a clone so callers cannot disturb the order.
   */
  protected Vector alphaMoleculeList          = new Vector();

  /**
   * The card names passed to show must match the names given to add in installGUI: buttonCards
   * switches the sub-mode button panels, panelCards the main view cards and analyzeCards the steps
   * of the analyze flow.
   */
  protected CardLayout buttonCards            = new CardLayout(0,0);
  protected CardLayout panelCards             = new CardLayout(0,0);
  protected CardLayout analyzeCards           = new CardLayout(0,0);
  /**
   * Rows and columns are rewritten by setNumberOfViews: 1x1, 1x2 or 2x2.
   */
  protected GridLayout fourViewsLayout        = new GridLayout(2,2,0,0);

  /**
   * Non-null only while the constructor runs; every increment in installGUI is guarded by a null
   * check so a GUI built without a bar still works.
   */
  public StatusBar statusBar                 = null;
  protected PopupMenu debuggingPopup         = null;

  transient MoleculeViewPanel constructPanel;
  /**
   * Four visualize panels indexed 0 to 3; the public methods take panel numbers 1 to 4 and
   * subtract one, so 0 or 5 throws ArrayIndexOutOfBoundsException.
   */
  transient MoleculeViewPanel[] molViewPanel = new MoleculeViewPanel[4];

  protected transient int numViews           = 1;
  public transient ModelKit modelKit;

  public static final boolean hasNonSkewingRotate = false;
  public static final boolean hasZoomButtons = false;
  public static final boolean hasMenus = false;

  /**
   * Analyze-mode grid: column 0 holds molecule panels, row 0 holds header cells whose data is a
   * Choice naming a property, and the remaining cells are PropertyCells; showSpreadsheet relies on
   * this arrangement.
   */
  private transient RowVectorSpreadsheet ssStorage     = null;
  private transient jalriRelSSScroll        ssScroller    = null;

  transient  Button constructButton;
  transient  Button visualizeButton;
  transient  Button analyzeButton;
  transient  Panel westPanel;
  transient  Panel northwestPanel;
  transient  HorizontalLine horizontalLine1;
  transient  Panel modeCardPanel;
  transient  Panel emptyModePanel;
  transient  Panel constructButtonPanel;
  transient  Panel visualizeButtonPanel;
  transient  Panel analyzeButtonPanel;
  transient  VerticalLine verticalLine1;
  transient  BorderPanel northPanel;
  transient  WrappingLabel helpLabel;
  transient  Panel centerPanel;
  transient  BorderPanel viewPanel;
  transient  Panel fourViewsPanel;
  transient  Panel centerEastPanel;
  transient  Panel analyzePanel;
  transient  CheckboxGroup selectGROUP;
  transient  Button selectOK;
  transient  Panel pickPanel;
  transient  Button pickGO;
  /**
   * One checkbox per registered molecule, labelled with its name; built by createPickScroller and
   * released by pickGOButton_Action.
   */
  transient  Checkbox[] pickCheckboxes;

  /**
   * Order matters: property names and the VM benchmark come first, installGUI then builds every
   * component and loads the sample molecules, and only after that is the progress bar released and
   * the menus updated.
   */
  public jalriRelGUI (Container inWhere, StatusBar statusBar, jalriRelContext inContext) {
    // Load the computation engine's property names.
    ComputationalEngine.getPropertyNames();

    System.err.println("Creating the GUI...");

    this.statusBar = statusBar;
    if (statusBar != null) statusBar.setMaximum(22);

    container = inWhere;
    context   = inContext;

    // Matches the splash card that installGUI shows last, and keeps getMoleculeBeingConstructed
    // returning null until construct mode is entered.
    currentMode = "splash";

    // Benchmark the VM's speed
    // Make sure that the class is compiled already
    Compiler.compileClass(VMBenchmark.class);
    // The benchmark result is only logged to standard error here.
    System.err.println("VM benchmark: " + VMBenchmark.getSpeed());

    installGUI();

    // Progress reporting ends with construction, so nothing later advances the caller's bar.
    this.statusBar = null;
    // Gives Undo and Redo their initial labels and disables Save, since the mode is still
    // "splash".
    updateMenus();
  }

  /**
   * Start threads for this GUI.
   */
  public void startThreads() {
    // installGUI already creates a daemon, so this only takes effect after stopThreads has cleared
    // it.
    if (helpText == null) {
      helpText = new HelpTextDaemon(this, helpLabel);
    }
  }

  /**
   * Stop threads for this GUI.
   */
  public void stopThreads() {
    // stop is called, the current thread sleeps for 100 ms, and stop is called once more before
    // the reference is dropped; an interrupted sleep is ignored.
    if (helpText != null) {
      helpText.stop();
      try {
        Thread.currentThread().sleep(100);
      } catch (Exception e) {
        ;
      }
      helpText.stop();
      helpText = null;
    }
  }

  /**
   * Builds the whole component tree once: the west mode column, the north help label, the center
   * card panel with splash, construct, visualize and analyze cards, and the east model kit. The
   * view panels must exist before setNumberOfViews and before any molecule is registered, because
   * both paths call resetMoleculeChoices on all five panels. The computation engine is initialised
   * with the context before the sample molecules are loaded at the end.
   */
  protected void installGUI(){
    if (statusBar != null) statusBar.increment();
    Dimension containerSize = container.getSize();
    container.setLayout(new BorderLayout(0,0));
    container.setBackground(Color.lightGray);
    // westPanel has a null layout, so the setBounds calls on its children fix their pixel
    // positions and the "North" name given to add is ignored.
    westPanel = new Panel(null);
    westPanel.setBounds(0,60,74,380);
    westPanel.setBackground(Color.lightGray);
    container.add("West",westPanel);
    northwestPanel = new Panel(new FlowLayout(FlowLayout.CENTER,6,6));
    northwestPanel.setBounds(0,0,72,145);
    northwestPanel.setBackground(Color.lightGray);
    westPanel.add("North",northwestPanel);
    // All three mode buttons start with the same colour; switchToMode recolours them to mark the
    // active mode.
    northwestPanel.add(constructButton = createModeButton("Construct", new Color(8454143)));
    northwestPanel.add(visualizeButton = createModeButton("Visualize", new Color(8454143)));
    northwestPanel.add(analyzeButton   = createModeButton("Analyze", new Color(8454143)));
    if (statusBar != null) statusBar.increment();
    horizontalLine1 = new HorizontalLine();
    try {
      horizontalLine1.setBevelStyle(1);
    }
    catch (java.beans.PropertyVetoException e) {}
    horizontalLine1.setBounds(0,146,72,2);
    westPanel.add(horizontalLine1);
    modeCardPanel = new Panel(buttonCards);
    modeCardPanel.setBounds(0,150,72,224);
    modeCardPanel.setBackground(Color.lightGray);
    westPanel.add(modeCardPanel);
    if (statusBar != null) statusBar.increment();
    emptyModePanel = new Panel();
    emptyModePanel.setLayout(null);
    emptyModePanel.setBounds(0,0,72,224);
    modeCardPanel.add("noButtons",emptyModePanel);
    // No sub-mode buttons are shown until a mode is chosen.
    buttonCards.show(modeCardPanel,"noButtons");
    constructButtonPanel = new Panel(new FlowLayout(FlowLayout.CENTER,6,6));
    // The card layout takes over visibility once the panel is added as a card.
    constructButtonPanel.setVisible(false);
    constructButtonPanel.setBounds(0,0,72,224);
    modeCardPanel.add("constructButtons",constructButtonPanel);
    constructButtonPanel.add(createSubModeButton("Atoms"));
    constructButtonPanel.add(createSubModeButton("Fragments"));
    constructButtonPanel.add(createSubModeButton("Delete"));
    constructButtonPanel.add(createSubModeButton("Extras"));
    visualizeButtonPanel = new Panel();
    visualizeButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,6,6));
    visualizeButtonPanel.setVisible(false);
    visualizeButtonPanel.setBounds(0,0,72,224);
    modeCardPanel.add("visualizeButtons",visualizeButtonPanel);
    visualizeButtonPanel.add(createSubModeButton("Views"));
    if (statusBar != null) statusBar.increment();
    // Button panel for the analyze mode (currently empty).
    analyzeButtonPanel = new Panel();
    analyzeButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,6,6));
    analyzeButtonPanel.setVisible(false);
    analyzeButtonPanel.setBounds(0,0,72,224);
    modeCardPanel.add("analyzeButtons",analyzeButtonPanel);
    if (statusBar != null) statusBar.increment();
    if (statusBar != null) statusBar.increment();
    verticalLine1 = new VerticalLine();
    try {
      verticalLine1.setBevelStyle(1);
    }
    catch (java.beans.PropertyVetoException e) {}
    verticalLine1.setBounds(72,0,2,433);
    westPanel.add(verticalLine1);
    northPanel = new BorderPanel();
    try {
      northPanel.setBevelStyle(0);
    }
    catch (java.beans.PropertyVetoException e) {}
    northPanel.setLayout(new BorderLayout(0,0));
    northPanel.setBounds(0,0,600,60);
    northPanel.setBackground(Color.lightGray);
    container.add("North",northPanel);
    helpLabel = new WrappingLabel();
    helpLabel.setBounds(0,0,590,58);
    northPanel.add("Center",helpLabel);
    // Only the help label receives the Shift-click debugging popup.
    addDebuggingPopup(helpLabel);
    if (statusBar != null) statusBar.increment();
    centerPanel = new Panel();
    centerPanel.setLayout(new BorderLayout(0,0));
    centerPanel.setBounds(74,60,526,380);
    container.add("Center",centerPanel);
    viewPanel = new BorderPanel();
    try {
      viewPanel.setBevelStyle(3);
      viewPanel.setPadding(4,4,4,4);
      viewPanel.setIPadTop(2);
      viewPanel.setIPadBottom(2);
      viewPanel.setIPadSides(2);
    }
    catch (java.beans.PropertyVetoException e) {}
    viewPanel.setLayout(panelCards);
    viewPanel.setBounds(0,0,352,380);
    viewPanel.setBackground(Color.lightGray);
    centerPanel.add("Center",viewPanel);
    if (statusBar != null) statusBar.increment();
    // ------------------------------------
    Panel    splash = new Panel(new BorderLayout());
    viewPanel.add("splashCard", splash);

    SplashPanel sp = new SplashPanel();
    // The splash image is fetched through the context by a relative path.
    sp.setImage(context.retrieveImage("data/jalriRelSplash.jpg"));
    sp.setStyle(SplashPanel.IMAGE_CENTERED);
    splash.add("Center", sp);
    // The container is validated before the splash card is shown so the card has a laid-out size.
    container.validate();
    panelCards.show(viewPanel, "splashCard");
    // -------------------------------------
    if (statusBar != null) statusBar.increment();
    fourViewsPanel = new Panel();
    fourViewsPanel.setLayout(fourViewsLayout);
    fourViewsPanel.setBounds(0,0,569,338);
    fourViewsPanel.setBackground(Color.lightGray);
    viewPanel.add("visualizeCard",fourViewsPanel);
    // componentResized listens here to discard the space-fill buffers whenever the visualize panel
    // changes size.
    fourViewsPanel.addComponentListener(this);
    centerEastPanel = new Panel(new CardLayout(0,0));
    centerEastPanel.setBounds(372,0,194,380);
    centerPanel.add("East",centerEastPanel);
    if (statusBar != null) statusBar.increment();
    // Sizes follow the container's size read on entry; for a 600x440 container centerPanel gets
    // 519x380.
    northPanel.setSize(containerSize.width, northPanel.getSize().height);
    centerPanel.setSize(containerSize.width - 81, containerSize.height - 60);
    container.validate();
    if (statusBar != null) statusBar.increment();

    // Creating the daemon here means startThreads does nothing until stopThreads has run.
    helpText = new HelpTextDaemon(this, helpLabel);

    container.setFont(promptFont);
    westPanel.setFont(buttonFont);
    northwestPanel.setFont(buttonFont);
    helpLabel.setFont(promptFont);
    if (statusBar != null) statusBar.increment();

    // The model kit keeps a reference to this GUI; the construct panel forwards its action events
    // to it below.
    modelKit = new ModelKit(this);
    centerEastPanel.add("ModelKit", modelKit);
    if (statusBar != null) statusBar.increment();
    constructPanel = new MoleculeViewPanel( this, "Construct" , true );

    viewPanel.add("constructPanel", constructPanel);
    constructPanel.addActionListener(modelKit);

    molViewPanel[0] = new MoleculeViewPanel( this , "View 1", false );
    molViewPanel[1] = new MoleculeViewPanel( this , "View 2", false );
    molViewPanel[2] = new MoleculeViewPanel( this , "View 3", false );
    molViewPanel[3] = new MoleculeViewPanel( this , "View 4", false );
    // Create the molViewPanel objects, but there is no need to add them
    // here. It is done in the setNumberOfViews call to initialize
    // the displayed views.

    if (statusBar != null) statusBar.increment();
    // Adds molViewPanel[0] to the visualize card and refreshes the help text, which works because
    // the daemon already exists.
    setNumberOfViews(1);

    // The model kit starts hidden; showModelKit re-adds centerEastPanel in construct mode and
    // hideModelKit removes it again.
    centerPanel.remove( centerEastPanel );

    analyzePanel = new Panel(analyzeCards);
    viewPanel.add("analyzeCard",analyzePanel);



    // Installation of the panel to select whether to analyze some or all molecules.

    Panel selectPanel             =  new Panel (new GridBagLayout());
    Panel selectInterior          = new Panel( new BorderLayout(0,5) );
    selectPanel   .setBackground(Color.lightGray);

    // Prompt for the first analyze step; the radio group below decides which card
    // selectOKButton_Action shows next.
    WrappingLabel selectNORTH    = new WrappingLabel("Do you want to analyze just some of your molecules, or all of them at once?");
    selectNORTH   .setExpansion(10);
    selectNORTH   .setSize(300, 20);
    selectNORTH   .setFont(promptFont);

    Panel selectCENTER            = new Panel(new GridLayout(3,1));

    // createRadioButton selects whichever checkbox is made first in an empty group, so "Some
    // molecules" starts selected until "All molecules" is selected explicitly below.
    selectGROUP    = new CheckboxGroup();
    Checkbox some  = createRadioButton("Some molecules", selectGROUP);
    Checkbox all   = createRadioButton("All molecules", selectGROUP);
    selectCENTER  .add(some);
    selectCENTER  .add(all);
    all.setState(true);

    Panel selectEAST              = new Panel( new GridBagLayout() );
    selectOK      = new Button("Ok");
    selectOK.setFont(buttonFont);
    selectOK      .addActionListener(this);
    // The Ok button sits at the bottom of its cell, stretches horizontally and is padded by 22 by
    // 5 pixels.
    GridBagConstraints c          = new GridBagConstraints();
    c.anchor                      = GridBagConstraints.SOUTH;
    c.fill                        = GridBagConstraints.HORIZONTAL;
    c.weighty                     = 1;
    c.weightx                     = 1;
    c.ipadx                       = 22;
    c.ipady                       = 5;
    selectEAST.add(selectOK, c);

    // Empty canvas that keeps a 10-pixel margin on the west side of the prompt.
    Canvas selectWEST             = new Canvas();
    selectWEST                    . setSize(10, 50);

    selectInterior                . add( "North" ,   selectNORTH  );
    selectInterior                . add( "Center",   selectCENTER );
    selectInterior                . add( "East"  ,   selectEAST   );
    selectInterior                . add( "West"  ,   selectWEST   );

    // Default constraints centre the prompt block inside selectPanel at its preferred size.
    selectPanel                   . add( selectInterior , new GridBagConstraints());

    analyzePanel                  . add("selectHowMany", selectPanel);





    // Installation of the panel to let users pick which molecules to analyze.
    pickPanel     = new Panel(new BorderLayout(0,0));
    // Left empty here; createPickScroller fills it each time "Some molecules" is confirmed.
    analyzePanel  .add("pickMolecules", pickPanel);






    // Installation of the single-molecule, waiting and spreadsheet panels.
    Panel singlePanel             = new Panel(new BorderLayout(10,10));
    // The single-molecule card's three regions are created empty.
    Panel singleNORTH             = new Panel(new GridBagLayout()    );
    Panel singleCENTER            = new Panel(new BorderLayout(0,0)  );
    Panel singleEAST              = new Panel(new GridLayout(1,10)        );
    singlePanel                   . add( "North"  ,  singleNORTH  );
    singlePanel                   . add( "Center" ,  singleCENTER );
    singlePanel                   . add( "East"   ,  singleEAST   );
    analyzePanel                  . add( "singleMolecule",     singlePanel);

    Panel blankPanel              = new Panel(new GridBagLayout());
    // Card shown while the pick list or the spreadsheet is being built.
    Label blankPleaseWait         = new Label("Please wait...");
    blankPleaseWait.setFont(promptFont);
    blankPanel.add( blankPleaseWait, new GridBagConstraints() );
    analyzePanel                  . add("blank", blankPanel );

    Panel spreadsheetPanel        = new Panel(new BorderLayout(0,0));
    ssStorage                     = new RowVectorSpreadsheet();
    // The scroller shares ssStorage with showSpreadsheet and gets this GUI as its owner.
    ssScroller                    = new jalriRelSSScroll(ssStorage, this);
    spreadsheetPanel              . add("Center", ssScroller);
    analyzePanel                  . add("spreadsheetCard", spreadsheetPanel);

    if (statusBar != null) statusBar.increment();
    viewPanel     .validate();
    analyzePanel  .validate();
    singlePanel   .validate();
    container     .validate();
    // Resets all three card layouts to their starting cards after everything has been added.
    buttonCards   .show(modeCardPanel, "noButtons");
    panelCards    .show(viewPanel, "splashCard" );
    analyzeCards  .show(analyzePanel, "selectHowMany" );

    // Only a Frame container gets menus; installMenuBar returns at once otherwise.
    installMenuBar();
    if (statusBar != null) statusBar.increment();

    // Initialize the computation engine
    ComputationalEngine.initialize( context );
    // Loading registers each molecule, which resets every panel's choices, so it must run after
    // all view panels exist.
    loadMoleculesFromDirectory("samples/");
  }

  // ------------------------------------------------------------------
  /**
   * Creates a labeled button for selecting the mode (construct,
   * visualize, or analyze).
   */
  private java.awt.Button createModeButton(String label, Color c) {
    // The anonymous subclass reports its current size as its preferred size, so FlowLayout keeps
    // the 60x40 set below instead of fitting the label.
    java.awt.Button b = new java.awt.Button(label) {
      public Dimension getPreferredSize() {
        return getSize();
      }
    };
    b.setFont (buttonFont);
    b.setSize(60, 40);
    b .setBackground(c);
    b.addActionListener(this);
    return b;
  }

  // ------------------------------------------------------------------
  /**
   * Creates a labeled button for selecting a submode.
   */
  private java.awt.Button createSubModeButton(String label) {
    // Same preferred-size trick as the mode buttons, fixing sub-mode buttons at 60x32.
    java.awt.Button b = new java.awt.Button(label) {
      public Dimension getPreferredSize() {
        return getSize();
      }
    };
    b.setFont (buttonFont);
    b.setSize(60, 32);
    // This background is the unhighlighted colour that highlightSubMode0 restores to buttons that
    // are not selected.
    b .setBackground(new Color(13689040));
    b.addActionListener(this);
    return b;
  }

  // ------------------------------------------------------------------
  /**
   * Creates a labeled button for selecting an option.
   */
  private Checkbox createRadioButton(String label, CheckboxGroup group) {
    // The first checkbox added to an empty group is created selected and later ones unselected.
    Checkbox cb = new Checkbox(label, group, group.getSelectedCheckbox() == null);
    cb.setFont (buttonFont);
    cb.setSize(60, 24);
    cb.setBackground( container.getBackground() );
    return cb;
  }

  // ------------------------------------------------------------------

  /**
   * Install the menu items in the menu bar.
   */
  private void installMenuBar() {
  	// Applets or other non-Frame containers get no menu bar.
  	if (! (container instanceof Frame )) return;

  	MenuBar mb = new MenuBar();
  	Menu file  = new Menu("File", false);

  	file.add(createMenuItem("New molecule",       KeyEvent.VK_N, false, true));
  	file.add(createMenuItem("Save molecule as...",KeyEvent.VK_S, false, true));
  	// AWT draws a menu item labelled "-" as a separator.
  	file.add(createMenuItem("-",                  0,             false, false));
  	file.add(createMenuItem("Close",              KeyEvent.VK_W, false, true));
  	file.add(createMenuItem("Quit",               KeyEvent.VK_Q, false, true));
  	file.addActionListener(this);

  	Menu edit  = new Menu("Edit", false);
  	edit.add(createMenuItem("Undo",               KeyEvent.VK_Z, false, false));
  	edit.add(createMenuItem("Redo",               KeyEvent.VK_Z, true,  false));
  	edit.add(createMenuItem("-",                  0,             false, false));
          edit.add(createMenuItem("Cut",                KeyEvent.VK_X, false, false));
  	edit.add(createMenuItem("Copy",               KeyEvent.VK_C, false, false));
  	edit.add(createMenuItem("Paste",              KeyEvent.VK_V, false, false));
  	edit.add(createMenuItem("Clear",              0,             false, false));
  	edit.add(createMenuItem("Select All",         KeyEvent.VK_A, false, false));
  	edit.addActionListener(this);
  	// Edit starts disabled, but updateMenus enables any menu with at least one enabled item, so
  	// Edit becomes usable once Undo or Redo is possible.
  	edit.setEnabled(false);

  	mb.add(file);
  	mb.add(edit);

  	((Frame)container).setMenuBar(mb);
  }
  /**
   * A shortcut code of 0 means no shortcut; for example ("Redo", VK_Z, true, false) gives a
   * Shift+Z shortcut and a disabled item.
   */
  private final MenuItem createMenuItem(String s,
  					int shortcut,
  					boolean usesShift,
  					boolean enabled)
  {
  	MenuItem mi;
  	if (shortcut != 0)
  		mi = new MenuItem(s, new MenuShortcut(shortcut, usesShift));
  	else
  		mi = new MenuItem(s);
  	mi.addActionListener(this);
  	mi.setEnabled(enabled);
  	return mi;
  }
  /**
   * Walks every item of every menu by label. Undo and Redo alternate between their plain labels
   * and "Can't Undo"/"Can't Redo", so both forms are matched here; actionPerformed reacts only to
   * the plain labels. Save is enabled only while a construct-mode molecule exists. Any exception
   * is printed and swallowed, so a menu failure never interrupts the caller.
   */
  public void updateMenus() {
  	if (! (container instanceof Frame)) return;
  	try {
  		Frame f = (Frame) container;
  		MenuBar mb = f.getMenuBar();
  		if (mb == null) return;
  		int menus    = mb.getMenuCount();
  		for (int i = 0; i < menus; i++) {
  			Menu m = mb.getMenu(i);
  			int enabledItems = 0;
  			int items = m.getItemCount();
  			for (int j = 0; j < items; j++) {
  				MenuItem mi = m.getItem(j);
  				String text = mi.getLabel();
  				if (text == null) continue;

  				if (      text.equals("Undo") || text.equals("Can't Undo")) {
  					boolean enabled = actionStack.canUndo();
  					mi.setEnabled(enabled);
  					mi.setLabel(enabled? "Undo" : "Can't Undo");
  				} else if (text.equals("Redo") || text.equals("Can't Redo")) {
  					boolean enabled = actionStack.canRedo();
  					mi.setEnabled(enabled);
  					mi.setLabel(enabled? "Redo" : "Can't Redo");
  				} else if (text.equals("Save molecule as...")) {
  	      				mi.setEnabled(getMoleculeBeingConstructed() != null);
  	      			}
  	      			if (mi.isEnabled()) enabledItems++;
  		}
  		// A menu is enabled only if at least one of its items is; separators are disabled and
  		// never count.
  		m.setEnabled(enabledItems > 0);
  	} // for (i)
  	} catch (Exception e) {
  		System.err.println("Exception in udpateMenus(): " + e);
                  e.printStackTrace();
  	}
  }

  // ------------------------------------------------------------------
  /**
   * Adds a popup menu to the given component to allow debugging of
   * jalriRel.
   * Hold down the Shift key when clicking the right mouse button to
   * pop up this menu.
   */
  public void addDebuggingPopup(Component component) {
    // The popup and its listener are built only on the first call; later calls attach the existing
    // popup to the given component.
    if (debuggingPopup == null) {
      final String REPAINT    = "Repaint";
      final String GC_NOW     = "Garbage collect";
      final String MEMORY     = "Memory usage";

      final String GUI_STATE  = "GUI state";
      final String MOLECULE_LIST = "Molecule list";
      final String THREAD_DUMP   = "Thread dump";
      final String CLONE_MOLECULE= "Clone current molecule";
      final String CONNECTION_LIST = "Output connection list";

      final String INVALIDATE = "Invalidate container";

      // "-" entries become disabled separators in the loop below; every other label is also the
      // command the listener compares against.
      final String[] MENU_ITEMS = { REPAINT, "-", GC_NOW, MEMORY, GUI_STATE,
                                    MOLECULE_LIST, THREAD_DUMP, CLONE_MOLECULE,
                                    CONNECTION_LIST,
                                    INVALIDATE };

      ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String cmd = e.getActionCommand();

          System.out.println("");

          if (cmd.equals(REPAINT)) {
            System.out.println("container = " + container);
            System.out.println("container size = " + container.getSize());
            repaint();

          } else if (cmd.equals(CLONE_MOLECULE)) {
            // Cloning needs construct mode; the " clone" suffix avoids a name clash, but cloning
            // "water" twice yields "water clone" again and registerMolecule refuses the second
            // copy.
            Molecule mbc = getMoleculeBeingConstructed();
            if (mbc == null) return;
            Molecule nm = (Molecule) mbc.clone();
            nm.name = nm.name + " clone";
            registerMolecule(nm); // Add it to the global list

          } else if (cmd.equals(INVALIDATE)) {
            container.invalidate();
            container.validate();
            repaint();

          } else if (cmd.equals(CONNECTION_LIST)) {
            Molecule mbc = getMoleculeBeingConstructed();
            if (mbc == null) return;

            try {
              // Opened read-write in the working directory and positioned at its end, so each use
              // appends one line to earlier output.
              java.io.RandomAccessFile file =
                new java.io.RandomAccessFile("connectionlist.txt", "rw");
              file.seek(file.length()); // go to the end, to append
              file.writeBytes(mbc.name + " ---- " +
                              mbc.getConnectionList().toString() + "\n");
              file.close();

              System.out.println("Output appended to connectionlist.txt");

            } catch (java.io.IOException ioe) {
              ioe.printStackTrace();
            }

          } else if (cmd.equals(GC_NOW)) {
            Runtime rt = Runtime.getRuntime();
            rt.gc();
            rt.runFinalization();

          } else if (cmd.equals(MEMORY)) {
            Runtime rt = Runtime.getRuntime();
            rt.gc();
            rt.runFinalization();
            // Sizes are shown in whole kilobytes by integer division, e.g. 5,000,000 bytes prints
            // as 4882K.
            System.out.println("Free memory: " + (rt.freeMemory() / 1024) + "K");
            System.out.println("Total memory: " + (rt.totalMemory() / 1024) + "K");

          } else if (cmd.equals(GUI_STATE)) {
            System.out.println("currentMode = " + currentMode);
            System.out.println("currentSubMode = " + currentSubMode);

          } else if (cmd.equals(MOLECULE_LIST)) {
            displayMoleculeList();

          } else if (cmd.equals(THREAD_DUMP)) {
            SystemUtils.dumpThreads();
          }

          System.out.println("");
        }
      };

      // Now create the popup menu
      debuggingPopup = new PopupMenu();
      for (int i = 0; i < MENU_ITEMS.length; i++) {
        MenuItem mi = new MenuItem(MENU_ITEMS[i]);

        if (!MENU_ITEMS[i].equals("-"))
          mi.addActionListener(listener);
        else
          mi.setEnabled(false); // grey it out

        debuggingPopup.add(mi);
      }
    }

    // Debugging hack...
    component.add(debuggingPopup);
    component.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e){
        // The popup needs Shift held and either a platform popup trigger or the meta flag, which
        // AWT sets for the right mouse button.
        if ( (e.getID() == MouseEvent.MOUSE_PRESSED) &&
             e.isShiftDown() &&
             (e.isPopupTrigger() || e.isMetaDown())){
          debuggingPopup.show( (Component)e.getSource(), e.getX(), e.getY());
        }
      }
    }); // debugging hack
  }

  // ------------------------------------------------------------------
  /**
   * Displays the names of all molecules known by this GUI, using
   * STDERR.
   * @see Molecule
   */
  public void displayMoleculeList() {
    System.err.println("---start of molecule list---");
    // Enumerates the context's hashtable, so the order is the table's, not alphabetical.
    Enumeration e = context.getMoleculeList().elements();

    while (e.hasMoreElements())
      System.err.println(e.nextElement().toString());

    System.err.println("---end of molecule list---");
  }

  /**
   * Invokes repaint() on the main container. This forces a repaint
   * of ALL GUI components in this jalriRelGUI.
   */
  public final void repaint() {
    repaint(this.container);
  }

  /**
   * Repaints the given container.
   */
  public final void repaint(Container container) {
    container.repaint();
  }

  // Loads and registers every molecule file listed in molecule.lst
  // in the given directory.

  private void loadMoleculesFromDirectory(String relativePathToDirectory) {
    // Reads molecule.lst line by line while the reader reports ready; each line names a file in
    // the same directory, so with "samples/" a line "x.alc" opens "samples/x.alc". A file that
    // cannot be opened is skipped, and a file that fails to load is reported and the loop
    // continues. An error opening molecule.lst itself is caught by the outer handler.
    try {
    BufferedReader list = context.openReaderForFile(relativePathToDirectory + "molecule.lst");
    String filename;
    try {
      while (list.ready()) {
        System.out.println("loading file...");
        filename = list.readLine();
        BufferedReader inReader;
        try {
          inReader = context.openReaderForFile(relativePathToDirectory +filename);
        } catch (Exception e) {
          System.err.println("Failed to open reader (possible security violation): " + filename);
          continue;
        }
        try {
          Molecule mol = new Molecule(context);
          jalriRel.io.MoleculeFile.load(mol, filename, inReader);

          // Called for its effect before registration; the returned list is not used here.
          mol.getConnectionList();
          // Duplicate names are refused by registerMolecule, and each successful call flushes the
          // undo stack and resets every panel's choices.
          registerMolecule(mol);
        } catch (Exception e) {
          System.err.println("Couldn't find or read file: " + filename);
        }
        inReader.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Reached after an IOException in the loop as well, so the list reader is closed either way.
    list.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // ------------------------------------------------------------------

  /**
   * Returns the enclosing Frame, if any.
   */
  public Frame getParentFrame() {
    // Starts at the container itself, so a Frame container is returned directly; null means no
    // Frame encloses it.
    Container c = container;
    do {
      if (c instanceof Frame) return (Frame) c;
      c = c.getParent();
    } while (c != null);
    return null;
  }
  /**
   * Returns the enclosing Window, if any.
   */
  public Window getParentWindow() {
    Container c = container;
    do {
      if (c instanceof Window) return (Window) c;
      c = c.getParent();
    } while (c != null);
    return null;
  }

  // ------------------------------------------------------------------
  /**
   * Update the on-screen text shown by the help text daemon.
   */
  public final void updateHelpText() {
    // Sets the pending condition back to 0 with no detail before updating, so any earlier
    // exceptional message is replaced by normal help text.
    updateMenus();
    if (helpText != null) { // just being defensive here
      helpText.setExceptionalCondition(0, null);
      helpText.update();
    }
  }
  // ------------------------------------------------------------------
  /**
   * Set an exceptional condition, which causes the helper to send
   * help text to the help label whenever the next update is called.
   * @param condition the type of exceptional condition
   * @see HelpText
   */
  public final void setExceptionalCondition(int condition, Object detail) {
    System.out.println("Exceptional condition: " + condition + ", " + detail);
    // resetMoleculeChoices ends in updateHelpText, which clears the condition, so the condition
    // must be set after it, as done below.
    resetMoleculeChoices();

    updateMenus();
    if (helpText != null) { // just being defensive here
      helpText.setExceptionalCondition(condition, detail);
      helpText.update();
    }
  }
  // ------------------------------------------------------------------

  private void chooseMoleculeForPanel( MoleculeViewPanel panel, String moleculeName) {
    // Names not in the context's table leave the panel unchanged.
    Object obj = context.getMoleculeList().get(moleculeName);
    if ((obj != null) && (obj instanceof Molecule)) {
      panel.setMolecule((Molecule) obj);
    }
  }

  private final void chooseViewForPanel( MoleculeViewPanel panel, String viewName) {
    // Case-insensitive: "ball" gives mode 1, "space" mode 3, and any other name mode 2.
    if (viewName.equalsIgnoreCase("ball")) {
      panel.setViewMode(1);
    }
    else if (viewName.equalsIgnoreCase("space")) {
      panel.setViewMode(3);
    }
    else panel.setViewMode(2);
  }


  private void showModelKit() {
    // The kit is reset every time, and centerEastPanel is added only when not already showing so
    // it is never added twice.
    modelKit.reset();
    if ( !isModelKitVisible() ) {
      centerPanel.add( "East", centerEastPanel );
      centerPanel.validate();
    }
  }

  private void hideModelKit() {
    // Removal is skipped when the kit is not showing; the kit is reset in either case.
    if ( isModelKitVisible() ) {
      centerPanel.remove( centerEastPanel );
      centerPanel.validate();
    }
    modelKit.reset();
  }

  /**
   * Tells whether the ModelKit is visible or not.
   */
  public final boolean isModelKitVisible() {
    // isShowing is also false while the window itself is not on screen, so this returns false
    // before the frame is displayed even if the panel is attached.
    return centerEastPanel.isShowing();
  }

  private final void setViewPanelTitle(String s, int view) {
    // View numbers 1 to 4 map to molViewPanel[view-1]; the label is set through the BorderPanel
    // type and a vetoed change is ignored.
    setViewPanelTitle( s, molViewPanel[ view-1 ]);
  }
  private final void setViewPanelTitle(String s, BorderPanel p) {
    try {
      p.setLabel(s);
    } catch (java.beans.PropertyVetoException e) {}
  }

  /**
   * Returns current mode this jalriRel GUI is in.
   */
  public final String getCurrentMode() {
    return currentMode;
  }
  /**
   * Returns current submode this jalriRel GUI is in.
   */
  public final String getCurrentSubMode() {
    return currentSubMode;
  }

  // ---------------------------------------------------------------------------
  /**
   * Returns the construction panel.
   */
  public MoleculeViewPanel getConstructPanel() {
    return constructPanel;
  }
  /**
   * Returns the molecule constructed in the current construct panel,
   * or null if no molecule has been constructed.
   * If the current mode is not construct( ... ) then the molecule in
   * the construct panel is ignored (and null is returned).
   */
  public Molecule getMoleculeBeingConstructed() {
      // Each link of the chain is null-checked, so any missing piece yields null rather than an
      // exception.
      if (!currentMode.equals("construct")) return null;
      MoleculeViewPanel mvp = constructPanel;
      if (mvp == null) return null;
      MoleculeCanvas canv = mvp.canv;
      if (canv == null) return null;
      return canv.molecule;
  }
  /**
   * Returns the molecule from one of the view panels.
   * The panel is numbered from 1 to 4.
   */
  public Molecule getMoleculeFromPanel( int panel ) {
    MoleculeViewPanel mvp;
    // panel is 1-based: panel 1 reads molViewPanel[0].
    mvp = molViewPanel[ panel-1 ];
    if (mvp == null) return null;
    MoleculeCanvas canvas = mvp.canv;
    if (canvas == null) return null;
    return canvas.molecule;
  }
  // ---------------------------------------------------------------------------










  // ------------------------------------------------------------------
  /**
   * Returns the number of views in view mode. This valus will be 1, 2,
   * or 4.
   */
  public int getNumberOfViews() {
    return numViews;
  }

  /**
   * Sets the number of views in view mode. This valus will be 1, 2,
   * or 4, and no changes will be made if the given value is invalid.
   */
  public void setNumberOfViews(int num) {
    // Panels are always re-added starting from molViewPanel[0], so going from 4 views to 2 keeps
    // views 1 and 2 with their molecules. An unsupported number is logged and returns before
    // numViews changes.
    if (fourViewsPanel.getComponentCount() > 0) fourViewsPanel.removeAll();
    if (num == 1) {
      fourViewsLayout.setRows(1);
      fourViewsLayout.setColumns(1);
    } else if (num == 2) {
      fourViewsLayout.setRows(1);
      fourViewsLayout.setColumns(2);
    } else if (num == 4) {
      fourViewsLayout.setRows(2);
      fourViewsLayout.setColumns(2);
    } else {
      System.err.println("jalriRel: setNumberOfViews: cannot set to " + num);
      return;
    }
    numViews = num;
    fourViewsPanel.add( molViewPanel[0]);
    if (num > 1) fourViewsPanel.add( molViewPanel[1]);
    if (num == 4) {
      fourViewsPanel.add( molViewPanel[2]);
      fourViewsPanel.add( molViewPanel[3]);
    }
    fourViewsPanel.validate();
    updateHelpText();
  }

  /**
   * Adds a molecule to the spreadsheet. The molecule is displayed in
   * a 3D canvas, and the molecule's name is displayed
   * below the canvas. Information about the molecule can be put in
   * the same row.
   * @param mol the molecule to display
   * @param row the row in the spreadsheet in which the molecule is
   * placed.
   */
  public void addMoleculeToSpreadsheet(Molecule mol, int row) {
    // Builds a panel for column 0: a 3D canvas at 125 percent with the molecule name below it. The
    // popup listener recovers the canvas as the popup's parent, so one listener serves any canvas;
    // "Larger" from 1.25 gives 1.5, and "Smaller" twice gives 0.75.
    MoleculeCanvas3D canvas = new MoleculeCanvas3D(context, mol);
    canvas.setPercent(1.25f);

    Panel panel = new Panel(new BorderLayout());
    panel.setBackground(new Color(210,210,210));
    panel.add("Center", canvas);
    Label label = new MoleculeNameLabel(mol);
    label.setFont(promptFont);
    panel.add("South", label);

    // Popup menu to enlarge or shrink the molecule.
    PopupMenu popup = new PopupMenu();
    popup.add("Larger");
    popup.add("Smaller");
    popup.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        MoleculeCanvas3D canv =
          (MoleculeCanvas3D) ((PopupMenu) e.getSource()).getParent();
        if (command.equals("Larger")) {
          canv.setPercent(canv.getPercent() + 0.25f);
        } else if (command.equals("Smaller")) {
          canv.setPercent(canv.getPercent() - 0.25f);
        }
      }
    });
    canvas.add(popup);
    // Now add this panel to the spreadsheet storage grid.
    ssStorage.setCell(panel, row, 0);
    ssStorage.setColWidth(0, 100);
    ssStorage.setRowHeight(row, 80);
  }

  // ------------------------------------------------------------------
  /**
   * Resets the list of molecule names in each view panel.
   */
  public void resetMoleculeChoices() {
      // All five panels must already exist; installGUI creates them before anything registers a
      // molecule.
      this.constructPanel.resetChoices();
      this.molViewPanel[0].resetChoices();
      this.molViewPanel[1].resetChoices();
      this.molViewPanel[2].resetChoices();
      this.molViewPanel[3].resetChoices();
      updateHelpText();
  }
  // ------------------------------------------------------------------

  /**
   * Responds to the mode and submode buttons, the analyze panel
   * buttons and the menu items.
   */
 public void actionPerformed(ActionEvent event) {
    // Buttons are matched by identity for the analyze controls, then by action command, which
    // defaults to the label; menu items are matched by label, so "Can't Undo" does nothing. Any
    // exception is logged, and the finally block always refreshes help text and menus.
    try {
  	String cmd = event.getActionCommand();
  	Object src = event.getSource();

  	if (src instanceof Button) {


      // ------------------------------------------------------------------
      // Start of section with events for Analyze panels
      // ------------------------------------------------------------------
      if ( src == selectOK ) {
        selectOKButton_Action();
      }
      else if ( src == pickGO ) {
        pickGOButton_Action();
      }
      // ------------------------------------------------------------------
      // End of section with events for Analyze panels
      // ------------------------------------------------------------------





    // ------------------------------------------------------------------------
    // Start of section which enables modes and forces execution of their action.
    // ------------------------------------------------------------------------
      else if (cmd.equals("Construct")) {
        constructButton_Action(event);
      }
      else if (cmd.equals("Visualize")) {
        visualizeButton_Action(event);
      }
      else if (cmd.equals("Analyze")) {
        analyzeButton_Action(event);
    // ------------------------------------
      }
      else if (cmd.equals("Atoms")) {
        atomsButton_Action(event);
      }
      else if (cmd.equals("Fragments")) {
        fragmentsButton_Action(event);
      }
      else if (cmd.equals("Delete")) {
        deleteButton_Action(event);
      }
      else if (cmd.equals("Extras")) {
        extrasButton_Action(event);
    // ------------------------------------
      }
      else if (cmd.equals("Views")) {
        layoutButton_Action(event);
      }
    } else if (src instanceof MenuItem) {
        MenuItem   menuItem  = (MenuItem) src;
        // Menu items with this listener come only from installMenuBar, which runs only for a
        // Frame, so the cast holds.
        Frame      frame     = (Frame) container;
        cmd = menuItem.getLabel();
        if (cmd.equals("Close") || cmd.equals("Quit")) {
          // The frame is disposed before the VM exits, for both Close and Quit.
          frame.dispose();
          System.exit(0);
        } else if (cmd.equals("Undo")) {
          actionStack.undoLastAction();
        } else if (cmd.equals("Redo")) {
          actionStack.redoLastAction();
        } else if (cmd.equals("New molecule")) {
          newMolPrompt.create(this, constructPanel);
        } else if (cmd.equals("Save molecule as...")) {
          // The dialog is modal; getFile returns null when the user cancels.
          FileDialog save = new FileDialog(getParentFrame(), "Save Alchemy file", FileDialog.SAVE);
  	  save.setFilenameFilter( jalriRel.io.MoleculeFile.getFilenameFilter());
          save.setVisible(true);
          String filename = save.getFile();
          if ((filename != null) && !filename.equals("")) {
            // Save is enabled only while this returns non-null, per updateMenus.
            Molecule mol = getMoleculeBeingConstructed();
            System.out.println("Saving '" + mol.name + "' in " +
                               save.getDirectory() + filename);
            java.io.FileOutputStream fos = new
              java.io.FileOutputStream(save.getDirectory() + filename);
            java.io.OutputStreamWriter osw = new
              java.io.OutputStreamWriter(fos);
            jalriRel.io.MoleculeFile.save(mol, save.getDirectory() + filename, osw);
          }
        }
      }
    } catch (Exception e) {
      System.err.println("Exception caught in jalriRelGUI.actionPerformed(): " + e);
      e.printStackTrace();
    } finally {

      updateHelpText();
    }
  }

  /**
   * Only resizes of the visualize panel discard the space-fill buffers; other components are
   * ignored.
   */
  public void componentResized(ComponentEvent e) {
     if (e.getSource() ==  fourViewsPanel) {
        SpaceFillProducer.destroyBuffers();
     }
  }
  public void componentMoved(ComponentEvent e) {}
  public void componentShown(ComponentEvent e) {}
  public void componentHidden(ComponentEvent e) {}

  /**
   * Selects a new mode for the GUI.
   * Modes are:
   * <ul>
   * <li> <code>construct</code>
   * <li> <code>visualize</code>
   * <li> <code>analyze</code>
   * </ul>
   */
  public void switchToMode( String newMode )  {
    // Each branch shows its button card and view card, recolours the mode buttons and view
    // background, and sets currentMode and currentSubMode. An unrecognised string changes nothing
    // except the final help update and revalidation.
    if (newMode.equals("construct")) {

      boolean buildNewMolecule = false;
      buttonCards.show( modeCardPanel, "constructButtons");
      constructPanel.setViewMode(1);
      // currentMode is set before getMoleculeBeingConstructed is called, since that method returns
      // null outside construct mode.
      currentMode = "construct";

      // Give the model kit a mode matching the molecule: none when a new
      // molecule has to be built, Atoms for an incomplete molecule and
      // Extras for a complete one.
      if (getMoleculeBeingConstructed() == null) {
        modelKit.setMode(ModelKit.NONE);
        buildNewMolecule = true;
      }
      else if (!getMoleculeBeingConstructed().isComplete()) {
        modelKit.setMode(ModelKit.ATOMS_NOTHING_SELECTED);
      }
      else modelKit.setMode(ModelKit.EXTRAS);

      showModelKit();

      panelCards.show( viewPanel, "constructPanel" );
      constructButton.setBackground(new Color(16748688));
      visualizeButton.setBackground(new Color(8454143));
      analyzeButton.setBackground(new Color(8454143));
      try {
        viewPanel.setBevelStyle( 3 );
      } catch (java.beans.PropertyVetoException e) {}
      viewPanel.setBackground(new Color(14520464));
      viewPanel.repaint();
      northwestPanel.setBackground(new Color(14520464));
      northwestPanel.repaint();

      currentMode = "construct";
      // A new or complete molecule gives sub-mode "extras"; an incomplete one gives "atoms".
      if (buildNewMolecule || (modelKit.mode != ModelKit.ATOMS_NOTHING_SELECTED))
        currentSubMode = "extras";
      else currentSubMode = "atoms";

      // The new-molecule prompt opens only after the construct card and model kit are showing.
      if (buildNewMolecule) newMolPrompt.create(this, getConstructPanel());
    }

    else if (newMode.equals("visualize")) {
      buttonCards.show( modeCardPanel, "visualizeButtons");
      hideModelKit();
      panelCards.show( viewPanel, "visualizeCard" );
      constructButton.setBackground(new Color(8454143));
      visualizeButton.setBackground(new Color(11579647));
      analyzeButton.setBackground(new Color(8454143));
      try {
        viewPanel.setBevelStyle( 3 );
      } catch (java.beans.PropertyVetoException e) {}
      viewPanel.setBackground(new Color(10526928));
      viewPanel.repaint();
      northwestPanel.setBackground(new Color(10526928));
      northwestPanel.repaint();
      // If the first view has no molecule but the construct panel does,
      // show the constructed molecule in the first view.
      if (molViewPanel[0].getMolecule() == null && constructPanel.getMolecule() != null)
        molViewPanel[0].setMolecule(constructPanel.getMolecule());

      currentMode = "visualize";
      currentSubMode = "";
    }

    else if (newMode.equals("analyze")) {
      // Destroy the space-fill buffers
      SpaceFillProducer.destroyBuffers();

      buttonCards.show( modeCardPanel, "analyzeButtons");
      // Analyze always restarts at the how-many step, matching the sub-mode set below.
      analyzeCards.show( analyzePanel, "selectHowMany");
      hideModelKit();
      panelCards.show( viewPanel, "analyzeCard" );
      constructButton.setBackground(new Color(8454143));
      visualizeButton.setBackground(new Color(8454143));
      analyzeButton.setBackground(new Color(9494672));
      try {
        viewPanel.setBevelStyle( 2 );
      } catch (java.beans.PropertyVetoException e) {}
      viewPanel.setBackground(new Color(9494672));
      viewPanel.repaint();
      northwestPanel.setBackground(new Color(9494672));
      northwestPanel.repaint();

      currentMode = "analyze";
      currentSubMode = "selectHowMany";
    }
    updateHelpText();
    // Component 0 of modeCardPanel is emptyModePanel, the first card added in installGUI.
    modeCardPanel.getComponent(0).invalidate();
    modeCardPanel.getComponent(0).validate();
    northwestPanel.invalidate();
    northwestPanel.validate();
  }

  /**
   * Label matching is case-insensitive, so "atoms" highlights the "Atoms" button; every other
   * button under modeCardPanel returns to the plain sub-mode colour.
   */
  public synchronized void highlightSubMode(String subMode) {
    highlightSubMode0(subMode, modeCardPanel);
  }
  private void highlightSubMode0(String subMode, Container container) {
    // Recurses into nested containers so buttons inside each card panel are reached.
    Component[] comp = container.getComponents();
    synchronized (container.getTreeLock()) {
      int length = comp.length;
      for (int i = 0; i < length; i++) {
        if (comp[i] instanceof Button) {
          Button button = (Button) comp[i];
          String label = button.getLabel();
          if (label.equalsIgnoreCase(subMode)) {
            button.setBackground(new Color(14737472));
          } else {
            button.setBackground(new Color(13689040));
          }
        } else if (comp[i] instanceof Container) {
          highlightSubMode0(subMode, (Container) comp[i]);
        }
      }
    }
  }

  // ------------------------------------------------------------------------
  // Start of section which has action code for Analyze panels.
  // ------------------------------------------------------------------------
  final void selectOKButton_Action() {

    // The selected checkbox's label picks the next card; "All molecules" passes null to
    // showSpreadsheet, meaning every registered molecule.
    Checkbox  cb    = selectGROUP.getSelectedCheckbox();
    String    label = cb.getLabel();

    if ( label.equals("One molecule") ) {
      analyzeCards.show( analyzePanel, "singleMolecule" );
      analyzePanel.validate();
    }
    else if ( label.equals("Some molecules") ) {
      // The wait card is shown while the pick list is built, then replaced by the pick card.
      analyzeCards.show( analyzePanel, "blank" );
      analyzePanel.validate();
      createPickScroller();
      analyzeCards.show( analyzePanel, "pickMolecules" );
      analyzePanel.validate();
      currentSubMode = "pickMolecules";
      updateHelpText();
      // Paints the help label at once rather than waiting for a repaint.
      helpLabel.update( helpLabel.getGraphics() );
    }
    else if ( label.equals("All molecules") ) {
      analyzeCards.show( analyzePanel, "blank" );
      analyzePanel.validate();
      showSpreadsheet(null);
    }
  }

  /**
   * Creates the scrolling list of molecules to pick.
   */
  public void createPickScroller() {
    // Splits the molecules into two columns with the left one taking the odd extra: 5 molecules
    // give 3 left and 2 right, 1 gives 1 and 0. Rows stack through gridy RELATIVE with NORTHWEST
    // anchoring; the last checkbox of each column gets weighty 1 so spare height falls below it
    // and the lists stay at the top. Zero molecules build empty columns.
    pickPanel  .removeAll();
    pickPanel  .setLayout( new BorderLayout(0,0) );

    int height = container.getFontMetrics(buttonFont).getHeight() + 4;
    int totalItems = context.getMoleculeList().size();

    int leftItems  = totalItems / 2 + (totalItems & 1);
    int rightItems = totalItems / 2;

    pickCheckboxes                    = new Checkbox[ totalItems ];

    Panel interior                    = new Panel( new GridLayout(1,2) );
    interior                          . setBackground( Color.lightGray );
    Panel left                        = new Panel( new GridBagLayout() );
    Panel right                        = new Panel( new GridBagLayout() );
    left                              . setBackground( Color.lightGray );
    right                             . setBackground( Color.lightGray );
    interior.add( left );
    interior.add( right );
    GridBagConstraints constraints    = new GridBagConstraints();
    constraints    . anchor           = constraints.NORTHWEST;
    constraints    . fill             = constraints.HORIZONTAL;
    constraints    . weightx          = 1;
    constraints    . weighty          = 0;
    constraints    . gridx            = 0;
    constraints    . gridy            = GridBagConstraints.RELATIVE;
    constraints    . gridwidth        = 1;
    constraints    . gridheight       = leftItems;
    constraints    . insets           = new Insets( 0, 5, 0, 5);
    // One checkbox per molecule: first half in the left column, the rest in the right.
    int               item                = 0;
    Enumeration e = context.getMoleculeList().elements();
    while ( e.hasMoreElements() ) {
      Molecule mol = (Molecule) e.nextElement();
        Checkbox cb  =  new Checkbox(mol.name);
        cb           .  setFont(buttonFont);
        cb           .  setBackground(Color.lightGray);
        AWTUtils . autoSize( cb );
        pickCheckboxes[ item ] = cb;

        if ( item   <  leftItems-1 ) left  . add( cb, constraints );
        else {
          // After the last left item the constraints are switched to the right column's height and
          // reset to zero weight.
          if ( item == leftItems-1 ) {
            constraints.weighty = 1;
            left . add( cb, constraints );

            constraints.gridheight = rightItems;
            constraints.gridy = constraints.RELATIVE; // reset
            constraints.weighty = 0;
          } // item == leftItems - 1
          else {
            if ( item <  totalItems -1 ) right . add( cb, constraints );
            else {
              if ( item == totalItems -1 ) {
                constraints.weighty = 1;
                right . add( cb, constraints );
              }
            }
          }
        }
          item++;

        }
    Panel north = new Panel(new BorderLayout(5,5));
    north       . setBackground( Color.lightGray);
    Label choose = new Label("Select the molecules to analyze.", Label.CENTER);
    choose      . setFont(promptFont);
    north       . add( "Center", choose);

    // A new Go button is made each time, and actionPerformed compares against this latest
    // instance.
    pickGO = new Button("Go");
    pickGO.setFont(buttonFont);
    pickGO      . setBounds(5, 5, 60, 22);
    pickGO      . addActionListener(this);

    // The fixed 70x32 panel keeps the Go button from being squeezed by BorderLayout.
    Panel northeast = new UnshrinkablePanel();
    northeast   . setSize(70, 32);
    northeast   . add(pickGO);
    north       . add( "East", northeast);

    ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    scrollPane . add(interior);

    pickPanel . setBackground( Color.lightGray );
    pickPanel . add("Center", scrollPane);
    pickPanel . add("North", north);
    pickPanel . validate();
    // Lay out the scroll pane twice.
    scrollPane. doLayout();
    scrollPane. doLayout();

  }
       // Finds out which molecules checked, stores in vector, calls show spreadsheet.
  void pickGOButton_Action() {
    // Checked labels are looked up as molecule names in the context table; names no longer
    // registered are skipped. The result follows checkbox order, which is the table's enumeration
    // order.
    analyzeCards . show( analyzePanel, "blank" );
    analyzePanel . validate();

    java.util.Vector v = new Vector(context.getMoleculeList().size());
    for (int i = 0; i < pickCheckboxes.length; i++) {
      Checkbox cb = pickCheckboxes[i];
      if (cb.getState()) {
        // Now add this molecule to our list
	Object mol = context.getMoleculeList().get(cb.getLabel());
        if (mol != null) v.addElement(mol);
      }
    }
    pickCheckboxes = null; // allow garbage collection
    pickPanel.removeAll();
    showSpreadsheet(v);
  }

  /**
   * Shows the given list of molecules in a spreadsheet.
   * @param moleculesToInclude A vector of Alchemy <code>Molecule</code> objects.
   * If the given vector is <code>null</code>, then <i>all</i> molecules
   * are used.
   */
  public void showSpreadsheet(Vector moleculesToInclude){
    // With null, the sorted names are replaced in place by their Molecule objects from the context
    // table.
    if (moleculesToInclude == null) {
      Hashtable moleculeList = context.getMoleculeList();
      moleculesToInclude = getAlphabeticalMoleculeList();
      int len = moleculesToInclude.size();
      for (int i=0;  i<len; i++)
        moleculesToInclude.setElementAt( moleculeList.get(
          moleculesToInclude.elementAt(i)), i);
    }

    // Row 0 holds the property headers, so molecule i goes to row i+1.
    int row = 1;
    for (int len = moleculesToInclude.size(); row <= len; row++) {
      Molecule mol = (Molecule) moleculesToInclude.elementAt(row-1);
      IWCell cell = ssStorage.getCell(row, 0);
      boolean sameAsBefore = false;

      // See if we have a cache of molecule canvases in this spreadsheet
      if (cell != null) {
        Container p = (Container) cell.getData();
        for (int c = 0, count = p.getComponentCount();c < count;c++) {
          Component component = p.getComponent(c);
          if (component instanceof MoleculeCanvas3D) {
            MoleculeCanvas3D canvas = (MoleculeCanvas3D) component;
            if (canvas.getMolecule() == mol) {
              sameAsBefore = true;
              break;
            } else {
              canvas.setMolecule(mol);
              canvas.repaint(); // to make sure...
            }
          } else if (component instanceof MoleculeNameLabel) {
            ((MoleculeNameLabel) component).setMolecule( mol );
          } else if (component instanceof FormulaPanel) {
            ((FormulaPanel) component).setMolecule( mol );
          }
        }
      } else {
        addMoleculeToSpreadsheet( mol, row );
      }
      if (!sameAsBefore) {
        // Now set up the other columns of this row
        for (int col = 1; col < ssStorage.size().width - 1; col++) {
          IWCell pcell = ssStorage.getCell(row, col);
          if (pcell instanceof PropertyCell) {
            ((PropertyCell) pcell).setMolecule( mol );
          }
          else {
            // A missing cell gets a new PropertyCell for the property selected in the header
            // Choice; any exception, such as a header without a Choice, is swallowed and the cell
            // stays empty.
            try {
              // Property Cells handle their own refresh...
              IWCell  label  = ssStorage.getCell(0, col);
              Choice  choice = (Choice) label . getData();
              pcell          = new PropertyCell(mol, choice.getSelectedItem());
              ssStorage      . setCell(pcell, row, col);
            } catch (Exception e) {}
          }
        }
      }
    } // for (int row = 1; ...)

    // Now clean up and make sure there's nothing left over
    for(;row <= ssStorage.size().height;row++){
      ssStorage.setRowHeight(row, 36);
      for(int j = 0; j <= ssStorage.size().width; j++){
        if (ssStorage.getCell(row, j) != null)
          ssStorage.setCell( (IWCell) null, row, j);
      }
    }
    ssScroller.updateDisplay();
    // The spreadsheet card replaces the wait card only after the scroller has been refreshed.
    analyzeCards.show( analyzePanel, "spreadsheetCard" );
    currentSubMode = "spreadsheet";
    updateHelpText();
  }



  // ------------------------------------------------------------------------
  // End of section with action code for Analyze panels.
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // Start of section which has code to force action for construct mode.
  // ------------------------------------------------------------------------
  // The following methods allow other classes to return jalriRel to a known state.
  final void constructButton_Action(ActionEvent event) {
    // The previous and new modes are pushed before switching, so undo can switch back through the
    // "mode" branch of undoImpl.
    actionStack.push(new UndoableAction("mode", this, this,
                                        currentMode, "construct"));
    switchToMode("construct");
  }
  final void visualizeButton_Action(ActionEvent event) {
    actionStack.push(new UndoableAction("mode", this, this,
                                        currentMode, "visualize"));
    switchToMode("visualize");
  }
  final void analyzeButton_Action(ActionEvent event) {
    actionStack.push(new UndoableAction("mode", this, this,
                                        currentMode, "analyze"));
    switchToMode("analyze");
  }
  final void atomsButton_Action(ActionEvent event) {
    // Sub-mode buttons change modes directly and push nothing onto the undo stack.
    modelKit.setMode(ModelKit.ATOMS_NOTHING_SELECTED);
    showModelKit();
    currentMode = "construct";
    currentSubMode = "atoms";
    updateHelpText();
  }
  final void fragmentsButton_Action(ActionEvent event) {
    modelKit.setMode(ModelKit.FRAGMENTS_NOTHING_SELECTED);
    showModelKit();
    currentMode = "construct";
    currentSubMode = "fragments";
    updateHelpText();
  }
  final void deleteButton_Action(ActionEvent event) {
    modelKit.setMode(ModelKit.DELETE);
    showModelKit();
    currentMode = "construct";
    currentSubMode = "delete";
    updateHelpText();
  }
  final void extrasButton_Action(ActionEvent event) {
    modelKit.setMode(ModelKit.EXTRAS);
    showModelKit();
    currentMode = "construct";
    currentSubMode = "extras";
    updateHelpText();
  }
  // Start of section for layoutPrompt button action.
  final void layoutButton_Action(ActionEvent event) {
    // currentSubMode stays "layout" until the dialog window is closed, when the listener clears
    // it.
    layoutDialog layoutPrompt = new layoutDialog(this);
    layoutPrompt.setVisible(true);
    layoutPrompt.addWindowListener(new WindowAdapter() {
                                     public void windowClosed(WindowEvent e) {
      currentSubMode = "";
      updateHelpText();
    }
    });
    currentMode = "visualize";
    currentSubMode = "layout";
    updateHelpText();

  }

  // ==================================================================
  // Molecule registration
  // ==================================================================
  /**
   * Registers the given molecule by putting it in this GUI's list of
   * molecules.
   * @param molecule the molecule to register.
   * @see jalriRel.data.Molecule
   * @see jalriRel.gui.jalriRelGUI#unregisterMolecule
   */
  public final void registerMolecule(Molecule molecule) {
    // Duplicate names are refused. Insertion uses String.compareTo, which is case-sensitive: with
    // [Ethane, Water], "Methane" stops at Water and goes to index 1, and "acetone" sorts after
    // "Water". Every successful call flushes the undo stack, so actions recorded before the new
    // molecule cannot be undone.
    if (context.getMoleculeList().containsKey(molecule.name)) {
      System.err.println("jalriRelGUI.registerMolecule() failed -- there's already a molecule named " + molecule.name + " in the list");
      return;
    }

    context.getMoleculeList().put(molecule.name, molecule);
    int len = alphaMoleculeList.size();
    int i;
    for (i = 0; i < len; i++) {
      String walk = (String) alphaMoleculeList.elementAt(i);
      if (molecule.name.compareTo(walk) < 0) break;
    }
    alphaMoleculeList.insertElementAt(molecule.name, i);
    resetMoleculeChoices();

    // Flush the undo stack whenever a molecule is added.
    actionStack.flush();
  }

  /**
   * Unregisters the given molecule by removing it from this GUI's list
   * of molecules.
   * @param molecule the molecule to unregister.
   * @see jalriRel.gui.jalriRelGUI#registerMolecule
   */
  public final void unregisterMolecule(Molecule molecule) {
    System.err.println("Unregistering molecule " + molecule.name);
    // Removes the name from both the table and the sorted list.
    context.getMoleculeList().remove(molecule.name);
    alphaMoleculeList.removeElement(molecule.name);
  }

  /**
   * Returns a list (a Vector) of the alphanumerically-sorted
   * molecules. The contents of the list are molecule names, as
   * Strings.
   */
  public final Vector getAlphabeticalMoleculeList() {
    // A clone, so changes to the returned Vector, such as showSpreadsheet's replacements, leave
    // the stored list intact.
    return (Vector) alphaMoleculeList.clone();
  }

  // ==================================================================
  // Undo/redo stuff
  // ==================================================================
  /**
   * Returns true always -- a default implementation.
   * @see jalriRel.util.undo.UndoableAction#canUndo
   */
  public boolean canUndo(UndoableAction action) {
    return true;
  }
  /**
   * Returns true always -- a default implementation.
   * @see jalriRel.util.undo.UndoableAction#canRedo
   */
  public boolean canRedo(UndoableAction action) {
    return true;
  }
  /**
   * Undoes the effects of the given action.
   */
  public void undo(UndoableAction action) {
    // Undo and redo share undoImpl and differ only in passing the previous or the new state.
    undoImpl(action, action.previousState);
  }
  /**
   * Redoes the effects of the given action.
   */
  public void redo(UndoableAction action) {
    undoImpl(action, action.newState);
  }
  /**
   * Dispatches on the action's name: "layout" carries an Integer view count, "construct-" actions
   * carry a Molecule container and a MoleculePartList state, "panel-" actions carry a view panel,
   * and "mode" carries a mode string. Each branch first switches to the mode the action belongs
   * to.
   */
  private void undoImpl(UndoableAction action, Object state) {
    if        (action.name.equals("layout")) {
      if (!this.currentMode.equals("visualize"))
        this.switchToMode("visualize");
      this.setNumberOfViews(((Integer) state).intValue());
    } else if (action.name.startsWith("construct-")) {
      if (!this.currentMode.equals("construct"))
        this.switchToMode("construct");
      Molecule mol = (Molecule) action.container;
      if (this.constructPanel.getMolecule() != mol)
        this.constructPanel.setMolecule(mol);
      // The stored part list is cloned, so later edits to the molecule leave the stack's state
      // intact for another undo or redo.
      mol.partlist = (MoleculePartList) ((MoleculePartList) state).clone();
      mol.fireStructureEvent();

    } else if (action.name.startsWith("panel-")) {
      MoleculeViewPanel panel = (MoleculeViewPanel) action.container;
      // The construct panel belongs to construct mode; every other panel belongs to visualize
      // mode.
      String desiredMode = (panel == this.constructPanel) ? "construct" : "visualize";
      if (!this.currentMode.equals(desiredMode)) {
        this.switchToMode(desiredMode);
      }

      if         (action.name.endsWith("setMolecule")) {
        panel.setMolecule((Molecule) state);
      } else if  (action.name.endsWith("setViewMode")) {
        panel.setViewMode(((Integer) state).intValue());
      }

    } else if (action.name.equals("mode")) {
      // No switch happens when the GUI is already in the recorded mode.
      if (!this.currentMode.equals(state)) {
        this.switchToMode((String) state);
      }

    }
    // Runs after every branch, so help text and menus reflect the replayed state.
    updateHelpText();
  }
}
