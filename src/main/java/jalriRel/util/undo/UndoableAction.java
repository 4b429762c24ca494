/*
 * Records one change as a name, the Undoer that can reverse it, the object it changed, and its old
 * and new state; undo and redo pass the action back to that Undoer.
 */
package jalriRel.util.undo;

public class UndoableAction {
	public String name;
	public Undoer undoer;
	public Object container;
	public Object previousState;
	public Object newState;

	public UndoableAction(String inName, Undoer inUndoer, Object inContainer,
			Object inPreviousState, Object inNewState){
		name = inName;
		undoer = inUndoer;
		container = inContainer;
		previousState = inPreviousState;
		newState = inNewState;
	}

	protected void undo(){
		// A null undoer or a refusal only prints a message to standard error; nothing is thrown.
		if(undoer == null || ! undoer.canUndo(this)){
			System.err.println("UndoableAction: can't undo '"+name+"'");
			return;
		}
		undoer.undo(this);
	}

	public void redo(){
		if(undoer == null || ! undoer.canRedo(this)){
			System.err.println("UndoableAction: can't redo '"+name+"'");
			return;
		}
		undoer.redo(this);
	}

	public boolean canBeUndone(){
		return (undoer != null && undoer.canUndo(this));
	}

	public boolean canBeRedone(){
		return (undoer != null && undoer.canRedo(this));
	}

	public String toString(){
		return "UndoableAction["+name+","+(undoer == null ? null : undoer.getClass().getName())+"]";
	}
}
