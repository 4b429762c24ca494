package jalriRel.computation;

/**
 * This class is the abstract superclass of all computation routines; the
 * thread runs its computation step by step, and the result is retrieved from
 * the thread once it has finished.
 **/
public abstract class ComputationalThread extends Thread {

	// set to true when the thread is done executing
	private volatile boolean done;
	/**
	 * Set only when run() catches an exception.
	 */
	private volatile boolean error;

	public final static float PROGRESS_NOT_SUPPORTED = -1f;

	/**
	 * When users overload this constructor, they should pass a nice name to be
	 * given to the thread, which will be displayed in the debugging outputs.
	 **/
	protected ComputationalThread(String name) {
		super(name);
		// A daemon thread does not keep the JVM alive.
		setDaemon(true);
		done = false;
		error = false;
	}

	/**
	 * This method is what actually does the work. It runs the computation as
	 * fast as possible until the computation is finished.
	 **/
	public final void run() {
		// Final so that every subclass gets the same completion, error and cleanup handling.
		try {
			initializeComputation();

			// Checked before the first step, so a computation that is already complete runs zero
			// steps.
			while (!isComputationComplete()) {
				Thread.yield();
				computeNextStep();
				Thread.yield();
			}

		} catch (Exception e) {
			error = true;
			System.err.println("ComputationalThread: " + getName()
					+ " thread threw an uncaught exception: " + e);
			e.printStackTrace();

		} finally {
			// done is set before finalizeComputation(), so isDone() can report true while cleanup
			// is still running. getResult() must therefore not depend on state that cleanup
			// releases.
			done = true;
			finalizeComputation();
		}
	}

	/**
	 * This method should return true when the thread has finished executing.
	 **/
	public final synchronized boolean isDone() {
		return done;
	}

	/**
	 * Returns true if the computation failed due to an uncaught exception
	 * within the computational thread.
	 **/
	public final synchronized boolean isErrored() {
		return error;
	}

	/**
	 * Implementors should do the initialization required for their computation
	 * here (initializing loop variables and the like).
	 **/
	public abstract void initializeComputation();

	/**
	 * Implementors should release the variables that got initialized in
	 * initializeComputation() here. Called once the computation has finished
	 * or failed.
	 **/
	public abstract void finalizeComputation();

	/**
	 * Implementors should compute how far along the computation has currently
	 * completed. Values should be in the range [0, 1]; i.e., 0 means none of
	 * the computation has been done, and 1 means the computation is complete.
	 * This number shouldn't refer to real time, but rather to some notion of
	 * how many steps have been completed, as seen by the implementor. For
	 * example, a computation which requires 5 seconds to complete might as well
	 * report 100% completion if it is in its last step, even if that step takes
	 * 2 minutes.
	 * 
	 * This method should return the constant PROGRESS_NOT_SUPPORTED if the
	 * implementor never is able to provide an estimate of when the computation
	 * will be completed.
	 **/
	public abstract float getProgress();

	/**
	 * Implementors should actually perform the computation here!
	 **/
	public abstract void computeNextStep();

	/**
	 * Implementors should return true iff the computation is complete, that is,
	 * if it would no longer be appropriate for the engine to call
	 * computeNextStep() again.
	 **/
	protected abstract boolean isComputationComplete();

	/**
	 * Returns the result of this computation. This method should not be called
	 * until after isDone() returns true.
	 **/
	public abstract PropertyRecord getResult();

}
