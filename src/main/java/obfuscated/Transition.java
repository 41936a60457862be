package obfuscated;

/**
 * Represents a transition within a state machine.
 */
public class Transition<TState, TTrigger> {

	private final TTrigger trigger;
	private final TState source;
	private final TState destination;

	/**
	 * Construct the transition
	 * 
	 * 
	 * @param source
	 *            The source state
	 * @param destination
	 *            The destination state
	 * @param trigger
	 *            The trigger
	 */
	public Transition(TState source, TState destination, TTrigger trigger) {
		// Nothing is null-checked. Values are stored once and never change.
		this.source = source;
		this.destination = destination;
		this.trigger = trigger;
	}

	/**
	 * True if the source and the destination are the same.
	 * 
	 * @return True if the source and destination are equal.
	 */
	public boolean isSelfTransition() {
		// Uses the source's equals. A null source throws NullPointerException, and a null
		// destination with a non-null source gives false.
		return getSource().equals(getDestination());
	}

	/**
	 * Get the destination state for this transition
	 * 
	 * @return The destination state.
	 */
	public TState getDestination() {
		return this.destination;
	}

	/**
	 * Get the source state for this transition
	 * 
	 * @return The source state.
	 */
	public TState getSource() {
		return this.source;
	}

	/**
	 * Get the trigger for this transition
	 * 
	 * @return The trigger.
	 */
	public TTrigger getTrigger() {
		return this.trigger;
	}
}
