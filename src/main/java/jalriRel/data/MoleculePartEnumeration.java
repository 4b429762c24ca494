package jalriRel.data;

import java.util.Enumeration;

class MoleculePartEnumeration
	implements Enumeration
{
	private MoleculePartList list;
	private int
		position,
		type;

	public MoleculePartEnumeration (int inType,
		                            MoleculePartList inList)
	{
		type = inType;
		list = inList;
	}

	public boolean hasMoreElements ()
	{
		// Skips parts of other types. nextElement() does no skipping, so it must follow a
		// hasMoreElements() call that returned true.
		while (position < list.size () && ((MoleculePart) list.elementAt (position)).partCode != type)
		{
			position++;
		}

		return position < list.size ();
	}

	public Object nextElement ()
	{
		//
		//	hasMoreElements() has already skipped to the next
		//	MoleculePart of this type; return it and advance
		//
		return list.elementAt (position++);
	}
}
