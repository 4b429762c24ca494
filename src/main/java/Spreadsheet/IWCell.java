/*
 * Defines the common cell contract: a type code from the constants below, kind tests, numeric and
 * text views, and the wrapped value.
 */
package Spreadsheet;

public interface  IWCell
   {
   static final int Other=0;
   static final int IntegerCell=1;
   static final int DoubleCell=2;
   static final int StringCell=3;
   static final int ComponentCell=4;
   int getType();
   boolean hasNumber();
   boolean hasString();
   boolean hasComponent();
   int intValue();
   double doubleValue();
   String StringValue();
   String toString();
   Object getData();
   }
