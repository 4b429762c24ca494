package jalriRel.gui.mk;

import Spreadsheet.SpreadsheetCanvas;

import jalriRel.data.Fragment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FragmentsSelectListener extends MouseAdapter {

	SpreadsheetCanvas canvas;
	int row;
	Fragment fragment;
	FragmentsPanel panel;

  /**
   * Row and fragment are fixed when addFragmentToTable builds the row.
   */
  public FragmentsSelectListener(SpreadsheetCanvas inCanvas, int inRow, Fragment inFragment, FragmentsPanel inPanel) {
	canvas = inCanvas;
	row = inRow;
	fragment = inFragment;
	panel = inPanel;
  }

  /**
   * Clears every selection before selecting this row, so at most one row stays selected; then
   * makes this fragment the current one.
   */
  public void mouseClicked(MouseEvent e) {
	System.out.println("row clicked: "+row);
	canvas.unselectAll();
	canvas.selectRow(row);
	canvas.repaint();
	panel.internalSetFragment(fragment);
  }
}
