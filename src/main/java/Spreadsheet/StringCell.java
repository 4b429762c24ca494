/*
 * Holds a single fixed string as a spreadsheet cell. It reports the string type and no number, and
 * gives back the same string from StringValue, toString and getData.
 */
package Spreadsheet;

import java.io.Serializable;

public class StringCell implements IWCell, Serializable
{
    String data;
    public StringCell( String data )
    {
        this.data = data;
    }
    public int getType()
    {
        return IWCell.StringCell;
    }
    public boolean hasComponent()
    {
        return false;
    }
    public boolean hasNumber()
    {
        return false;
    }
    public boolean isInt()
    {
        return false;
    }
    public boolean isDouble()
    {
        return false;
    }
    public boolean isString()
    {
        return true;
    }
    public boolean hasString()
    {
        return true;
    }
    /**
     * The numeric accessors do not parse the text, so a cell holding "42" still returns 0.
     */
    public int intValue()
    {
        return 0;
    }
    public double doubleValue()
    {
        return 0;
    }
    public String StringValue() {
        return data;
    }
    public String toString() {
        return data;
    }
    public Object getData()
    {
        return data;
    }
}
