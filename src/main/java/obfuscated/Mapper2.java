package obfuscated;

/**
 * Maps one T to one R. With its single method it can be a lambda target.
 */
public interface Mapper2<T, R> {
    R map(T t);
}
