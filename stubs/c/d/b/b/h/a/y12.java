package c.d.b.b.h.a;

import android.os.RemoteException;

/** Stand-in for Mobile Ads' AdLoader builder (minified): collects the listeners and options of a native ad loader. */
public class y12 {
    public m3 a;
    public w0 b;
    public u02 c;

    public void a(m3 listener) throws RemoteException {
        a = listener;
    }

    public void a(w0 options) throws RemoteException {
        b = options;
    }

    public void a(u02 listener) throws RemoteException {
        c = listener;
    }

    /** build: the loader reads this builder. */
    public y12 x0() throws RemoteException {
        return this;
    }
}
