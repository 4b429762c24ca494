/*
 * Wraps a Double as a spreadsheet cell that counts as both a number and a string; the numeric
 * accessors read the boxed value and both text accessors return its toString.
 */
package Spreadsheet;

import java.io.Serializable;

public class DoubleCell implements IWCell, Serializable
   {
   Double data;
   public DoubleCell(double in_data)
      {
      data = new Double(in_data);
      }
   public DoubleCell(Double in_data) { data = in_data; }
   public int getType() {return IWCell.DoubleCell;}
   public boolean hasNumber(){return true;}
   public boolean hasString() { return true;}
   public boolean hasComponent(){return false;}
   public boolean  isInt() { return false; }
   public boolean  isDouble() { return true; }
   public boolean  isString() { return true; }
   /**
    * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
    */
   public int intValue() { return data.intValue();}
   public double doubleValue(){return data.doubleValue();}
   public String StringValue(){return toString();}
   public String toString(){return data.toString();}
   public Object getData() {return data;}

   }
