package jalriRel.util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

// This sets the size, as well as a measure of margin
// Please note:  You will want to use the "Opaque"
// property of your components, and also think carefully
// about your layout manager when you use automatic sizing
public class AWTUtils {
	/**
	 * Only static methods; the protected constructor leaves room for subclasses.
	 */
	protected AWTUtils(){}
	
	// The size values are really just a guess,
	// in many cases if we were figuring it out
	// it may be better to use the metrics
	public static int autoSize( Label _l){
		return autoSize( _l, _l.getText(), _l.getFont());
	}
	
	// returns the width
	public static int autoSize( Checkbox _cb){
		int width = autoSize( _cb, _cb.getLabel(), _cb.getFont());
		// Adds 20 px for the box. The fixed height of 20 replaces the height the helper set.
		width += 20;
		_cb.setSize( width, 20);
		return width;
	}
	
	public static int autoSize( Button _b){
		int width = autoSize( _b, _b.getLabel(), _b.getFont());
			width += 10;	
		_b.setSize( width, 18);
		return width;
	}
	
	/**
	 * Width is the text width plus 10 px. Height is the current height plus 6, so every call on a
	 * Label makes it taller.
	 */
	protected static int autoSize( Component _c, String _t,  Font _f){
		// figure out the size, and size it accordingly
		FontMetrics fm = _c.getFontMetrics( _f);
		int height = _c.getSize().height + 6;
		int width = fm.stringWidth( _t) + 10;
		_c.setSize( width, height);
		return width;
	}
}
