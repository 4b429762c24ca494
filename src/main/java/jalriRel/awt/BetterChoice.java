package jalriRel.awt;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.event.ItemEvent;

/**
 * A Choice whose "-" items are separators, as the menus that use it write them: picking one puts
 * the previous choice back and sends no item event.
 */
public class BetterChoice extends Choice
{
	protected static final String SEPARATOR = "-";

	/**
	 * The last item chosen that is not a separator, by the user or by select; null at first.
	 */
	private String lastChoice = null;

	public BetterChoice()
	{
		super();
		enableEvents(AWTEvent.ITEM_EVENT_MASK);
	}

	public synchronized void select(int pos)
	{
		super.select(pos);
		String s = getItem(pos);
		if (!SEPARATOR.equals(s)) lastChoice = s;
	}

	public synchronized void select(String str)
	{
		super.select(str);
		String s = getSelectedItem();
		if (s != null && s.equals(str) && !SEPARATOR.equals(s)) lastChoice = s;
	}

	protected void processItemEvent(ItemEvent e)
	{
		if (SEPARATOR.equals(getSelectedItem()))
		{
			// A choice no longer in the list, or none yet, gives the first item.
			super.select(0);
			if (lastChoice != null) super.select(lastChoice);
			return;
		}
		lastChoice = getSelectedItem();
		super.processItemEvent(e);
	}
}
