/*
 * Formats values for Alchemy output columns. Integers are right-aligned in five characters, floats
 * and doubles get a sign column and four truncated decimals, and strings are cut or space-padded
 * to three characters. Other objects append nothing, and parsing returns null.
 */
package jalriRel.io;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

// internal helper class
class AlchemyStringFormat extends Format {
  
  public StringBuffer format(Object obj, StringBuffer buffer, FieldPosition pos) {
    if (obj instanceof Integer) {
      // right-aligned in five columns
      int num = ((Number)obj).intValue();
      // For example, 42 gives three spaces followed by 4 and 2; values of 100000 or more make the
      // first slot print several digits, which widens the field.
      buffer.append(num < 10000 ? " " : String.valueOf(num/10000));
      buffer.append(num < 1000 ? " " : String.valueOf((num%10000)/1000));
      buffer.append(num < 100 ? " " : String.valueOf((num%1000)/100));
      buffer.append(num < 10 ? " " : String.valueOf((num%100)/10));
      buffer.append(num % 10);
    } else if ((obj instanceof Float) || (obj instanceof Double)) {
      // four decimal places: scale by 10000, truncate, and insert the '.'
      // manually. Sign is handled separately.
      int num = (int)(((Number)obj).floatValue() * 10000.0f);
      // Scaled values are truncated toward zero: -0.5 becomes -5000 and prints as -0.5000, while
      // 12.5 becomes 125000 and prints as 12.5000 after a leading space.
      buffer.append(num < 0 ? "-" : " ");
      if (num < 0) num = -num; // manual abs()
      buffer.append(num < 10000 ? "0" : String.valueOf(num/10000));
      buffer.append(".");
      buffer.append(num < 1000 ? "0" : String.valueOf((num%10000)/1000));
      buffer.append(num < 100 ? "0" : String.valueOf((num%1000)/100));
      buffer.append(num < 10 ? "0" : String.valueOf((num%100)/10));
      buffer.append(String.valueOf(num%10));
    } else if (obj instanceof String) {

      String origString = (String)obj;
      int padCount = 0;
      int outLength = origString.length();
      // For example, O becomes O followed by two spaces.
      if (outLength > 3) {
        origString = origString.substring(0,3);
      } else if (outLength < 3) {
        padCount = 3 - outLength;
      }

      buffer.append(origString);
      for (int i=0; i < padCount; i++) {
        buffer.append(" ");
      }
    }

    return buffer;
  }
  
  public Object parseObject(String source, ParsePosition status) {
    return null;
  }

}
