package obfuscated;

/**
 * Basic trigger transition from one state to another.
 *
 * @param <TState>   Type of the state.
 * @param <TTrigger> Type of the trigger.
 */
public class StateTransition<TState, TTrigger> extends TriggerTransition<TState, TTrigger> {

    /**
     * Gets the destination state.
     */
    public final TState destination;

    /**
     * Initializes a new instance of the {@link StateTransition
     * StateTransition} class.
     *
     * @param trigger     The trigger.
     * @param destination The destination.
     * @param guard       The guard.
     */
    public StateTransition(final TTrigger trigger, final TState destination,
                           final BooleanCallable guard) {
        // The trigger and guard are kept by the superclass.
        super(trigger, guard);

        this.destination = destination;
    }

    /**
     * Hands the destination state to the transitioner.
     */
    @Override
    public boolean performTransition(TState oldState, Object[] args,
                                        StateHolder<TState> transitioner) {
        // oldState and args are ignored; this transition always moves to its fixed destination and
        // reports success.
        transitioner.set(this.destination);
        return true;
    }
}
