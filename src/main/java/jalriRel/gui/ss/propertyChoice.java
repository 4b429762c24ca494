/*
 * A drop-down that picks which computed property a spreadsheet column shows. Choosing a real
 * property drops the prompt and separator entries once, updates the GUI's help submode in analyze
 * mode, then fills the column: existing PropertyCells are switched to the new property and
 * recomputed, and empty cells get a new PropertyCell when column 0 of their row holds a molecule
 * canvas.
 */
package jalriRel.gui.ss;

import Spreadsheet.IWCell;
import Spreadsheet.SpreadsheetCanvas;

import jalriRel.awt.BetterChoice;
import jalriRel.computation.ComputationalEngine;
import jalriRel.data.Molecule;
import jalriRel.gui.canv.MoleculeCanvas;
import jalriRel.gui.jalriRelGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class propertyChoice extends BetterChoice implements ItemListener
{
	SpreadsheetCanvas ss=null;
	int col;
	jalriRelGUI gui;
	/**
	 * Set once the placeholder entries are removed, so later selections skip that step.
	 */
	boolean neutered=false;

	public propertyChoice(jalriRelGUI inGui,SpreadsheetCanvas ss,int col)
	{
		super();

		this.ss=ss;
		this.col=col;
		this.gui=inGui;

		add("Choose Property");
		add("-");

		String[] properties=ComputationalEngine.getPropertyNames();
		int len=properties.length;
		for(int i=0;i<len;i++) add(properties[i]);

		addItemListener(this);
	}

	public void setSpreadsheet(SpreadsheetCanvas ss)
	{
		this.ss=ss;
	}

	public void setColumn(int col)
	{
		this.col=col;
	}

	public void itemStateChanged(ItemEvent e)
	{
		// The prompt and separator items select nothing.
		if (getSelectedItem().equals("Choose Property")||getSelectedItem().equals("-")) return;

		if (!neutered)
		{
			String label=getSelectedItem();
			remove(1);//"-"
			remove(0);//"Choose..."
			neutered=true;
			// Removing entries shifts the indices, so the chosen label is selected again by name.
			select(label);//restore the selection after removing the placeholder items
		}

		if (gui.getCurrentMode().equals("analyze"))
		{
			String submode="";
			if (gui.getCurrentSubMode().startsWith("spreadsheet")) submode="spreadsheet-";
			submode=submode+getSelectedItem();

			gui.currentSubMode=submode;
			gui.updateHelpText();
		}

		updatePropertyCells();
	}

	public void updatePropertyCells()
	{
		try
		{
			// Row 0 is skipped because it holds the chooser itself; cells of other types are left
			// as they are.
			for(int r=1;r<ss.getStorage().size().height;r++)
			{
				IWCell cell=ss.getStorage().getCell(r,col);
				if (cell instanceof PropertyCell)
				{
					PropertyCell pc=(PropertyCell)cell;
					pc.setPropertyType(getSelectedItem());
					pc.update();
				}
				else if (cell==null)
				{
					Molecule mol=null;
					IWCell moleculeCell=ss.getStorage().getCell(r,0);

					if (moleculeCell!=null)
					{
						Object data=moleculeCell.getData();
						if (data instanceof MoleculeCanvas)
						{	
							// The molecule comes from a MoleculeCanvas held directly or, failing
							// that, from the first one among a container's children.
							mol=((MoleculeCanvas)data).molecule;
						}
						else if (data instanceof Container)
						{
							Container p=(Container)data;
							int len=p.getComponentCount();
							for(int i=0;i<len;i++)
							{
								Component comp_i=p.getComponent(i);
								if (comp_i instanceof MoleculeCanvas)
								{
									mol=((MoleculeCanvas)comp_i).molecule;
									break;
								}
							}
						}
					}

					if (mol!=null)
					{	
						// The new cell is not computed here; its first read runs update.
						PropertyCell pc=new PropertyCell(mol,getSelectedItem());
						ss.getStorage().setCell(pc,r,col);
					}
				}
			}
		}
		finally
		{
			ss.repaint();
		}
	}
}
