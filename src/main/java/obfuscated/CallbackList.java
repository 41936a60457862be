package obfuscated;

import java.util.Vector;

/**
 * The entries held by a NamedItem (the phone numbers of a phone book contact), in the order added.
 */
public class CallbackList implements MemberCollection {
    public final Vector<ItemCallback> items = new Vector<>();

    public void add(ItemCallback item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    /** The collection's own cursor over its items; reset() rewinds it to the first. */
    public final RecordIterator cursor = new RecordIterator() {
        int index = 0;

        @Override
        public boolean hasNext() {
            return index < items.size();
        }

        @Override
        public Object next() {
            return items.get(index++);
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
        items.clear();
    }
}
