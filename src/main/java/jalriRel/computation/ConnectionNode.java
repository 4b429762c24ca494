package jalriRel.computation;

/**
 * Class ConnectionNode is the dataStructure for Node information Like, Node
 * label, Atom Type and all other information.
 */

final class ConnectionNode {
	/**
	 * A plain data holder; its fields are written directly within the package.
	 */
	public String label; // The text to be displayed for this node
	public Object object; // Points to an object, if the node is an atom object
	public int mark;
}
