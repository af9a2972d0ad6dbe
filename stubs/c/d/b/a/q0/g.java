package c.d.b.a.q0;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for ExoPlayer 2.9's FileDataSource (minified): the caller opens it by setting the file (a), uri (b), bytes
 * remaining (c) and opened (d); it reads and closes the file.
 */
public class g implements h {
    public RandomAccessFile a;
    public Uri b;
    public long c;
    public boolean d;

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws a_2 {
        if (readLength == 0) {
            return 0;
        } else if (c == 0) {
            return -1;
        }
        int bytesRead;
        try {
            bytesRead = a.read(buffer, offset, (int) Math.min(c, readLength));
        } catch (IOException e) {
            throw new a_2(e);
        }
        if (bytesRead > 0) {
            c -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public Uri a() {
        return b;
    }

    @Override
    public void close() throws a_2 {
        b = null;
        try {
            if (a != null) {
                a.close();
            }
        } catch (IOException e) {
            throw new a_2(e);
        } finally {
            a = null;
            d = false;
        }
    }

    /** FileDataSourceException */
    public static class a_2 extends IOException {
        public a_2(IOException cause) {
            super(cause);
        }
    }
}
