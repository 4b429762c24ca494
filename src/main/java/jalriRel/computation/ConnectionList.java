package jalriRel.computation;

import jalriRel.data.Atom;
import jalriRel.data.Bond;
import jalriRel.data.Molecule;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The atoms and bonds of a molecule as a graph of ConnectionNodes (one per atom, labelled with its
 * element symbol) and ConnectionLinks (one per bond, typed with its order). Two lists are equal
 * when their graphs are the same whatever the order of their atoms, so the engine can key its
 * values by them. The list is a snapshot: later changes to the molecule do not show in it.
 *
 * Empty atoms (open bond sites) are left out, and so are their bonds: they are no part of the
 * chemistry, so a molecule whose empties were filled with hydrogens matches the database entry
 * whatever placeholders were left elsewhere.
 *
 * Text form, written by toString() and read by ConnectionList(String): the element symbols of
 * the atoms separated by spaces, a ';', then one "a-b:order" per bond, where a and b are 1-based
 * atom numbers and order is 1 single, 2 double, 3 triple or 4 aromatic. Water is
 * "O H H ; 1-2:1 1-3:1". The text holds no quotes or backslashes, so it fits in a quoted
 * database string.
 */
public final class ConnectionList
{
	ConnectionNode nodes[];
	ConnectionLink links[];

	// order [i][j] is the order of the bond between nodes i and j, 0 when they are not bonded
	private int order[][];
	private int degree[];

	// Refined invariant of each node: its label, then rounds of its neighbours' invariants with
	// the bond orders. Equal for atoms that any isomorphism maps onto each other.
	private int color[];
	private int sortedColors[];
	// the order in which equals() maps this list's nodes onto the other list's
	private int search[];
	private int hash;

	/**
	 * Takes the atoms and bonds of the molecule; empty atoms are left out.
	 */
	public ConnectionList (Molecule molecule)
	{
		Vector atoms = new Vector ();
		Hashtable index = new Hashtable ();
		Enumeration e = molecule.atoms ();
		while (e.hasMoreElements ())
		{
			Atom a = (Atom) e.nextElement ();
			if (a.type != Atom.EMPTY)
			{
				index.put (a, Integer.valueOf (atoms.size ()));
				atoms.addElement (a);
			}
		}

		nodes = new ConnectionNode [atoms.size ()];
		for (int i = 0; i < nodes.length; i++)
		{
			Atom a = (Atom) atoms.elementAt (i);
			nodes [i] = newNode (a.getSymbol (), a, i);
		}

		Vector v = new Vector ();
		e = molecule.bonds ();
		while (e.hasMoreElements ())
		{
			Bond b = (Bond) e.nextElement ();
			Integer src = (Integer) index.get (b.src), dst = (Integer) index.get (b.dst);
			// bonds to empty atoms or to atoms no longer in the molecule are skipped
			if (src != null && dst != null)
				v.addElement (newLink (nodes [src.intValue ()], nodes [dst.intValue ()],
					b.aromatic ? Bond.AROMATIC : b.type));
		}
		links = new ConnectionLink [v.size ()];
		v.copyInto (links);

		prepare ();
	}

	/**
	 * Reads the text that toString() writes.
	 *
	 * @throws IllegalArgumentException if the text is not a connection list
	 */
	public ConnectionList (String text)
		throws IllegalArgumentException
	{
		if (text == null || text.indexOf (';') == -1 || text.indexOf (';') != text.lastIndexOf (';'))
			throw new IllegalArgumentException ("connection list needs one ';': " + text);

		StringTokenizer st = new StringTokenizer (text.substring (0, text.indexOf (';')));
		nodes = new ConnectionNode [st.countTokens ()];
		for (int i = 0; i < nodes.length; i++)
		{
			String symbol = st.nextToken ();
			if (typeOf (symbol) == -1)
				throw new IllegalArgumentException ("unknown element '" + symbol + "' in connection list: " + text);
			nodes [i] = newNode (symbol, null, i);
		}

		st = new StringTokenizer (text.substring (text.indexOf (';') + 1));
		links = new ConnectionLink [st.countTokens ()];
		for (int i = 0; i < links.length; i++)
		{
			String bond = st.nextToken ();
			int dash = bond.indexOf ('-'), colon = bond.indexOf (':');
			int src, dst, type;
			try
			{
				src = Integer.parseInt (bond.substring (0, dash)) - 1;
				dst = Integer.parseInt (bond.substring (dash + 1, colon)) - 1;
				type = Integer.parseInt (bond.substring (colon + 1));
			}
			catch (RuntimeException ex)
			{
				throw new IllegalArgumentException ("bad bond '" + bond + "' in connection list: " + text);
			}
			if (src < 0 || dst < 0 || src >= nodes.length || dst >= nodes.length || src == dst
				|| type < Bond.SINGLE || type > Bond.AROMATIC)
				throw new IllegalArgumentException ("bad bond '" + bond + "' in connection list: " + text);
			links [i] = newLink (nodes [src], nodes [dst], type);
		}

		prepare ();
	}

	private static ConnectionNode newNode (String label, Object object, int mark)
	{
		ConnectionNode n = new ConnectionNode ();
		n.label = label;
		n.object = object;
		// mark is the node's place in nodes []
		n.mark = mark;
		return n;
	}

	private static ConnectionLink newLink (ConnectionNode src, ConnectionNode dst, int type)
	{
		ConnectionLink l = new ConnectionLink ();
		l.node [0] = src;
		l.node [1] = dst;
		l.type = type;
		return l;
	}

	// the atom type of an element symbol, -1 for an unknown symbol or the empty atom
	private static int typeOf (String symbol)
	{
		for (int i = 1; i < Atom.infoArray.length; i++)
			if (Atom.infoArray [i].symbol.equals (symbol))
				return i;
		return -1;
	}

	/*
	 * Builds the bond order table, refines the atom invariants and picks the search order.
	 */
	private void prepare ()
	{
		int n = nodes.length;
		order = new int [n][n];
		degree = new int [n];
		for (int i = 0; i < links.length; i++)
		{
			int a = links [i].node [0].mark, b = links [i].node [1].mark;
			if (order [a][b] == 0)
			{
				degree [a]++;
				degree [b]++;
			}
			order [a][b] = order [b][a] = links [i].type;
		}

		// Each round mixes the sorted (invariant, bond order) pairs of the neighbours into an
		// atom's invariant. Refining stops once a round splits no class, which happens after the
		// same round for any atom order.
		color = new int [n];
		for (int i = 0; i < n; i++)
			color [i] = nodes [i].label.hashCode () * 31 + degree [i];
		int classes = countClasses (color), nb[] = new int [n];
		for (int round = 0; round < n; round++)
		{
			int next[] = new int [n];
			for (int i = 0; i < n; i++)
			{
				int k = 0;
				for (int j = 0; j < n; j++)
					if (order [i][j] != 0)
						nb [k++] = color [j] * 8 + order [i][j];
				Arrays.sort (nb, 0, k);
				int h = color [i];
				for (int j = 0; j < k; j++)
					h = h * 1000003 + nb [j];
				next [i] = h;
			}
			color = next;
			int c = countClasses (color);
			if (c == classes)
				break;
			classes = c;
		}
		sortedColors = color.clone ();
		Arrays.sort (sortedColors);
		hash = Arrays.hashCode (sortedColors) * 31 + links.length;

		// Search order: atoms with two or more bonds breadth first, each component from its rarest
		// invariant, so every atom after the first has a mapped neighbour; then the end atoms
		// (hydrogens), which then fit without trying their permutations.
		search = new int [n];
		boolean seen[] = new boolean [n];
		int count = 0;
		while (true)
		{
			int start = -1;
			for (int i = 0; i < n; i++)
				if (!seen [i] && degree [i] > 1 && (start == -1 || rarity (i) < rarity (start)))
					start = i;
			if (start == -1)
				break;
			seen [start] = true;
			search [count++] = start;
			for (int head = count - 1; head < count; head++)
				for (int j = 0; j < n; j++)
					if (!seen [j] && degree [j] > 1 && order [search [head]][j] != 0)
					{
						seen [j] = true;
						search [count++] = j;
					}
		}
		for (int i = 0; i < n; i++)
			if (!seen [i])
				search [count++] = i;
	}

	private static int countClasses (int values[])
	{
		int sorted[] = values.clone ();
		Arrays.sort (sorted);
		int c = 0;
		for (int i = 0; i < sorted.length; i++)
			if (i == 0 || sorted [i] != sorted [i-1])
				c++;
		return c;
	}

	// how many atoms share the invariant of atom i
	private int rarity (int i)
	{
		int c = 0;
		for (int j = 0; j < color.length; j++)
			if (color [j] == color [i])
				c++;
		return c;
	}

	/**
	 * True if o is a ConnectionList of the same atoms joined by the same bonds, in any order.
	 */
	public boolean equals (Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof ConnectionList))
			return false;
		ConnectionList other = (ConnectionList) o;
		if (other.hash != hash || other.nodes.length != nodes.length || other.links.length != links.length
			|| !Arrays.equals (other.sortedColors, sortedColors))
			return false;

		int map[] = new int [nodes.length];
		return match (other, 0, map, new boolean [nodes.length]);
	}

	/*
	 * Maps search [depth] and the atoms after it onto unused atoms of the other list with the
	 * same invariant, keeping every bond to the atoms mapped so far; backtracks on failure.
	 */
	private boolean match (ConnectionList other, int depth, int map[], boolean used[])
	{
		if (depth == search.length)
			return true;
		int a = search [depth];
		for (int b = 0; b < map.length; b++)
		{
			if (used [b] || other.color [b] != color [a] || other.degree [b] != degree [a]
				|| !other.nodes [b].label.equals (nodes [a].label))
				continue;
			boolean fits = true;
			for (int k = 0; k < depth && fits; k++)
				fits = order [a][search [k]] == other.order [b][map [search [k]]];
			if (!fits)
				continue;
			map [a] = b;
			used [b] = true;
			if (match (other, depth + 1, map, used))
				return true;
			used [b] = false;
		}
		return false;
	}

	/**
	 * The same for lists that are equal: built from the sorted atom invariants.
	 */
	public int hashCode ()
	{
		return hash;
	}

	/**
	 * The text form that ConnectionList(String) reads, e.g. "O H H ; 1-2:1 1-3:1".
	 */
	public String toString ()
	{
		StringBuffer sb = new StringBuffer ();
		for (int i = 0; i < nodes.length; i++)
			sb.append (nodes [i].label).append (' ');
		sb.append (';');
		for (int i = 0; i < links.length; i++)
			sb.append (' ').append (links [i].node [0].mark + 1).append ('-')
				.append (links [i].node [1].mark + 1).append (':').append (links [i].type);
		return sb.toString ();
	}
}
