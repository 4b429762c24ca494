/*
 * Lets the user pick one, two or four molecule views. The constructor builds a wrapping prompt,
 * three grouped checkboxes preselected from the GUI's current view count, and Cancel and Ok
 * buttons held in the lower right. On Ok the chosen count is applied to the GUI and pushed onto
 * its undo stack with the previous count, then menus and display are refreshed. Opening and
 * closing the dialog toggle the "views" highlight in the GUI.
 */
package jalriRel.gui;

import jalriRel.awt.InteractionDialog;
import jalriRel.awt.UnshrinkablePanel;
import jalriRel.awt.WrappingLabel;
import jalriRel.util.undo.UndoableAction;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public final class layoutDialog extends InteractionDialog
						 implements ActionListener {
	protected jalriRelGUI gui;
	/**
	 * Grouping makes the three checkboxes mutually exclusive, so at most one is selected.
	 */
	protected CheckboxGroup checkboxGroup = new CheckboxGroup();

	private final String ONE_VIEW = 	"1 View";
	private final String TWO_VIEWS = 	"2 Views";
	private final String FOUR_VIEWS = 	"4 Views";
	private final String OK = 			"Ok";
	private final String CANCEL = 		"Cancel";

	/**	Creates a dialog for selecting the number of views in your layout.
	
		@see jalriRelGUI#setNumberOfViews
		@see jalriRelGUI#getNumberOfViews
	*/
	public layoutDialog(jalriRelGUI inGui) {
		super("Customize your layout", inGui.container);
		gui = inGui;

		setLayout(new BorderLayout(10, 10));
		setVisible(false);

		WrappingLabel label = new WrappingLabel(
			"You can choose the number of views you see at a time.  If you want to " +
			"compare two molecules, or compare different representations of a molecule, " +
			"choose two or four views.\n\n" +
			"If you have a small monitor, choose 1 or 2 views.");

		label.setExpansion(10);
		label.setFont( gui.promptFont );
		label.setBounds(getInsets().left, getInsets().top, 420, 108);
		add("North", label);

		Panel west = new Panel( new GridLayout(3, 1) );
		add("West", west);

		// If the current count is not 1, 2 or 4, no checkbox starts selected.
		int nviews = gui.getNumberOfViews();
		west.add( createCheckbox(ONE_VIEW, nviews == 1));
		west.add( createCheckbox(TWO_VIEWS, nviews == 2));
		west.add( createCheckbox(FOUR_VIEWS, nviews == 4));

		Panel east = new Panel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		add("East", east);

		// keep the buttons in the bottom right corner
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 1.0;
		c.weightx = 1.0;

        UnshrinkablePanel southeast = new UnshrinkablePanel();
		// Wide enough for Cancel at x=0 and Ok at x=90, each 80 wide: 90 + 80 = 170.
		southeast.setSize(90 + 80, 23);
		east.add( southeast, c );

		Button cancel = createButton( CANCEL );
		cancel.setLocation(0, 0);
		southeast.add( cancel );

		Button ok = createButton( OK );
		ok.setLocation(90, 0);
		southeast.add( ok );

		pack();
		validate();
		setResizable( false );
	}

	private Checkbox createCheckbox(String label, boolean value) {
		// Each box is created unselected, and setState then applies the initial value, so only the
		// box matching the current count ends up selected.
		Checkbox cb = new Checkbox(label, checkboxGroup, false);

		cb.setSize(90, 23);
		cb.setFont( gui.buttonFont );
		cb.setBackground( getBackground() );
		cb.setState(value);

		return( cb );
	}

	private Button createButton(String label) {
		Button b = new Button(label);
		b.setSize(80, 23);
		b.setFont( gui.buttonFont );
		b.addActionListener( this );
		return( b );
	}

	public void windowOpened(WindowEvent e) {
		super.windowOpened( e );
		gui.highlightSubMode("views");
 	}
 	
	public void windowClosed(WindowEvent e) {
		super.windowClosed( e );
		gui.highlightSubMode("");
 	}
	


	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if ( cmd.equals(OK) ) {
			closeThisWindow();

			// The dialog is already closed at this point, but the checkbox group still holds the
			// selection read here.
			Checkbox selected = checkboxGroup.getSelectedCheckbox();

			// With nothing selected, Ok changes nothing and records no undo entry.
			if (selected != null) {
				String views = selected.getLabel();
				int old = gui.getNumberOfViews(); 
				// num starts at the old count, so an unrecognized label leaves the layout
				// unchanged.
				int num = old;

				if (views.equals(ONE_VIEW)) {
					num = 1;
				} else if (views.equals(TWO_VIEWS)) {
					num = 2;
				} else if (views.equals(FOUR_VIEWS)) {
					num = 4;
				}

				gui.setNumberOfViews( num );
				// The undo entry keeps the old and new counts, e.g. 2 then 4, so the change can be
				// reversed; it is pushed even when both counts are equal.
				gui.actionStack.push(
						new UndoableAction("layout", gui, gui,
							new Integer( old ), new Integer( num ) 
							));
				gui.updateMenus();
				gui.repaint();
			}
		} else if ( cmd.equals(CANCEL) ) {
			closeThisWindow();
		}

	}
}
