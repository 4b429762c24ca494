/*
 * A drag listener for the property sheet that refuses every drag and every drop and ignores mouse
 * drags.
 */
package jalriRel.gui.ss;

import Spreadsheet.CellAddress;
import Spreadsheet.dragListener;

import java.awt.event.MouseEvent;

public class jalriRelDragListener extends dragListener
{
	public jalriRelDragListener()
	{
	}

	/**
	 * Stores the canvas in the inherited sheet field.
	 */
	public jalriRelDragListener(jalriRelSSCanv sheet)
	{
		this.sheet=sheet;
	}

	protected boolean allowDrop(CellAddress dest)
	{
		return false;
	}

	protected boolean allowDrag(CellAddress src)
	{
		return false;
	}

	public void mouseDragged(MouseEvent e)
	{
		return;
	}
}
