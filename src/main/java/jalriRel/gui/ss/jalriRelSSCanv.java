package jalriRel.gui.ss;

import Spreadsheet.IWSpreadsheetStorage;
import Spreadsheet.SimpleScroller;

import jalriRel.gui.jalriRelGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

public class jalriRelSSCanv extends UpdatedCanvas
{
    public jalriRelSSCanv(IWSpreadsheetStorage inStorage,jalriRelGUI inGui)
    {
		super(inStorage,inGui);
	}

	public void updateComponents()
	{
		int lastCol=ss.size().width;
		// Once row 1 of the last column is filled, a new column is added. Its label cell gets a
		// property chooser, so there is always a fresh column to pick a property for.
		if (lastCol>0&&ss.getCell(1,lastCol-1)!=null) //add one to the end for property choice
		{
			propertyChoice pc=new propertyChoice(gui,this,lastCol);
			ss.setCell(pc,0,lastCol);
			ss.setColWidth(lastCol,125);

			Container parent=getParent();
			if (parent instanceof SimpleScroller)
				((SimpleScroller)parent).updateDisplay();
		}
		super.updateComponents();
	}

	protected void updateComponentBackground(Component component)
	{
		// Choosers keep their own colour. Other components get the canvas colour lightened by 0x10
		// per channel, up to 255.
		if (component instanceof propertyChoice) return;

		Color background=getBackground();
		Color desiredBackground=new Color(Math.min(255,background.getRed()+0x10),Math.min(255,background.getGreen()+0x10),Math.min(255,background.getBlue()+0x10));
		if (!desiredBackground.equals(component.getBackground())) component.setBackground(desiredBackground);
	}
}
