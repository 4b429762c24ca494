package jalriRel.gui;

import jalriRel.awt.FocusGrabber;
import jalriRel.awt.InteractionDialog;
import jalriRel.awt.WrappingLabel;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeViewPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public final class newMolPrompt extends InteractionDialog
						 implements ActionListener
{
	/**
	 * Only one prompt exists at a time; windowClosed resets this so the next create builds a new
	 * one.
	 */
	private static newMolPrompt instance = null;

	protected TextField nameField;
	protected WrappingLabel prompt;
	MoleculeViewPanel panel;
	transient jalriRelGUI gui;

	private static final String OK = "Ok";
	private static final String CANCEL = "Cancel";
	private static final String PLEASE_ENTER_A_NAME =
		"Please enter a name or formula for the molecule you will be building:";

	/** Creates a dialog for naming the molecule you are about to build.
	This is a thin wrapper on a textfield, nothing more!<p>
	
		Only one instance exists at a time.  If you call newMolPrompt.create(gui, panel) twice without the window being closed, you will still see only one window, and both calls will return the exact same instance.
	*/
	public static newMolPrompt create(jalriRelGUI inGui, MoleculeViewPanel inPanel) {
		// While a prompt exists, later calls reuse it and ignore the new gui and panel arguments.
		if (instance == null) {
			instance = new newMolPrompt(inGui, inPanel);
		}
		instance.setVisible( true );
		return instance;
	}
	
	private newMolPrompt(jalriRelGUI inGui, MoleculeViewPanel inPanel) {
		super("Build new molecule", inPanel);
		gui = inGui;
		panel = inPanel;

		setLayout(new BorderLayout(10, 10));
		setInsets( new Insets(10, 10, 10, 10) );
		setBackground(new Color(0x78b46e));

		prompt = new WrappingLabel(PLEASE_ENTER_A_NAME);
		prompt.setFont( gui.promptFont );
		prompt.setSize(252, 43);
		prompt.setExpansion(10);
		add("North", prompt);

		Panel centerPanel = new Panel(null);
		centerPanel.setBounds(0, 0, 260, 36);
		add("Center", centerPanel);

		nameField = new TextField();
		nameField.setBounds(0, 0, 252, 24);
		nameField.setFont( gui.userFont );
		nameField.setForeground(Color.black);
		nameField.setBackground(Color.white);
		nameField.addActionListener( this );
		centerPanel.add( nameField );

		FocusGrabber.addFocusGrabber( nameField );

		Panel southPanel = new Panel(null);
		southPanel.setBounds(0, 0, 252, 24);
		add("South", southPanel);

		Button cancelButton = new Button(CANCEL);
		cancelButton.setBounds(90, 0, 65, 22);
		cancelButton.setFont( gui.buttonFont );
		cancelButton.addActionListener( this );
		southPanel.add( cancelButton );

		Button okButton = new Button(OK);
		okButton.setBounds(165, 0, 65, 22);
		okButton.setFont( gui.buttonFont );
		okButton.addActionListener( this );
		southPanel.add( okButton );

		// Field height is 5 + ascent + leading + max descent. Ascent 12, leading 1 and descent 3
		// give 21 pixels.
		FontMetrics userFontMetrics = nameField.getFontMetrics(gui.userFont);
		nameField.setSize(
			252,
			5 + userFontMetrics.getAscent() + userFontMetrics.getLeading() +
				userFontMetrics.getMaxDescent());

		centerPanel.setSize(nameField.getSize());
		setResizable(false);
	}

	public void windowClosed(WindowEvent e) {
		// Cleared before the superclass handling so create() never returns a closed dialog.
		instance = null;
		super.windowClosed(e);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Everything else counts as a submit: the Ok button, or Enter in the field. Enter sends
		// the field text as its command, so a typed name of exactly "Cancel" is a name too.
		if (cmd.equals(CANCEL) && e.getSource() != nameField) {
			closeThisWindow();
			return;
		}

		String name = nameField.getText();
		// Selecting the text lets the user type over a rejected name.
		nameField.selectAll();

		// An empty name and "-" are both rejected, and the dialog stays open with a new prompt.
		if (name.equals("") || name.equals("-")) {
			gui.setExceptionalCondition(HelpTextDaemon.EMPTY_MOLECULE_NAME, null);
			prompt.setText("Sorry, that's not a valid molecule name.  Please enter a name or formula for the molecule you will be building:");
			fixLayout();
		} else if (gui.context.getMoleculeList().containsKey(name)) {
				gui.setExceptionalCondition(HelpTextDaemon.MOLECULE_NAME_ALREADY_EXISTS,
						name);
				prompt.setText("Sorry, you already have a molecule named \"" +
							name + "\".  " + PLEASE_ENTER_A_NAME);
				fixLayout();
		} else {
			// Registers the molecule, enters construct mode and loads it there before the dialog
			// closes.
			Molecule mol = new Molecule(gui.context);
			mol.name = name;
			gui.registerMolecule(mol);
			gui.switchToMode("construct");
			
			// set the new molecule in the construct window
			gui.getConstructPanel().setMolecule(mol);
			gui.atomsButton_Action(null);	// e can be null	
			closeThisWindow();
		}
	}

	protected void fixLayout() {
		// Resizing is allowed only briefly so pack can fit the longer error prompt; then the size
		// is locked again.
		setResizable(true);
		invalidate();
		pack();		// -> validate
		validate();
		setResizable(false);
	}
}
