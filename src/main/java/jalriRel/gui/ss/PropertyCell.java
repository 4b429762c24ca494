/*
 * A spreadsheet cell that shows one computed property of a molecule, looked up by property name
 * through ComputationalEngine. The value is computed lazily: doubleValue, StringValue and getData
 * call update when the cell is not marked valid, and the two setters clear that mark so the next
 * read recomputes.
 */
package jalriRel.gui.ss;

import Spreadsheet.IWCell;

import jalriRel.computation.ComputationalEngine;
import jalriRel.computation.ConnectionList;
import jalriRel.computation.PropertyRecord;
import jalriRel.data.Molecule;

import java.io.Serializable;

public class PropertyCell implements IWCell, Serializable
{
	/**
	 * Null until update runs; while it is null the cell reports itself as a string, "Unknown",
	 * rather than a number.
	 */
	PropertyRecord data=null;
	protected boolean valid=false;
	protected Molecule molecule=null;
	protected String name=null;
	protected ConnectionList cl=null;

	public PropertyCell(Molecule mol,String name)
	{
		molecule=mol;
		this.name=name;
		cl=molecule.getConnectionList();
	}

	public int getType()
	{
		return IWCell.Other;
	}

	public boolean hasNumber()
	{
		if (data==null) return false;
		return true;
	}

	public boolean hasComponent()
	{
		return false;
	}

	public boolean isInt()
	{
		return false;
	}

	public boolean isDouble()
	{
		return hasNumber();
	}

	public boolean isString()
	{
		return !hasNumber();
	}

	public boolean hasString()
	{
		return true;
	}

	public int intValue()
	{
		// Reads the cached value without refreshing it and truncates toward zero, so 2.9 gives 2.
		if (data==null) return 0;
		return (int) data.value;
	}

	public double doubleValue()
	{
		if (!valid()) update();
		if (data==null) return 0;
		return data.value;
	}

	public String StringValue()
	{
		if (!valid()) update();
		if (data!=null) return data.value+" "+data.units;
		return "Unknown";
	}

	public String toString()
	{
		return "IWCell["+StringValue()+"]";
	}

	public Object getData()
	{
		if (!valid()) update();
		return data;
	}

	public void setMolecule(Molecule inMolecule)
	{
		molecule=inMolecule;
		valid=false;
	}

	public void setPropertyType(String inName)
	{
		name=inName;
		valid=false;
	}

	public void update()
	{
		// Null inputs are only reported here; the computation is still attempted with them.
		if (molecule==null) System.err.println("Molecule is null");
		if (name==null) System.err.println("Name is null");
		data=ComputationalEngine.computeProperty(molecule,name);
		valid=true;
	}

	protected boolean valid()
	{
		if (!valid) return false;
		if (molecule.equals(cl))
		{
			valid=true;
			return true;
		}
		else
		{
			valid=false;
			return false;
		}
	}
}
