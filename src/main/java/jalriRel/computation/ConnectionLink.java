package jalriRel.computation;

/**
 * Class ConnectionLink is the dataStructure for Link information Like,
 * Connection ConnectionNode, Type of and all other information.
 */

final class ConnectionLink {
	public ConnectionNode node[]; // The node of a link.
	public int type; // The Type of link (Single Bond, Double Bond, Triple Bond)
						// .

	// Creates a link with room for its two nodes.
	public ConnectionLink() {
		// Both slots start out null until the nodes are assigned.
		node = new ConnectionNode[2];
	}

	// Gets elemet connected by this link that is not the given node.
	public final ConnectionNode elementWhichIsNot(ConnectionNode n) {
		// If n is neither endpoint, node[0] is returned.
		if (node[0] == n)
			return node[1];
		else
			return (node[0]);
	}
}
