package c.d.d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the FlatBuffers FlatBufferBuilder (minified). Builds the buffer back to front in a little-endian
 * ByteBuffer, as FlatBuffers does.
 */
public class a_2 {
    /** The buffer. */
    public ByteBuffer a = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
    /** Free space left before the data written so far. */
    public int b = a.capacity();
    /** Largest alignment seen. */
    public int c = 1;
    /** The vtable of the table being built. */
    public int[] d = new int[16];
    /** Whether the buffer has been finished. */
    public boolean g;

    int vtableInUse;
    int objectStart;
    int vectorNumElems;

    /** offset: the offset of the data written so far, counted from the end. */
    public int d() {
        return a.capacity() - b;
    }

    /** prep: aligns for a value of {@code size} bytes after {@code additionalBytes} more, growing the buffer. */
    public void a(int size, int additionalBytes) {
        if (size > c) {
            c = size;
        }
        int alignSize = (~(a.capacity() - b + additionalBytes) + 1) & (size - 1);
        while (b < alignSize + size + additionalBytes) {
            int oldSize = a.capacity();
            ByteBuffer grown = ByteBuffer.allocate(oldSize * 2).order(ByteOrder.LITTLE_ENDIAN);
            a.position(0);
            grown.position(oldSize);
            grown.put(a);
            a = grown;
            b += oldSize;
        }
        pad(alignSize);
    }

    /** putLong. */
    public void a(long x) {
        a.putLong(b -= 8, x);
    }

    public void pad(int bytes) {
        for (int i = 0; i < bytes; i++) {
            a.put(--b, (byte) 0);
        }
    }

    public void putInt(int x) {
        a.putInt(b -= 4, x);
    }

    public void addInt(int x) {
        a(4, 0);
        putInt(x);
    }

    public void addShort(short x) {
        a(2, 0);
        a.putShort(b -= 2, x);
    }

    /** addOffset: a reference to data written before. */
    public void b(int off) {
        a(4, 0);
        putInt(d() - off + 4);
    }

    /** createString: a zero-terminated UTF-8 vector. */
    public int a(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        a(1, 0);
        a.put(--b, (byte) 0);
        startVector(1, bytes.length, 1);
        a.position(b -= bytes.length);
        a.put(bytes);
        return endVector();
    }

    public void startVector(int elemSize, int numElems, int alignment) {
        vectorNumElems = numElems;
        a(4, elemSize * numElems);
        a(alignment, elemSize * numElems);
    }

    public int endVector() {
        putInt(vectorNumElems);
        return d();
    }

    public int createVectorOfTables(int[] offsets) {
        startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            b(offsets[i]);
        }
        return endVector();
    }

    public void startObject(int numFields) {
        if (d.length < numFields) {
            d = new int[numFields];
        }
        vtableInUse = numFields;
        Arrays.fill(d, 0, numFields, 0);
        objectStart = d();
    }

    public void slot(int voffset) {
        d[voffset] = d();
    }

    /** addInt to field {@code o} unless it is the default. */
    public void a(int o, int x, int def) {
        if (x != def) {
            addInt(x);
            slot(o);
        }
    }

    /** addOffset to field {@code o} unless it is the default. */
    public void b(int o, int x, int def) {
        if (x != def) {
            b(x);
            slot(o);
        }
    }

    /** addStruct: the struct was written just before, inline. */
    public void c(int o, int x, int def) {
        if (x != def) {
            slot(o);
        }
    }

    /** endObject: writes the vtable of the table being built and returns the table's offset. */
    public int a() {
        addInt(0);
        int vtableLoc = d();
        int i = vtableInUse - 1;
        while (i >= 0 && d[i] == 0) {
            i--;
        }
        int trimmedSize = i + 1;
        for (; i >= 0; i--) {
            addShort((short) (d[i] != 0 ? vtableLoc - d[i] : 0));
        }
        addShort((short) (vtableLoc - objectStart));
        addShort((short) ((trimmedSize + 2) * 2));
        a.putInt(a.capacity() - vtableLoc, d() - vtableLoc);
        return vtableLoc;
    }
}
