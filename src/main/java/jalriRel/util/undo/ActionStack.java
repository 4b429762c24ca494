/*
 * Keeps done actions on an undo stack and undone actions on a redo stack, moving each action
 * across as it is undone or redone. Both stacks are capped at capacity by dropping the oldest
 * entries from the bottom. Every new push empties the redo stack.
 */
package jalriRel.util.undo;

import java.util.Stack;

// a memory based undo manager
public class ActionStack{
	Stack undo;
	Stack redo;
	int capacity;

	public ActionStack( int inCapacity){
		undo = new Stack();
		redo = new Stack();
		capacity = inCapacity;
	}

	public ActionStack(){
		this(30);
	}

	public void flush(){
		undo = new Stack();
		redo = new Stack();
	}

	public boolean canUndo(){
		if(undo.empty()){
			return false;
		}
		UndoableAction action = (UndoableAction)undo.peek();
		return action.canBeUndone();
	}

	public boolean canRedo(){
		if(redo.empty()){
			return false;
		}
		UndoableAction action = (UndoableAction)redo.peek();
		return action.canBeRedone();
	}

	public void undoLastAction(){
		if( undo.empty()){
			System.err.println("ActionStack: error, can't undo last action because stack is empty");
			return;
		}

		// The action moves to the redo stack whether or not its undoer carried out the undo.
		UndoableAction action = (UndoableAction)undo.pop();
		action.undo();
		redo.push(action);
    while( redo.size() > capacity){
      redo.removeElementAt(0);
    }
	}

	public void redoLastAction(){
		if( redo.empty()){
			System.err.println("ActionStack: error, can't redo last action because stack is empty");
			return;
		}

		UndoableAction action = (UndoableAction)redo.pop();
		action.redo();
		undo.push(action);
    while( undo.size() > capacity){
      undo.removeElementAt(0);
    }
	}

	public void push( UndoableAction action){
		undo.push(action);
    while( undo.size() > capacity){
      undo.removeElementAt(0);
    }
		// A new action discards the redo history; with a capacity of 0 the undo stack is emptied
		// at once as well.
		redo = new Stack();
	}

}
