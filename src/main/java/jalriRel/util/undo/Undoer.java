/*
 * Reverses or repeats an UndoableAction using its stored container and states.
 */
package jalriRel.util.undo;

public interface Undoer{
	boolean canUndo(UndoableAction a);
	void    undo(UndoableAction a);

	boolean canRedo(UndoableAction a);
	void    redo(UndoableAction a);
}
