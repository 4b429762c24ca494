package jalriRel.computation;

import jalriRel.data.Atom;
import jalriRel.data.Molecule;
import jalriRel.jalriRelContext;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class parses jalrirel-database.txt and contains all of the computed
 * properties. To access these, use the various static methods.
 **/
public final class ComputationalEngine implements Runnable {

	// this maps ConnectionLists to a vector of PropertyRecords for that list
	private static Hashtable lookuptable = new Hashtable();

	// this maps property names to the computation methods used for those
	// properties:
	private static Hashtable protocols = new Hashtable();

	// this hold all the PropertyRecords that have been declared. hashed by the
	// name of the property in lowercase
	private static Hashtable properties = new Hashtable();

	// this is a mapping from property names to user-visible descriptions of how
	// those properties are computed
	private static Hashtable propertyHelp = new Hashtable();

	// the names of all the computable properties
	private static volatile String[] computableProperties;

	/**
	 * Set before the worker thread starts, so a second call returns at once even while parsing is
	 * still running or after it has failed.
	 */
	private static boolean initialized = false;

	private final static String CONFIG_FILENAME = "jalrirel-database.txt";

	/**
	 * This class does not allow public instantiation, because all of its
	 * public methods are static.
	 **/
	private ComputationalEngine(jalriRelContext c) {
		context = c;
	}

	private transient jalriRelContext context;

	/**
	 * Calling this method causes the computational engine to go off and parse
	 * the database data file; this is a good thing to do when the app starts.
	 **/
	public static void initialize(jalriRelContext context) {
		if (initialized)
			return;
		initialized = true;
		// Parsing runs on its own thread. Until run() reaches its end, getPropertyNames() returns
		// an empty array and the lookup tables may be only partly filled.
		Thread thread = new Thread(new ComputationalEngine(context),
				"ComputationalEngine initialize thread");
		thread.setPriority(Thread.NORM_PRIORITY + 1);
		thread.start();
	}

	/*
	 * This seperate thread actually does the initialization work
	 */
	public void run() {
		Vector propsInOrder = new Vector();
		Hashtable mols = new Hashtable();
		int tt;

		try (BufferedReader reader = context.openReaderForFile(CONFIG_FILENAME)) {
			System.out.println("ComputationalEngine: parsing the database file");

			StreamTokenizer tokenizer = new StreamTokenizer(reader);
			// resetSyntax() and wordChars() make every printable character a word character. The
			// later calls then override this: commas and control characters become whitespace,
			// braces become single-character tokens, '#' starts a comment and '"' delimits
			// strings.
			tokenizer.resetSyntax();
			tokenizer.wordChars('!', 255);
			tokenizer.whitespaceChars(0, ' ');
			tokenizer.whitespaceChars(',', ',');
			tokenizer.ordinaryChars('{', '}');
			tokenizer.commentChar('#');
			tokenizer.quoteChar('\"');
			// Called after wordChars(), so digits, '.' and '-' start number tokens. The VALUE
			// parser depends on this to get TT_NUMBER.
			tokenizer.parseNumbers();
			tokenizer.eolIsSignificant(true);

			while (true) {
				// tt starts at zero inside skipToNextLine, so this call always consumes a line. On
				// the first pass that means the file's first line is never read as a command.
				// After a command it discards whatever is left of that line.
				skipToNextLine(tokenizer);

				try {
					// Gives other threads a turn between lines. An interrupt is ignored and
					// parsing continues.
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}

				try {
					tt = tokenizer.nextToken();
					if (tt == tokenizer.TT_EOF)
						break;
					else if (tt == tokenizer.TT_EOL) {
						// Pushed back so that skipToNextLine consumes this blank line's EOL rather
						// than the whole next line.
						tokenizer.pushBack();
						continue;
					}
				} catch (IOException e) {
					break;
				}

				if (tt == tokenizer.TT_WORD) {
					String cmd = tokenizer.sval;
					String name, units;

					// Syntax: PROPERTY "name" "units" protocol "help". Any field of the wrong kind
					// abandons the command and the rest of its line.
					if (cmd.equalsIgnoreCase("PROPERTY")) {
						// parse a PROPERTY command
						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						name = tokenizer.sval;

						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						units = tokenizer.sval;

						tt = tokenizer.nextToken();
						if (tt != tokenizer.TT_WORD)
							continue;
						String protocol = tokenizer.sval;

						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						String help = tokenizer.sval;

						// Only the PropertyRecord table is keyed in lowercase. protocols and
						// propertyHelp use the name as written, so computeProperty and
						// getPropertyDescription need the exact case.
						declareProperty(name, units, protocol, properties);
						propsInOrder.addElement(name);
						propertyHelp.put(name, help);

					} else if (cmd.equalsIgnoreCase("MOLECULE")) {
						// parse a MOLECULE command
						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						name = tokenizer.sval;

						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						String cl = tokenizer.sval;

						// Syntax: MOLECULE "name" "connection list". It must come before any VALUE
						// that names the molecule, because values are resolved as they are read.
						declareMolecule(name, cl, mols);

					} else if (cmd.equalsIgnoreCase("VALUE")) {
						// parse a VALUE command
						tt = tokenizer.nextToken();
						if (tt != '\"')
							continue;
						String molecule = tokenizer.sval;

						// Syntax: VALUE "molecule" { "property" number ... }. The block may span
						// lines because EOLs inside the braces are skipped. A pair whose second
						// token is not a number is dropped.
						tt = tokenizer.nextToken();
						if (tt != '{')
							continue;
						/* get the property records up to the closing brace */
						while (true) {
							tt = tokenizer.nextToken();
							if (tt == tokenizer.TT_EOL)
								continue;
							if (tt == '}' || tt == tokenizer.TT_EOF)
								break;
							if (tt != '\"')
								continue;
							String property = tokenizer.sval;

							tt = tokenizer.nextToken();
							if (tt == tokenizer.TT_EOL)
								continue;
							if (tt == '}')
								break;
							if (tt != tokenizer.TT_NUMBER)
								continue;
							double value = tokenizer.nval;

							declareValue(molecule, property, value, properties,
									mols);
						}

					} else {
						// unknown command... skip the line
						System.out.println("unknown command: " + cmd);
					}
				}
			}

		} catch (EOFException e) {
		} catch (Exception e) {
			// Any exception ends parsing, but the properties declared so far are still published
			// below.
			System.err
					.println("ComputationalEngine: an error occurred while loading jalrirel-database.txt: "
							+ e);
		}

		// Keeps the names in the order the PROPERTY lines appear in the file.
		// Filled before it is published, so other threads never see empty slots.
		String[] names = new String[propsInOrder.size()];
		int len = propsInOrder.size();
		for (int i = 0; i < len; i++)
			names[i] = (String) propsInOrder.elementAt(i);
		computableProperties = names;

		System.out
				.println("ComputationalEngine: finished parsing database file");
	}

	/*
	 * This is a helper method to skip to the next EOL
	 */
	private static void skipToNextLine(StreamTokenizer tokenizer) {
		// Reads tokens up to and including the next EOL, or until EOF. At least one token is
		// always read.
		int tt = 0;
		while (tt != tokenizer.TT_EOL && tt != tokenizer.TT_EOF) {
			try {
				tt = tokenizer.nextToken();
			} catch (IOException e) {
				break;
			}
		}
	}

	/*
	 * Helper method that declares the existence of a property
	 */
	protected static void declareProperty(String name, String units,
			String protocol, Hashtable props) {
		// This record is only a template holding name and units. declareValue copies from it, so
		// its value of 0 is never returned. A repeated name replaces the earlier declaration.
		PropertyRecord record = new PropertyRecord();
		record.name = name;
		record.units = cleanupUnits(units);
		record.value = 0;

		props.put(name.toLowerCase(), record);
		protocols.put(name, protocol);
	}

	/*
	 * Helper method that declares the existence of a molecule
	 */
	protected static void declareMolecule(String name, String cl, Hashtable mols) {
		try {
			// If the connection list cannot be parsed, the error is logged and the molecule is
			// left out. Later VALUE lines for it then report a missing MOLECULE.
			ConnectionList c = new ConnectionList(cl);

			mols.put(name.toLowerCase(), c);

		} catch (Exception e) {
			System.err.println("declare molecule: error while parsing: " + e);
		}
	}

	/*
	 * Helper method that declares a property value for a molecule
	 */
	protected static void declareValue(String moleculeName, String property,
			double value, Hashtable props, Hashtable mols) {
		Object obj = mols.get(moleculeName.toLowerCase());
		ConnectionList cl = (obj instanceof ConnectionList ? (ConnectionList) obj
				: null);
		if (cl == null) {
			System.err
					.println("Can't find a MOLECULE declaration for molecule '"
							+ moleculeName + "'");
			return;
		}

		obj = props.get(property.toLowerCase());
		PropertyRecord skel = (obj instanceof PropertyRecord ? (PropertyRecord) obj
				: null);
		if (skel == null) {
			System.err
					.println("Can't find a PROPERTY declaration for property '"
							+ property + "'");
			return;
		}

		PropertyRecord record = new PropertyRecord();
		record.name = skel.name;
		record.units = skel.units;
		record.value = value;

		// The key is the ConnectionList object, matched through Hashtable's equals/hashCode.
		// computeProperty only finds these records for a molecule whose list matches this key.
		obj = lookuptable.get(cl);
		Vector v = (obj instanceof Vector ? (Vector) obj : null);
		if (v == null) {
			v = new Vector();
			lookuptable.put(cl, v);
		}

		// Repeated values are appended. computeProperty returns the first record whose name
		// matches.
		v.addElement(record);
	}

	/*
	 * Helper method to cleanup the units field; in particular, replaces
	 * "u03B5" with unicode 0x03B5
	 */
	protected static String cleanupUnits(String units) {
		// Each 'u' followed by four hex digits becomes one char. For example, "ab u03B5" gives
		// 0x03B5 = 949, and those five characters are replaced by (char)949.
		int pos, len, c;

		pos = 0;
		len = units.length();
		// A 'u' needs four characters after it, so it can sit at position len-5 at the latest. The
		// test below stops the scan once pos reaches len-4.
		outer: while (pos >= 0 && pos < len) {
			pos = units.indexOf('u', pos);
			if (pos == -1 || pos >= len - 4)
				return units; // no more escapes, or not enough chars for one

			int unicodeval = 0;
			for (int i = 1; i <= 4; i++) {
				// Lowercase hex digits are shifted to uppercase by subtracting 32.
				c = units.charAt(pos + i);
				if (c >= 'a')
					c -= 32;

				int digit = -1;
				if (c >= '0' && c <= '9')
					digit = c - '0';
				else if (c >= 'A' && c <= 'F')
					digit = c - 'A' + 10;

				// If the four characters are not all hex digits, the search resumes just after
				// this 'u'.
				if (digit == -1) {
					pos++;
					continue outer;
				}

				unicodeval = unicodeval * 16 + digit;
			}

			StringBuffer assembled = new StringBuffer();
			if (pos > 0)
				assembled.append(units.substring(0, pos));
			assembled.append((char) unicodeval);
			if (pos < len - 5)
				assembled.append(units.substring(pos + 5, len));
			units = assembled.toString();
			// The search restarts from the beginning, so a char that was just inserted can itself
			// begin a new escape with the characters that follow it.
			pos = 0; // search for more escapes
			len = units.length();
		}

		return units;
	}

	/**
	 * Returns an array containing the names of the properties which this engine
	 * is capable of computing.
	 **/
	public static String[] getPropertyNames() {
		// Returns the shared array itself, so callers must not change its elements.
		return (computableProperties == null ? new String[0]
				: computableProperties);
	}

	/**
	 * Returns a short textual description of how the named property is
	 * computed.
	 **/
	public static String getPropertyDescription(String propName) {
		try {
			// A null name makes Hashtable.get throw; that exception is caught here and "" is
			// returned.
			String s = (String) propertyHelp.get(propName);
			if (s != null)
				return s;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Computes the given property of the given molecule. A value already in
	 * the lookup table is returned directly; otherwise the property's protocol
	 * is used to compute it, waiting for the computation if it runs as a
	 * computational thread. Returns null if the value can't be found or
	 * computed.
	 **/
	public static PropertyRecord computeProperty(Molecule molecule,
			String propertyName) {
		Object obj;

		/* get the ConnectionList from the molecule... */
		ConnectionList connectionList = molecule.getConnectionList();

		/*
		 * Check the lookup table to see if we already have a value for this
		 * property
		 */
		obj = lookuptable.get(connectionList);
		// Cached records are matched by exact, case-sensitive name. Because the record itself is
		// returned, a caller who changes it changes the cache.
		if (obj != null) {
			Vector v = (Vector) obj;
			int len = v.size();
			for (int i = 0; i < len; i++) {
				PropertyRecord record = (PropertyRecord) v.elementAt(i);
				if (propertyName.equals(record.name))
					return record;
			}
		}

		// Names never declared with PROPERTY have no protocol and give null.
		obj = protocols.get(propertyName);
		if (obj == null)
			return null;
		String protocol = (String) obj; /* OK, this gives the protocol */

		/* Either lookup it up in the known values list: */
		if (protocol.equals("lookup")) {
			// we were supposed to lookup the value in the known values list...
			// it wasn't found so return null
			return null;
		}

		if (protocol.equals("vdw-volume")) {
			/*
			 * Wow! Someone wants to compute the VDW volume of the molecule!
			 * OK...
			 */
			ComputationalThread thread = new VDWVolume(molecule);
			thread.start();
			try {
				// join() blocks the caller until the volume scan ends. If interrupted, it falls
				// through to the isDone() check.
				thread.join();
			} catch (InterruptedException e) {
			}

			// A thread that threw is not cached, so the next request runs the scan again.
			if (thread.isDone() && !thread.isErrored()) {
				PropertyRecord result = thread.getResult();
				if (result != null) {

					/* add the result to the lookup table... */
					obj = lookuptable.get(connectionList);
					Vector v;
					if (obj != null)
						v = (Vector) obj;
					else {
						v = new Vector();
						lookuptable.put(connectionList, v);
					}

					// rename the result so it is found like other results:
					result.name = propertyName;

					// Cached under this molecule, so the next request is answered by the loop
					// above without rescanning.
					v.addElement(result);
				}
				return result;
			}

			return null;
		}

		// "atomCount-" is 10 characters, so substring(10) is the element symbol. An unknown symbol
		// leaves type at -1, and then every atom is counted.
		if (protocol.startsWith("atomCount-")) {
			/* someone wants to know the number of atoms of a certain kind */
			String whatToCount = protocol.substring(10);
			int type = -1;
			for (int i = 0; i < Atom.infoArray.length; i++)
				if (whatToCount.equals(Atom.infoArray[i].symbol)) {
					type = i;
					break;
				}

			int count = 0;
			Enumeration e = molecule.atoms();
			while (e.hasMoreElements()) {
				Atom a = (Atom) e.nextElement();
				if (type == -1 || type == a.type)
					count++;
			}

			// Counts are recomputed on every call and never cached.
			PropertyRecord result = new PropertyRecord();
			result.name = propertyName;
			result.units = "";
			result.value = count;
			return result;
		}

		return null;
	}
}
