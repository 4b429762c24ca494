// A small working replacement for the Visual Cafe class of this name, written from its callers.
package symantec.itools.awt.shape;

/**
 * A bevelled vertical line down the component, two pixels wide.
 */
public class VerticalLine extends HorizontalLine
{
	public VerticalLine()
	{
		vertical = true;
	}
}
