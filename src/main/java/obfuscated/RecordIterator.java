package obfuscated;

/**
 * Cursor over the records of a MemberCollection (call history, call records, phone book entries).
 * The owner of the collection hands out its own iterator; reset() rewinds it.
 */
public interface RecordIterator {
    boolean hasNext();

    Object next();

    void reset();
}
