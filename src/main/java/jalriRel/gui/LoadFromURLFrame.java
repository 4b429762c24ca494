/*
 * Prompts for a URL in a dialog with a text field, a history menu and Ok, Cancel and More Info
 * buttons. A class-wide recently-used list, filled through addToRecentlyUsed, seeds the history
 * menu of each dialog built afterwards, and picking an entry copies it into the field. Enter in
 * the field or Ok fires an action event carrying the field text, then closes the dialog; Cancel
 * closes it without firing.
 */
package jalriRel.gui;

import jalriRel.awt.FocusGrabber;
import jalriRel.awt.InteractionDialog;
import jalriRel.jalriRelContext;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

public final class LoadFromURLFrame
			extends InteractionDialog
			implements ActionListener, ItemListener
{
	TextField urlField;
	Label userPrompt;
	Choice urlHistory;
	Button okButton, cancelButton, infoButton;
	Panel southPanel, southeastPanel;

	protected static String TITLE = "Load from URL...";
	protected static String OK = "Ok";
	protected static String CANCEL = "Cancel";
	protected static String MORE_INFO = "More Info...";

	/**
	 * Shared by all instances and null until the first addToRecentlyUsed call; the newest entry
	 * sits at index 0.
	 */
	protected static Vector recentlyUsedList = null;
	
	protected jalriRelContext context;
	
	/**	LoadFromURLFrame constructor
	*/
	public LoadFromURLFrame(Component parent, jalriRelContext inContext) {
		super(TITLE, parent);
		context = inContext;
		this.setSize(200, 200);

		setInsets(new Insets(10, 10, 10, 10));
		setLayout(new BorderLayout(5, 5));
		setBackground(new Color(0xb0b0c0));

		userPrompt = new Label("Load molecule from what URL?");
		userPrompt.setBounds(12, 22, 400, 25);
		userPrompt.setFont(new Font("Helvetica", Font.BOLD, 12));
		add("North", userPrompt);

		Panel centerPanel = new Panel(null);
		centerPanel.setBounds(0, 0, 400, 36);
		add("Center", centerPanel);

		urlField = new TextField();
		// The field and the history menu share one 400-pixel row: the field takes the first 371
		// pixels and the 29-pixel menu sits right after it.
		urlField.setBounds(0, 0, 400-29, 24);
		urlField.setFont(new Font("Dialog", Font.PLAIN, 12));
		urlField.setForeground(Color.black);
		urlField.setBackground(Color.white);
		centerPanel.add(urlField);

		urlHistory = new Choice();
		urlHistory.setBounds(400-29, 0, 29, 24);
		centerPanel.add(urlHistory);

		southPanel = new Panel(null);
		southPanel.setBounds(0, 0, 400, 24);
		this.add("South", southPanel);

		infoButton = new Button(MORE_INFO);
		infoButton.setSize(85, 22);
		southPanel.add(infoButton);

		southeastPanel = new Panel(null);
		southeastPanel.setBounds(100, 0, 300, 24);
		southPanel.add(southeastPanel);

		cancelButton = new Button(CANCEL);
		cancelButton.setBounds(200-53, 0, 65, 22);
		southeastPanel.add(cancelButton);

		okButton = new Button(OK);
		okButton.setBounds(200+28, 0, 65, 22);
		southeastPanel.add(okButton);

		pack();
		setResizable(false);

		FocusGrabber.addFocusGrabber(urlField);
		// With no history yet, the menu stays empty and no item listener is added, so it never
		// changes the field.
		if (recentlyUsedList != null) {
			for (Enumeration e = recentlyUsedList.elements() ; e.hasMoreElements() ;) {
				urlHistory.addItem((String) e.nextElement());
			}
			urlHistory.addItemListener(this);
		}

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		infoButton.addActionListener(this);

		urlField.addActionListener(this);
	}

	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		setResizable(false);	// don't let people resize the window!
	}

	public void fireActionEvent() {
		// The typed URL travels as the event's action command, so listeners read it with
		// getActionCommand.
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, urlField.getText()));
	}

	public void showInfo() {
	}

	public static void addToRecentlyUsed(String path) {
		if (recentlyUsedList == null) {
			recentlyUsedList = new Vector(10);
		}
		// Each path goes to the front; duplicates are kept and the list has no size cap, since 10
		// is only the initial capacity.
		recentlyUsedList.insertElementAt(path, 0);
	}


	public void itemStateChanged(ItemEvent e) {
		urlField.setText((String) e.getItem());
	}

	public void actionPerformed(ActionEvent e) {
		// Enter in the field is matched by source first, because its action command is the typed
		// text, which could equal a button label.
		if (e.getSource() == urlField) {
			fireActionEvent();
			closeThisWindow();
		} else {
			String cmd = e.getActionCommand();
			if (cmd.equals(OK)) {
				fireActionEvent();
				closeThisWindow();
			} else if (cmd.equals(CANCEL)) {
				closeThisWindow();
			} else if (cmd.equals(MORE_INFO)) {
				showInfo();
			}
		}
	}
}
