package obfuscated;

/**
 * A read view over a list of records (group members, call history, phone book entries): its size,
 * the record at an index, the owner's iterator over them, and clearing.
 */
public interface MemberCollection {
    int size();

    Object get(int index);

    RecordIterator iterator();

    void clear();
}
