package app.query;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

/** Query shortcuts. */
public class QueryHelper {

    /** Adds "property equals value" to the builder and returns the first match, or null. */
    public static <T> T findFirstEqual(QueryBuilder<T> builder, Property<T> property, boolean value) {
        // Conditions already on the builder still apply, so this only narrows the query the caller
        // built.
        return builder.equal(property, value).build().findFirst();
    }
}
