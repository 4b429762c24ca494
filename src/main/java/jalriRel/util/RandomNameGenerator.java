/*
 * Builds a name by joining a random prefix and a random suffix from fixed word lists.
 */
package jalriRel.util;

import java.util.Random;

public final class RandomNameGenerator {
	private RandomNameGenerator() {
	}

	// now a couple of arrays
	private static final String[] prefixes = {
			"Chem", "Viz", "Mol", "Atom",
			"Ras", "Java", "M-", "Science", "Orgo","Obj"
	};

	private static final String[] suffixes = {
			"Chem", "View", "Viewer", "Editor",
			"Viz", "Mol", "Spartan", "Java",
			"Toolkit", "Workshop", "Ware", "Objects"
	};

	private final static Random random = new Random();

	public static String fetch(){
		// get two names at random
		String p = null, s = null;
		// Draws both words again until they differ, so a pair like "Chem"+"Chem" never appears;
		// nextFloat stays below 1, which keeps each index in range.
		while(p == null || s == null || p.equals(s)){
			p = prefixes[
					(int) (random.nextFloat() * prefixes.length)];
			s = suffixes[
					(int)(random.nextFloat()*suffixes.length)];
		}
		// concatenate them
		return p+s;
	}
}
