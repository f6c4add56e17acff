/*
 * Serializes strings, scalars and tables back to front into a little-endian ByteBuffer that
 * doubles when space runs out, so offset() is the count of bytes written so far. A table is built
 * with startTable, then add calls that record each field's position in vtable, then endTable,
 * which writes the vtable or reuses an identical earlier one listed in vtables. The nested flag
 * blocks starting a string or table while another is open.
 */
package app.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes a FlatBuffers buffer from its end to its start: the store model (MyObjectBox, FlatBuilder)
 * and the store options (ModelBuilder). Offsets count from the end of the buffer.
 */
public class BufferBuilder {
    public ByteBuffer buffer;
    /**
     * Index of the first written byte; writes move it down, so the content is always the range
     * from space to capacity.
     */
    public int space;
    /**
     * Largest alignment any align call has asked for.
     */
    public int minAlign = 1;
    /**
     * Per-slot offsets of the open table's fields, with 0 for slots not written.
     */
    public int[] vtable;
    public int vtableInUse;
    public boolean nested;
    public boolean finished;
    public int objectStart;
    /**
     * Offsets of vtables already written, searched by endTable for a duplicate and doubled in size
     * when full.
     */
    public int[] vtables = new int[16];
    public int numVtables;
    public int vectorLength;
    /**
     * When false, a field equal to its default is left out of the table entirely.
     */
    public boolean forceDefaults;

    public BufferBuilder() {
        buffer = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        space = buffer.capacity();
    }

    public int offset() {
        return buffer.capacity() - space;
    }

    public void pad(int bytes) {
        for (int i = 0; i < bytes; i++) {
            buffer.put(--space, (byte) 0);
        }
    }

    /** Grows as needed, then pads so that additional bytes end aligned to size. */
    public void align(int size, int additional) {
        if (size > minAlign) {
            minAlign = size;
        }
        // Negating and masking with size - 1 gives the padding that brings written + additional up
        // to a multiple of size: 10 bytes written, additional 0 and size 4 give -10 & 3 = 2,
        // reaching 12.
        int alignSize = (~(buffer.capacity() - space + additional) + 1) & (size - 1);
        // Old content is copied into the upper half of the doubled buffer, so offsets counted from
        // the end stay valid.
        while (space < alignSize + size + additional) {
            int oldCapacity = buffer.capacity();
            ByteBuffer grown = ByteBuffer.allocate(oldCapacity * 2).order(ByteOrder.LITTLE_ENDIAN);
            // clear resets position and limit so the put below copies the whole old buffer.
            buffer.clear();
            grown.position(oldCapacity);
            grown.put(buffer);
            buffer = grown;
            space += oldCapacity;
        }
        pad(alignSize);
    }

    public void putInt(int x) {
        buffer.putInt(space -= 4, x);
    }

    public void addShort(short x) {
        align(2, 0);
        buffer.putShort(space -= 2, x);
    }

    public void addInt(int x) {
        align(4, 0);
        putInt(x);
    }

    public void addLong(long x) {
        align(8, 0);
        buffer.putLong(space -= 8, x);
    }

    public void addOffset(int off) {
        align(4, 0);
        // Stored as the distance from where this int will sit to the target; the +4 counts the int
        // not yet written.
        putInt(offset() - off + 4);
    }

    public void checkNotNested() {
        if (nested) {
            throw new IllegalStateException("FlatBuffers: object serialization must not be nested.");
        }
    }

    public int endVector() {
        if (!nested) {
            throw new IllegalStateException("FlatBuffers: endVector called without startVector");
        }
        nested = false;
        putInt(vectorLength);
        return offset();
    }

    public int createString(String s) {
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        align(1, 0);
        // The terminating zero goes in first because writing runs backwards, so it ends up after
        // the text.
        buffer.put(--space, (byte) 0);
        checkNotNested();
        vectorLength = utf8.length;
        // Pads so the length prefix that endVector writes lands on a 4-byte boundary just before
        // the bytes.
        align(4, utf8.length);
        nested = true;
        space -= utf8.length;
        for (int i = 0; i < utf8.length; i++) {
            buffer.put(space + i, utf8[i]);
        }
        return endVector();
    }

    public void startTable(int numFields) {
        checkNotNested();
        if (vtable == null || vtable.length < numFields) {
            vtable = new int[numFields];
        }
        vtableInUse = numFields;
        Arrays.fill(vtable, 0, numFields, 0);
        nested = true;
        objectStart = offset();
    }

    public void addInt(int slot, int x, int d) {
        // With the default 0 and forceDefaults false, addInt(slot, 0, 0) writes nothing and the
        // slot stays 0.
        if (forceDefaults || x != d) {
            addInt(x);
            vtable[slot] = offset();
        }
    }

    public void addLong(int slot, long x, long d) {
        if (forceDefaults || x != d) {
            addLong(x);
            vtable[slot] = offset();
        }
    }

    public void addOffsetField(int slot, int x, int d) {
        if (forceDefaults || x != d) {
            addOffset(x);
            vtable[slot] = offset();
        }
    }

    /** A struct is written in place just before, so x must be the current offset. */
    public void addStruct(int slot, int x, int d) {
        if (x != d) {
            if (x != offset()) {
                throw new IllegalStateException("FlatBuffers: struct must be serialized inline.");
            }
            vtable[slot] = offset();
        }
    }

    /** Writes the vtable of the open table, or points at an equal one written before. */
    public int endTable() {
        if (vtable == null || !nested) {
            throw new IllegalStateException("FlatBuffers: endTable called without startTable");
        }
        // Placeholder for the table's offset to its vtable, overwritten below.
        addInt(0);
        int tableOffset = offset();
        // Trailing unset slots are dropped, so the vtable is only as long as the last field
        // written.
        int i = vtableInUse - 1;
        while (i >= 0 && vtable[i] == 0) {
            i--;
        }
        int used = i + 1;
        for (; i >= 0; i--) {
            // Each entry is the field's distance back from the table start; writing the last slot
            // first leaves slot 0 first in memory.
            addShort((short) (vtable[i] != 0 ? tableOffset - vtable[i] : 0));
        }
        addShort((short) (tableOffset - objectStart));
        // One short per used slot plus the two header shorts: three used slots give 10 bytes.
        addShort((short) ((used + 2) * 2));
        int existing = 0;
        search:
        for (int v = 0; v < numVtables; v++) {
            int old = buffer.capacity() - vtables[v];
            short length = buffer.getShort(old);
            if (length != buffer.getShort(space)) {
                continue;
            }
            for (int j = 2; j < length; j += 2) {
                if (buffer.getShort(old + j) != buffer.getShort(space + j)) {
                    continue search;
                }
            }
            existing = vtables[v];
            break;
        }
        if (existing != 0) {
            // A match discards the vtable just written by moving space back to the table, whose
            // first int then points at the earlier vtable.
            space = buffer.capacity() - tableOffset;
            buffer.putInt(space, existing - tableOffset);
        } else {
            if (numVtables == vtables.length) {
                vtables = Arrays.copyOf(vtables, numVtables * 2);
            }
            vtables[numVtables++] = offset();
            // The new vtable lies just before the table, so the stored distance is positive.
            buffer.putInt(buffer.capacity() - tableOffset, offset() - tableOffset);
        }
        nested = false;
        return tableOffset;
    }

    /** The finished bytes, from the current position to the end. */
    public byte[] toByteArray() {
        if (!finished) {
            throw new IllegalStateException("FlatBuffers: buffer is not finished");
        }
        byte[] bytes = new byte[buffer.capacity() - space];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(space + i);
        }
        return bytes;
    }
}
