package c.d.b.a.j0;

/** Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (minified): the stand-in media source reads raw bytes. */
public class c_2 {
}
