/*
 * Implements SectionedStream over an Android Parcel, where each section is a size int, a key int
 * and then the payload. startSection and endSection write these headers and patch the size once
 * the payload is known. On the read side, seekTag and skipToTag walk the headers from readPos to
 * find a key, and createChild limits a nested stream to the region found. The other read and write
 * methods pass values straight to the parcel.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class ParcelStream extends SectionedStream {
    public final Parcel parcel;
    public final int startPos;
    public final int endPos;
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * -1 means no section is open, so endSection does nothing.
     */
    public int currentKey = -1;
    /**
     * Next header to examine. seekTag moves it past every section it visits, so searches only move
     * forward.
     */
    public int readPos = 0;
    public final String tag;

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    public ParcelStream(Parcel parcel, int startPos, int endPos, String tag) {
        this.parcel = parcel;
        this.startPos = startPos;
        this.endPos = endPos;
        this.readPos = startPos;
        this.tag = tag;
    }

    // Walks the size/key section headers until the key matches
    public final int seekTag(int tag) {
        // Example: a header at 100 with 12 payload bytes stores size 20 (two ints plus the
        // payload), so the next header is read at 120, and a match returns 108, where the payload
        // starts.
        while (readPos < endPos) {
            parcel.setDataPosition(readPos);

            int sectionSize = parcel.readInt();
            int sectionKey = parcel.readInt();

            readPos += sectionSize;

            // match found
            if (sectionKey == tag) {
                return parcel.dataPosition();
            }
        }

        // Returned when endPos is reached without a match.
        return -1;
    }

    @Override
    public boolean skipToTag(int tag) {
        int pos = seekTag(tag);

        if (pos != -1) {
            parcel.setDataPosition(pos);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public byte[] readBytes() {
        // A length of -1 marks null, as written by writeBytes.
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        } else {
            byte[] res = new byte[length];
            parcel.readByteArray(res);
            return res;
        }
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public void writeBytes(byte[] value) {
        if (value != null) {
            // Parcel.writeByteArray adds its own length prefix, so readBytes sizes the array from
            // this outer int and readByteArray then reads the inner encoding.
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Override
    public SectionedStream createChild() {
        // The child starts at the current position. It ends at readPos, the end of the section
        // just found, when a search has moved readPos, and otherwise at this stream's end.
        return new ParcelStream(parcel, parcel.dataPosition(), readPos == startPos ? endPos : readPos, tag + "  ");
    }

    // Writes a placeholder size and the key; endSection() patches the size
    @Override
    public void startSection(int key) {
        // Closes any open section before starting the next one.
        endSection();

        currentKey = key;
        positions.put(key, parcel.dataPosition());

        writeInt(0);
        writeInt(key);
    }

    @Override
    public void endSection() {
        if (currentKey >= 0) {
            int pos = positions.get(currentKey);
            int endOfSection = parcel.dataPosition();

            parcel.setDataPosition(pos);
            // The size counts from the size field itself to the current position, which matches
            // the stride seekTag adds.
            parcel.writeInt(endOfSection - pos);
            parcel.setDataPosition(endOfSection);
        }
    }
}
