/*
 * Wraps an AWT component as a spreadsheet cell: it reports the component type and kind, returns
 * the component from getData, and gives zero or null from the numeric and text accessors.
 */
package Spreadsheet;

import java.awt.Component;
import java.io.Serializable;

/**
 * A spreadsheet cell that can hold any component
 */

public class ComponentCell implements IWCell,Serializable 
 {
 Component data;
 protected boolean hasComponent = false;

 public ComponentCell(Component in_data)
  {
  data = in_data;
  }
 
 public int getType() { return IWCell.ComponentCell; }

 public boolean hasComponent() { return true; }
 public boolean hasNumber() { return false; }
 public boolean hasString() { return false; }
 
 public int intValue() { return 0; }
 
 public double doubleValue() { return 0.0; }
 
 public String StringValue() { return null; }
 
 public String toString() { return null; }
 
 public Object getData() { return data; }
    
 }
