/*
 * Abstract base that holds the expected argument types and checks an argument array against them
 * through ArrayUtils.validate.
 */
package obfuscated;

public abstract class StateMachineBase<TState, TTrigger>
{
    /** Expected types of the arguments */
    public Class<?>[] argumentTypes;

    public void checkArguments(Object[] arguments)
    {
        ArrayUtils.validate(arguments, argumentTypes);
    }
}
