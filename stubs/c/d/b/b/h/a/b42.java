package c.d.b.b.h.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Mobile Ads' ad request data (minified): the test devices a request names. */
public class b42 {
    public final Set<String> d = new HashSet<>();

    /** addTestDevice. */
    public void a(String deviceId) {
        d.add(deviceId);
    }
}
