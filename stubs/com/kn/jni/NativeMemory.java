// Stand-in for the product's native engine: its memory, one table from a pointer (cPtr) to the Java object stored there.
package com.kn.jni;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

final class NativeMemory {
    /** Distance between two elements of an array. */
    static final long STRIDE = 0x10;
    /** Room reserved by one allocation: 65536 elements. */
    private static final long BLOCK = 0x100000;
    private static final AtomicLong next = new AtomicLong(BLOCK);
    private static final ConcurrentSkipListMap<Long, Object> table = new ConcurrentSkipListMap<>();

    /** The value behind an int, unsigned int or enum pointer. */
    static final class Cell {
        long v;
    }

    private NativeMemory() {
    }

    /** A fresh pointer, never handed out before. */
    static long alloc() {
        return next.getAndAdd(BLOCK);
    }

    static void free(long p) {
        if (p != 0) {
            table.subMap(p, p + BLOCK).clear();
        }
    }

    static long elem(long base, int index) {
        return base + index * STRIDE;
    }

    static void put(long p, Object o) {
        if (p != 0) {
            table.put(p, o);
        }
    }

    /** The object of self's class stored at p; self becomes it when p holds none. */
    @SuppressWarnings("unchecked")
    static <T> T bind(long p, T self) {
        if (p == 0) {
            return self;
        }
        Object o = table.get(p);
        if (o != null && o.getClass() == self.getClass()) {
            return (T) o;
        }
        table.put(p, self);
        return self;
    }

    static Cell cell(long p) {
        Object o = table.get(p);
        if (o instanceof Cell) {
            return (Cell) o;
        }
        Cell c = new Cell();
        put(p, c);
        return c;
    }

    /** Struct assignment (*to = *from): copies the fields of one stored object into another. */
    static void copy(Object from, Object to) {
        if (from == to) {
            return;
        }
        try {
            for (Field f : from.getClass().getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E extends Enum<E>> E toEnum(Class<E> type, int swigValue) {
        E[] values = type.getEnumConstants();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + type + " with value " + swigValue);
    }
}
