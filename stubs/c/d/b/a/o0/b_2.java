package c.d.b.a.o0;

/** Stand-in for ExoPlayer 2.9's DefaultTrackSelector (minified): the stand-in player has no tracks to select. */
public class b_2 {
}
