package jalriRel.data;

import java.awt.Color;
import java.io.Serializable;

public final class ElementInfo
	implements Serializable, Cloneable
{
	public String name, symbol;
	public double vanderwaal_radius;
	public Color color;

	public int numBonds,
	           numLonePair;

	/**
	 * Package-private, so entries are built within jalriRel.data, as Atom.infoArray does. numBonds
	 * decides which Hybridization indexes exist.
	 */
	ElementInfo (String in_name, String in_Symbol, double in_vanderwaal_radius, Color in_color, int in_numBonds, int in_numLonePair)
	{
		name = in_name;
		symbol = in_Symbol;
		vanderwaal_radius = in_vanderwaal_radius;
		color = in_color;
		numBonds = in_numBonds;
		numLonePair = in_numLonePair;
	}
}
