/*
 * Wraps an Integer as a spreadsheet cell that counts as a number and as a string; doubleValue
 * widens the stored value and both text accessors return its decimal toString.
 */
package Spreadsheet;

import java.io.Serializable;

public class IntegerCell implements IWCell, Serializable
   {
   Integer data;
   public IntegerCell(int in_data)
      {
      data = new Integer(in_data);
      }
   public IntegerCell(Integer in_data) { data = in_data; }
   public int getType() {return IWCell.IntegerCell;}
   public boolean hasComponent(){return false;}
   public boolean hasNumber(){ return true; }
   public boolean  isInt() { return true; }
   public boolean  isDouble() { return true; }
   public boolean  isString() { return false; }
/**
 * Text is available through StringValue, which formats the stored integer, so 42 gives "42".
 */
public boolean  hasString() { return true; }
   public int intValue() { return data.intValue();}
   public double doubleValue(){return data.doubleValue();}
   public String StringValue(){return toString();}
   public String toString(){return data.toString();}
   public Object getData() {return data;}

   }
