package c.a.b.a;

/** Stand-in for minified helpers (c.a.b.a.a); the query helper is app.query.QueryHelper. */
public class a_2 {
    /** A StringBuilder holding s1 followed by s2. */
    public static StringBuilder b(String s1, String s2) {
        StringBuilder builder = new StringBuilder();
        builder.append(s1);
        builder.append(s2);
        return builder;
    }
}
