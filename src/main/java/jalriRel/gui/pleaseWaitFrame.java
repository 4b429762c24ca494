package jalriRel.gui;

import jalriRel.awt.InteractionDialog;
import jalriRel.awt.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;

/**
 * The wait window shown, centred over the applet, while the applet builds its GUI. The GUI
 * advances the status bar as it goes; closeThisWindow removes the window.
 */
public final class pleaseWaitFrame extends InteractionDialog
{
	public StatusBar statusBar;

	public pleaseWaitFrame(Component applet)
	{
		super("jalriRel", applet);

		setLayout(new BorderLayout(10, 10));
		setBackground(Color.lightGray);

		Label label = new Label("Please wait while jalriRel loads...", Label.CENTER);
		label.setFont(new Font("Helvetica", Font.BOLD, 12));
		add("North", label);

		statusBar = new StatusBar();
		add("Center", statusBar);
		setResizable(false);
	}
}
