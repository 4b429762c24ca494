/*
 * Builds and drives the side panel of a molecule editor: a CardLayout of five cards (empty,
 * extras, atoms, fragments, delete) that setMode switches between. Clicks on element buttons reach
 * atomSelected through actionPerformed. atomSelected fills up to four hybrid slots for that
 * element. Clicks on those slots reach hybridSelected. Each of these records the choice in mode,
 * currentAtom and currentHybrid and then asks the GUI to refresh its help text. The extras card
 * renames the molecule under construction while keeping the GUI's name-keyed molecule list in
 * step, and it can fill in hydrogens. reset reloads name and formula from the GUI, clears the
 * button groups and empties the hybrid area.
 */
package jalriRel.gui.mk;

import jalriRel.awt.Button3DGroup;
import jalriRel.data.Atom;
import jalriRel.data.Fragment;
import jalriRel.data.Hybridization;
import jalriRel.data.Molecule;
import jalriRel.gui.FormulaPanel;
import jalriRel.gui.HelpTextDaemon;
import jalriRel.gui.canv.MoleculeViewPanel;
import jalriRel.gui.jalriRelGUI;
import jalriRel.util.AWTUtils;

import java.applet.AudioClip;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import symantec.itools.awt.BorderPanel;

/**
 * Acts as the ActionListener for its own buttons and name field, and for events whose source is
 * the molecule view; the public mode field tells other code which kind of edit the kit is set up
 * for.
 */
public final
class ModelKit extends Panel implements ActionListener
{
    // ___________________________________________________________________
    public static final int NONE                     = -1;
    /**
     * Mode values accepted by setMode and held in mode; each NOTHING_SELECTED value shows a card
     * with no choice made, and its partner means a choice has been made on that card.
     */
    public static final int EXTRAS                   = 0;

    public static final int ATOMS_NOTHING_SELECTED   = 1;
    public static final int ATOM_SELECTED            = 2;
    public static final int HYBRID_SELECTED          = 3;

    public static final int FRAGMENTS_NOTHING_SELECTED   = 4;
    public static final int FRAGMENT_SELECTED        = 5;

    public static final int DELETE                   = 6;

    /**
     * Starts as EXTRAS even though the constructor shows the empty card; setMode, atomSelected,
     * hybridSelected and fragmentSelected change it.
     */
    public int mode = EXTRAS;

    // ___________________________________________________________________
    protected jalriRelGUI gui;

    protected int panel;

    /**
     * Element type of the last element or hybrid chosen; selectHybrid compares it with the
     * hybrid's type to decide whether the element button must be marked first, and reset leaves it
     * unchanged.
     */
    private int currentAtom;

    /**
     * Null until a hybrid is chosen and set back to null by atomSelected, so getCurrentHybrid
     * returns null while only an element is picked.
     */
    private Hybridization currentHybrid;


    // ___________________________________________________________________
    private AudioClip clickSound;

    private Panel      extrasPanel;
    private TextField  moleculeName;
    private FormulaPanel    formulaPanel;
    private Button     fillHydrogens;

    private Panel      atomsPanel;
    private Panel      elementsPanel;
    private Panel      hybridsPanel;
    private Label      elementNameLabel;

    private FragmentsPanel fragmentsPanel;

    private Panel      deletePanel;

    /**
     * Cards are looked up by the names none, extras, atoms, fragments and delete.
     */
    private CardLayout layout;

    private Button3DGroup atomsGroup;
    private Button3DGroup hybridsGroup;

    /**
     * Slot i holds the panel wrapping hybridButton[i] and its label; atomSelected adds or removes
     * these panels so that exactly as many slots show as the element has hybrids, which means no
     * element may have more than four.
     */
    private Panel[] hybridButtonPanel = new Panel[4];
    private HybridButton[] hybridButton = new HybridButton[4];

    
    // ___________________________________________________________________
    protected int panelWidth = 215;
    


    // ___________________________________________________________________
    public
    ModelKit(jalriRelGUI inGui)
    {
        this.gui = inGui;


        // Loaded once here; playClick tolerates a null clip, so a missing sound file only silences
        // the clicks.
        clickSound = gui.context.retrieveAudioClip("data/Click.au");

        // Each construction stage advances the startup status bar when one exists, six steps in
        // all.
        if (gui.statusBar != null)
            gui.statusBar.increment();


        // Zero gaps, so every card fills the whole panel.
        layout = new CardLayout(0, 0);

        setLayout(layout);
        setBackground(Color.lightGray);
        setSize(panelWidth, 430);



        // empty card shown when no mode is active
        {
            // A null-layout panel with no children, shown for mode NONE and right after
            // construction.
            Panel p = new Panel(null);
            add(p, "none");
        }



        extrasPanel = new Panel(null);
        extrasPanel.setBounds(0, 0, panelWidth, 400);
        add(extrasPanel, "extras");

        final
        Label moleculeNameLabel =
            new Label("Name:", Label.LEFT);

        moleculeNameLabel.setFont(gui.promptFont);
        moleculeNameLabel.setBounds(10, 20, 40, 20);

        // autoSize fits the label to its text and returns the new width, and that width decides
        // where the field starts: with a 40-pixel label the field begins at x = 50 and is 215 - 20
        // - 40 = 155 wide, ending 10 pixels from the right edge.
        final
        int mnlWidth = AWTUtils.autoSize(moleculeNameLabel);

        extrasPanel.add(moleculeNameLabel);

        moleculeName = new TextField();
        moleculeName.setBackground(Color.white);
        moleculeName.setForeground(Color.black);
        moleculeName.setFont(gui.userFont);
        moleculeName.setBounds(10 + mnlWidth, 20, panelWidth - 20 - mnlWidth, 20);
        // Pressing Enter in the field sends an action event to actionPerformed, which performs the
        // rename.
        moleculeName.addActionListener(this);
        extrasPanel.add(moleculeName);

        final
        Label formulaLabel =
            new Label("Formula:", Label.LEFT);

        formulaLabel.setFont(gui.promptFont);
        formulaLabel.setBounds(10, 45, 40, 20);

        final
        int flWidth = AWTUtils.autoSize(formulaLabel);

        extrasPanel.add(formulaLabel);


        formulaPanel = new FormulaPanel();
        // Placed like the name field, from the formula label's measured width, and given the
        // formula panel's own minimum height.
        formulaPanel.setBounds(10 + flWidth, 45, panelWidth - 20 - flWidth, formulaPanel.getMinimumHeight());
        extrasPanel.add(formulaPanel);

        fillHydrogens = new Button("Fill in Hydrogens");
        fillHydrogens.setFont(gui.buttonFont);
        fillHydrogens.setLocation(20, 300);
        fillHydrogens.addActionListener(this);
        extrasPanel.add(fillHydrogens);
        // Sized after being added, from its text and font.
        AWTUtils.autoSize(fillHydrogens);

        extrasPanel.validate();
        validate();

        // The kit starts on the empty card until setMode picks another one.
        layout.show(this, "none");


        if (gui.statusBar != null)
            gui.statusBar.increment();


        atomsPanel = new Panel(null);
        atomsPanel.setBounds(0, 0, panelWidth, 400);
        add(atomsPanel, "atoms");

        // The element buttons occupy y 5 to 204, the element name label sits at y 206, and the
        // hybrid area runs from y 220 to 390, so the three stack without overlap inside the
        // 400-pixel card.
        elementsPanel = createElementsPanel();
        atomsPanel.add(elementsPanel);

        if (gui.statusBar != null)
            gui.statusBar.increment();

        elementNameLabel = new Label();
        elementNameLabel.setAlignment(Label.CENTER);
        elementNameLabel.setBounds(5,
                                   206,
                                   panelWidth - 10,
                                   16);

        elementNameLabel.setFont(new Font("SansSerif", Font.BOLD, 12));

        atomsPanel.add(elementNameLabel);


        hybridsPanel = createHybridsPanel();
        atomsPanel.add(hybridsPanel);

        atomsPanel.validate();


        if (gui.statusBar != null)
            gui.statusBar.increment();


        fragmentsPanel = new FragmentsPanel(this);

        add(fragmentsPanel, "fragments");
        

        if (gui.statusBar != null)
            gui.statusBar.increment();


        deletePanel = new Panel(null);
        deletePanel.setBounds(0, 0, panelWidth, 400);
        add(deletePanel, "delete");
        deletePanel.validate();


        if (gui.statusBar != null)
            gui.statusBar.increment();



        // Lays out the cards added after the earlier validate.
        validate();
    }


    // ___________________________________________________________________
    private
    Panel createElementsPanel()
    {
        BorderPanel p = new BorderPanel();

        // The catch swallows any exception from these setters; an exception thrown early skips
        // every later call, including the bounds and the null layout.
        try
        {
            p.setLabel("");
            p.setLabelColor(Color.black);
            p.setAlignStyle(Label.CENTER);
            p.setPaddingTop(0);
            p.setPaddingBottom(0);
            p.setPaddingLeft(0);
            p.setPaddingRight(0);
            p.setIPadTop(1);
            p.setIPadBottom(1);
            p.setIPadSides(1);
            p.setBorderColor(Color.black);
            p.setBevelStyle(0);
            p.setLayout(null);
            p.setBounds(5, 5, panelWidth - 10, 199);
            p.setBackground(Color.lightGray);
        }
        catch (Exception ex) {}


        atomsGroup = new Button3DGroup();

 
        // types and locations are parallel arrays: button i gets type types[i] at pixel position
        // locations[i] inside this panel, so both need the same length, eleven each.
        final
        int[] types = {  1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11 };

        final
        int[][] locations =
            { { 12, 10 }, { 47, 45 }, { 82, 45 }, { 117, 45 }, { 152, 45 },
              { 47, 80 }, { 82, 80 }, { 117, 80 }, { 152, 80 }, { 152, 114 }, { 152, 150 } };


        // ___________________________________________________________________
        for (int i = 0; i < types.length; i++)
        {
            AtomButton b = new AtomButton(types[i], locations[i]);
            p.add(b);
            atomsGroup.add(b);
            // Every element button reports to actionPerformed, which turns the click into
            // atomSelected.
            b.addActionListener(this);
        }


        // ___________________________________________________________________
        p.validate();
        return p;
    }


    // ___________________________________________________________________
    private
    Panel createHybridsPanel()
    {
        final
        Panel p = new Panel();


        final
        Font labelFont = new Font("SansSerif", Font.PLAIN, 10);


        // The gaps are 3 pixels across and 5 down. In the 205-pixel width, two 97-pixel slots fit
        // per row (3 + 97 + 3 + 97 + 3 = 203), and the 170-pixel height holds two rows (5 + 77 + 5
        // + 77 + 5 = 169), so all four slots fit.
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 5));
        p.setBounds(5, 220, panelWidth - 10, 170);
        p.setBackground(Color.lightGray);


        // All four slots are built once here and reused; atomSelected only swaps their
        // hybridizations and adds or removes their panels.
        hybridsGroup = new Button3DGroup();
        for (int i = 0; i < 4; i++)
        {
            Panel currentHybridPanel = new Panel(null);

            Label label = new Label();

            HybridButton b = new HybridButton(gui, label);

            currentHybridPanel.setBackground(Color.lightGray);
            currentHybridPanel.setSize(97, 77);

            // The 65 by 60 button sits 17 pixels from the slot's left edge, and the label is
            // placed just below it at y 64.
            b.setBounds(17, 3, 65, 60);
            b.addActionListener(this);
            hybridsGroup.add(b);

            label.setBounds(2, 64, 94, 13);
            label.setAlignment(Label.CENTER);
            label.setFont(labelFont);

            currentHybridPanel.add(b);
            currentHybridPanel.add(label);
            currentHybridPanel.validate();

            // Slots are stored but not added to p, so the hybrid area starts empty until an
            // element is chosen.
            hybridButtonPanel[i] = currentHybridPanel;
            hybridButton[i] = b;
        }


        // ___________________________________________________________________
        p.validate();
        return p;
    }
        

    // ___________________________________________________________________
    private
    void playClick()
    {
        // A null clip or any exception from play is ignored, so the selection that follows a click
        // always runs.
        try
        {
            if (clickSound != null)
                clickSound.play();
        }
        catch (Exception e) {}
    }


    // ___________________________________________________________________
    public
    void reset()
    {
        // The molecule under construction is read at call time, so name and formula follow
        // whichever molecule the GUI now holds; with no molecule the field is cleared and the
        // formula panel receives null.
        Molecule mol = gui.getMoleculeBeingConstructed();

        if (mol != null)
            moleculeName.setText(mol.name);
        else
            moleculeName.setText("");


        formulaPanel.setMolecule(mol);

        // Clears the button groups, while mode, currentAtom and currentHybrid keep their values.
        atomsGroup.reset();
        hybridsGroup.reset();

        if (elementNameLabel != null)
            elementNameLabel.setText("");

        remove(hybridsPanel);
        // Removing all four slots empties the hybrid area; atomSelected adds back the ones the
        // next element needs.
        for (int i = 0; i < 4; i++)
            hybridsPanel.remove(hybridButtonPanel[i]);

        hybridsPanel.validate();

        fragmentsPanel.reset();

    } 


    // ___________________________________________________________________
    // *********************************************************************
    // Method: actionPerformed 
    // Called: when an event occurs 
    // Does  : does whatever the user wanted 
    // *********************************************************************
    public
    void actionPerformed(ActionEvent e)
    {
        // ___________________________________________________________________
        Object source = e.getSource();


        // ___________________________________________________________________
        if (source instanceof AtomButton)
        {
            // Element click: play the sound, then rebuild the hybrid slots for the button's type.
            playClick();

            AtomButton b = (AtomButton)source;
            atomSelected(b.getType());
        }
        else
            if (source instanceof HybridButton)
            {
                playClick();

                HybridButton b = (HybridButton)source;
                hybridSelected(b.getHybridization());
            }
            else
                if (source instanceof Button)
                {
                    // The hydrogen button is the only plain button handled; with no molecule under
                    // construction the press does nothing.
                    if (source == fillHydrogens)
                    {
                        Molecule mol = gui.getMoleculeBeingConstructed();

                        if (mol != null)
                            mol.fillHydrogens();
                    }
                }
                else if (source instanceof TextField)
                {
                    TextField field = (TextField)source;

                    final
                    String text = field.getText();

                    field.selectAll();

                    if (source == moleculeName)
                    {
                        Hashtable moleculeList = gui.context.getMoleculeList();
                        Molecule molecule = gui.getMoleculeBeingConstructed();
                        // With no molecule under construction there is nothing to rename.
                        if (molecule == null)
                            return;
                        String oldMoleculeName = molecule.name;

                        // Entering the current name again is not an error; only the help text is
                        // refreshed.
                        if (text.equals(oldMoleculeName))
                        {
                            gui.updateHelpText();
                            return;
                        }


                        // Names that are empty or a single dash are reported through the GUI, and
                        // the field goes back to the old name.
                        if (text.length() == 0 || text.equals("-"))
                        {
                            // empty or placeholder name
                            gui.setExceptionalCondition(HelpTextDaemon.EMPTY_MOLECULE_NAME, null);
                            field.setText(oldMoleculeName);
                        }
                        else
                        {
                            // Names are keys of the molecule list, so any name already in it is
                            // refused, reported together with that name, and the field restored.
                            if (moleculeList.get(text) != null)
                            {
                                // name already exists in MoleculeList
                                gui.setExceptionalCondition(HelpTextDaemon.MOLECULE_NAME_ALREADY_EXISTS, text);
                                field.setText(oldMoleculeName);
                            }
                            else
                            {
                                // The molecule list is keyed by name, so the molecule is
                                // unregistered under the old name and registered under the new
                                // one, which is known to be free; the GUI's sorted list follows.
                                gui.unregisterMolecule(molecule);
                                molecule.setName(text);
                                gui.registerMolecule(molecule);

                                gui.updateHelpText();
                            }
                        }

                        // Runs after both rejection and acceptance, so whichever name the field
                        // now holds ends up selected.
                        field.selectAll();
                    }
                }
                else if (source instanceof MoleculeViewPanel && isShowing())
                {
                    // Events from the molecule view count only while the kit is on screen; they
                    // refresh the name, formula and selections to match the current molecule.
                    reset();
                    gui.updateHelpText();
                }
    } 
    
    // ___________________________________________________________________
    public
    void selectAtom(int type)
    {
        // Shows the atoms card and marks the first element button whose type matches; with no
        // match nothing is marked, and this method does not itself set mode or currentAtom.
        layout.show(this, "atoms");

        Enumeration e = atomsGroup.elements();

        while (e.hasMoreElements())
        {
            AtomButton ab = (AtomButton)e.nextElement();


            if (ab.getType() == type)
            {
                ab.setValue(true);
                break;
            }
        }
    }


    // ___________________________________________________________________
    public
    void selectHybrid(Hybridization hybrid)
    {
        layout.show(this, "atoms");


        // The element button is marked first only when the kit's current element differs; hybrid
        // must not be null because its type is read here.
        if (currentAtom != hybrid.type)
            selectAtom(hybrid.type);


        // Every hybrid button whose hybridization equals the argument is marked, and the loop
        // continues past the first match.
        Enumeration e = hybridsGroup.elements();
        while (e.hasMoreElements())
        {
            HybridButton hb = (HybridButton)e.nextElement();
            if (hybrid.equals(hb.getHybridization()))
                hb.setValue(true);
        }
    }


    // ___________________________________________________________________
    public
    void selectFragment(Fragment fragment)
    {
    } 
        


    // ___________________________________________________________________
    protected
    void atomSelected(int type)
    {
        // Choosing an element drops any hybrid choice: mode becomes ATOM_SELECTED and
        // currentHybrid stays null until a hybrid button is pressed.
        mode = ATOM_SELECTED;
        currentAtom = type;
        currentHybrid = null;

        boolean selectAutomatically = false;

        // ______________________________________________________________
        if (elementNameLabel != null)
            elementNameLabel.setText(Atom.infoArray[type].name);


        // ______________________________________________________________
        hybridsGroup.reset();
    

        // ______________________________________________________________
        // update hybridization display panel
        // show all panels with hybrids of this atom
        // and remove all panels with hybrids not having this atom
        int i = 0;

        // Walks the element's hybrids in order, giving slot i the i-th one; afterwards i is the
        // hybrid count. For an element with two hybrids, slots 0 and 1 are filled and shown, and
        // the next loop clears and removes slots 2 and 3.
        for (Hybridization h = Hybridization.getFirstHybrid(type);
             h != null;
             h = Hybridization.getNextHybrid(h), i++)
        {
            hybridButton[i].setHybridization(h);

            // Only a slot not currently on screen is added.
            if (!hybridButtonPanel[i].isShowing())
                hybridsPanel.add(hybridButtonPanel[i]);
        }


        // a single hybrid is selected right away
        if (i == 1)
            selectAutomatically = true;


        // Clears and removes every slot after the last hybrid; for an element with no hybrids, all
        // four slots are removed.
        for ( ; i < hybridButtonPanel.length; )
        {
            hybridButton[i].setHybridization(null);
            hybridsPanel.remove(hybridButtonPanel[i++]);
        }
        

        // Revalidating after the adds and removes lets the FlowLayout repack the slots that
        // remain.
        hybridsPanel.validate();
        atomsPanel.validate();


        // With exactly one hybrid there is no choice to make, so its button is marked once layout
        // is done.
        if (selectAutomatically)
            hybridButton[0].setValue(true);


        // ______________________________________________________________
        gui.updateHelpText();
    } 


    // ___________________________________________________________________
    protected
    void hybridSelected(Hybridization h)
    {
        // currentAtom follows the hybrid's element, so a later selectHybrid for the same element
        // skips marking the element again.
        mode = HYBRID_SELECTED;
        currentAtom = h.type;
        currentHybrid = h;

        gui.updateHelpText();
    }


    // ___________________________________________________________________
    protected
    void fragmentSelected(Fragment fragment)
    {
        // Only the mode is recorded here; the fragment itself stays with the fragments panel,
        // which getCurrentFragment reads, and the argument is printed to standard error.
        mode = FRAGMENT_SELECTED;


        gui.updateHelpText();


        System.err.println("fragmentSelected: " + fragment);
    }


    // ___________________________________________________________________
    // accessors
    public
    Hybridization getCurrentHybrid() { return currentHybrid; }

    public final
    Fragment getCurrentFragment()
    {
        return fragmentsPanel.getCurrentFragment();
    } 

    
    // ___________________________________________________________________
    public
    void setMode(int newMode) { setMode(newMode, null); }
    

    // ___________________________________________________________________
    // Summary:
    //         sets the current mode of the model kit
    public
    void setMode(int newMode, Object param)
    {
        // Built up front and thrown when a mode needs a parameter of another type; a null param
        // fails every instanceof test, so the one-argument setMode throws for ATOM_SELECTED,
        // HYBRID_SELECTED and FRAGMENT_SELECTED.
        ClassCastException cce = new ClassCastException("ModelKit.setMode() got a bad parameter type");


        switch (newMode)
        {
            // Each case highlights the matching sub-mode in the GUI and shows the card of the same
            // name.
            case NONE:
                gui.highlightSubMode("");
                layout.show(this, "none");
                mode = NONE;
                reset();
                break;

            case EXTRAS:
                gui.highlightSubMode("extras");
                layout.show(this, "extras");
                mode = EXTRAS;
                reset();
                break;

            // Here reset runs before the card is shown, whereas NONE and EXTRAS reset afterwards;
            // in every case the hybrid slots end up emptied.
            case ATOMS_NOTHING_SELECTED:
                gui.highlightSubMode("atoms");
                reset();
                layout.show(this, "atoms");
                mode = ATOMS_NOTHING_SELECTED;
                break;

            // mode is not set in this case and is left to the selection methods; the card is
            // already shown when a wrong parameter throws. For example, an Integer 3 marks the
            // button built with type 3.
            case ATOM_SELECTED:
                gui.highlightSubMode("atoms");
                layout.show(this, "atoms");
                if (!(param instanceof Integer))
                    throw cce;
                selectAtom(((Integer)param).intValue());
                break;

            case HYBRID_SELECTED:
                gui.highlightSubMode("atoms");
                layout.show(this, "atoms");
                if (!(param instanceof Hybridization))
                    throw cce;
                selectHybrid((Hybridization)param);
                break;

            case FRAGMENTS_NOTHING_SELECTED:
                gui.highlightSubMode("fragments");
                reset();
                layout.show(this, "fragments");
                mode = FRAGMENTS_NOTHING_SELECTED;
                break;

            // Unlike the atom cases, mode is set and reset runs before the parameter check, so a
            // wrong parameter still leaves the kit on the fragments card in FRAGMENT_SELECTED.
            case FRAGMENT_SELECTED:
                gui.highlightSubMode("fragments");
                reset();
                layout.show(this, "fragments");
                mode = FRAGMENT_SELECTED;
                if (!(param instanceof Fragment))
                    throw cce;
                selectFragment((Fragment)param);
                break;

            // Switches cards without reset, so the current selections stay.
            case DELETE:
                gui.highlightSubMode("delete");
                layout.show(this, "delete");
                mode = DELETE;
                break;

            // Unknown mode values change nothing.
            default:
        }
    } 
    
}
