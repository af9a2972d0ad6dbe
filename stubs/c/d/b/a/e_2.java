package c.d.b.a;

/** Stand-in for ExoPlayer 2.9's DefaultLoadControl (minified): the stand-in player loads a source at once. */
public class e_2 {
}
