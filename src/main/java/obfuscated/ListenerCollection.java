package obfuscated;

import java.util.Vector;

/**
 * The members of a group (GroupInfo's listeners), in the order they were added; CallbackList holds a
 * phone book contact's entries the same way.
 */
public class ListenerCollection<T> implements MemberCollection {
    public final Vector<T> members = new Vector<>();

    public void add(T member) {
        members.add(member);
    }

    @Override
    public int size() {
        return members.size();
    }

    @Override
    public Object get(int index) {
        return index < members.size() ? members.get(index) : null;
    }

    /** The collection's own cursor over its members; reset() rewinds it to the first. */
    public final RecordIterator cursor = new RecordIterator() {
        int index = 0;

        @Override
        public boolean hasNext() {
            return index < members.size();
        }

        @Override
        public Object next() {
            return members.get(index++);
        }

        @Override
        public void reset() {
            index = 0;
        }
    };

    @Override
    public RecordIterator iterator() {
        return cursor;
    }

    @Override
    public void clear() {
        members.clear();
    }
}
