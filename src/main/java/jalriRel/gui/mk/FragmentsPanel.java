/*
 * Shows a fragment-type choice above a one-column scrolling table and fills the table on a
 * background thread. Choosing an item interrupts any earlier load and starts run(), which clears
 * the table, reads "fragments/<type>/fragment.lst" through the GUI context and calls
 * addFragmentToTable for each nonblank line. Every row gets a FragmentsSelectListener that, on a
 * click, calls internalSetFragment to record the fragment and pass it to the model kit. run() is
 * synchronized on the panel, so loads happen one after another; reset clears the current fragment
 * and the table, then reselects the first choice item.
 */
package jalriRel.gui.mk;

import Spreadsheet.IWSpreadsheetStorage;

import jalriRel.awt.BetterChoice;
import jalriRel.awt.UnshrinkablePanel;
import jalriRel.data.Fragment;
import jalriRel.gui.FormulaPanel;
import jalriRel.gui.MoleculeNameLabel;
import jalriRel.gui.canv.MoleculeCanvas3D;
import jalriRel.gui.jalriRelGUI;
import jalriRel.gui.ss.UpdatedCanvas;
import jalriRel.util.AWTUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;

import symantec.itools.awt.BorderPanel;

public class FragmentsPanel extends Panel implements ItemListener, Runnable {

	jalriRelGUI gui;
	ModelKit modelKit;
	/**
	 * Volatile because the event thread writes it in itemStateChanged and the load thread reads
	 * and clears it at the end of run.
	 */
	volatile Thread updateThread = null;
	
	// GUI stuff
	FragmentsTable table = null;
	/**
	 * Read by run to build the directory path, so it must be set before the thread starts.
	 */
	String fragmentsType = "";
	/**
	 * Stays null until a row is clicked; reset puts it back to null.
	 */
	Fragment currentFragment = null;
	BetterChoice typeChoice;

	public FragmentsPanel(ModelKit inModelKit) {
		super();
		
		modelKit = inModelKit;
		gui = modelKit.gui;

		setLayout(new GridBagLayout());

		// here we establish the mid-panel dimensions
		setBounds(0, 0, modelKit.panelWidth, 400);

		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;

		// the top label and choice
		Label label = new Label("Fragments:");
		label.setFont(gui.promptFont);
		AWTUtils.autoSize(label);
		typeChoice = new BetterChoice();
		typeChoice.addItem("Choose type");
		typeChoice.addItem("-");
		typeChoice.addItem("Rings");
		typeChoice.addItem("Chains");
		typeChoice.select(0);
		typeChoice.addItemListener(this);

		Panel north = new Panel(new BorderLayout(0, 2));
		north.add("West", label);
		north.add("East", typeChoice);

		// The top row keeps its preferred size, takes no extra space and sits at the bottom of its
		// cell.
		c.fill = GridBagConstraints.NONE;
		c.gridx = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.SOUTH;
		c.weighty = 0.0;
		c.weightx = 0.0;
		add(north, c);

		// the interior panel
		BorderPanel interior = new BorderPanel(null);
		// A vetoed property is ignored and leaves that setting at its default.
		try {
			interior.setBevelStyle(0);
			interior.setIPadTop(1);
			interior.setIPadBottom(1);
			interior.setIPadSides(1);
		} catch(PropertyVetoException e) {
		}

		// Leaves 10 pixels on the left, right and bottom of the table.
		c.insets = new Insets(0, 10, 10, 10);
		
		c.gridx = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.9;
		c.weighty = 0.9;
		add(interior, c);
		interior.setLayout(new BorderLayout(0,0));

		table = new FragmentsTable(gui);
		interior.add("Center", table);

		// validate all
		validate();
	}

	public void reset() {
		currentFragment = null;
		resetSpreadsheet();
		typeChoice.select(0);
	}

	public Fragment  getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Called by FragmentsSelectListener when a row is clicked.
	 */
	protected void internalSetFragment(Fragment inFragment) {
		currentFragment = inFragment;
		modelKit.fragmentSelected(inFragment);
	}

	/**
	 * The selected item's label becomes the directory name under fragments/. Any running load is
	 * told to stop after its current row, and the new load waits for it in run(), so two threads
	 * never fill the table at once.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object item = e.getItem();
		if (item instanceof String) {
			if (updateThread != null) updateThread.interrupt();
			fragmentsType = (String)item;
			updateThread = new Thread(this, "jalriRel.gui.mk.FragmentsPanel update thread");
			// Runs one step below normal priority, so the load competes less with the event
			// thread.
			updateThread.setPriority(Thread.NORM_PRIORITY-1);
			updateThread.start();
		}
	}

	/**
	 * Both loops use <=, so the row and column one past the reported size are cleared too. For
	 * example, a size of 1 by 3 clears columns 0 to 1 and rows 0 to 3. clearCell failures are
	 * ignored, and every row is reset to height 35.
	 */
	public void resetSpreadsheet() {
		IWSpreadsheetStorage storage = table.getStorage();
		Dimension size = storage.size();
		table.ssCanv.unselectAll();
		for (int x=0; x<=size.width; x++) {
			for (int y=0; y<=size.height; y++) {
				try { storage.clearCell(y, x); }
				catch(Exception e) { }
				storage.setRowHeight(y, 35);
			}
		}
		((UpdatedCanvas)table.ssCanv).updateComponents();
		table.ssCanv.repaint();
	}

	public synchronized void run() {
		BufferedReader reader = null;
		try {
			resetSpreadsheet();

			Thread.currentThread().yield();
				
			String directory = "fragments/"+fragmentsType+"/";
			reader = gui.context.openReaderForFile(directory+"fragment.lst");
			// Reading stops when the reader reports no more ready input or when an interrupt from
			// a newer selection is seen.
			while (reader.ready() && !Thread.currentThread().isInterrupted()) {
				String filename = reader.readLine();
				if ((filename!=null) && !filename.equals("")) {
					// A fragment that fails to load is printed, and loading goes on with the next
					// line.
					try {
						addFragmentToTable(directory+filename);
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					// Paints at once through the canvas's Graphics when it has one, so rows appear
					// as they load; otherwise it only schedules a repaint.
					if (table.ssCanv.getGraphics() != null) {
						table.ssCanv.paint(table.ssCanv.getGraphics());
					} else {
						table.ssCanv.repaint();
					}
						
					Thread.currentThread().yield();
				}
			}

		} catch(Exception e) {
			System.err.println("jalriRel.gui.mk.FragmentsPanel: exception in update thread: "+e);
			e.printStackTrace();
		} finally {
			// reader is null if opening the list failed; that NullPointerException and any close
			// error are swallowed.
			try { reader.close(); } catch(Exception e) { }
		}
		// Cleared even after an exception, so the next selection does not stop a finished thread;
		// a newer load keeps its own.
		if (updateThread == Thread.currentThread()) updateThread = null;
	}

	public void addFragmentToTable(String filename) throws Exception {
		IWSpreadsheetStorage storage = table.getStorage();
		// Locking the storage keeps the search for a free row and the insert into it together.
		synchronized(storage) {
			Fragment fragment = new Fragment(gui.context);
			fragment.load(filename);
			
			// Takes the first row from 1 whose column 0 is empty, searching up to one past the
			// current height, so a full table appends. For example, with rows 1 to 3 filled and a
			// height of 3, the row is 4. Row 0 is never used.
			int row = 1;
			Dimension size = storage.size();
			for (int i=1; i<=(size.height+1); i++) {
				if (storage.getCell(i, 0) == null) {
					row = i;
					break;
				}
			}
			Panel north = new Panel(new BorderLayout(2,2));

			UnshrinkablePanel west = new UnshrinkablePanel(null);
			// The 64x64 thumbnail matches the row height of 64 set below.
			west.setBounds(0, 0, 64, 64);	
			north.add("West", west);

			MoleculeCanvas3D canvas = new MoleculeCanvas3D(gui.context, fragment);
			canvas.setBounds(0, 0, 64, 64);
			canvas.setPercent(1.0f);
			west.add(canvas);
			
			Panel east = new Panel(new GridLayout(2, 1, 2, 2));
			north.add("Center", east);

			Label name = new MoleculeNameLabel(fragment);
			name.setFont(gui.promptFont);
			east.add(name);

			FormulaPanel formula = new FormulaPanel(fragment);
			formula.setFont(gui.userFont);
			formula.setShowEmpties(false);
			east.add(formula);

			north.validate();

			// The same listener is added to the text panel and to each of the three components, so
			// a click on any of them selects this row.
			FragmentsSelectListener listener = new FragmentsSelectListener(table.ssCanv, row, fragment, this); 
			east.addMouseListener(listener);
			formula.addMouseListener(listener);
			canvas.addMouseListener(listener);
			name.addMouseListener(listener);
			
			// place row value into storage

			storage.setCell(north, row, 0);
			storage.setRowHeight(row, 64);

			table.ssCanv.forceRefresh();

			// to be able to scroll, remove this panel
			// (since the table does 'visibility containment')
			table.ssCanv.remove(north);
		}

	}
}
