package d.b.h;

/** Stand-in for ObjectBox's IdGetter (minified); the entity ids are read through the entity's id property. */
public interface b_2<T> {
}
