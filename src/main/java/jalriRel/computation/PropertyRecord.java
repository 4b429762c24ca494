package jalriRel.computation;

/**
 * This class is a simple struct that records the information needed about a
 * computable value for a molecule. That is, if property "mass" was set to 43.2
 * foo's for the molecule C20 H18, then this structure represents that.
 **/
public final class PropertyRecord {
	/**
	 * Records returned from the engine's cache are shared instances, not copies.
	 */
	public String name;
	public double value;
	public String units;
}
