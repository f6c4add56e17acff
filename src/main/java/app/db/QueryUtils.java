package app.db;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * Query helpers for the list screens.
 */
public class QueryUtils {
    /**
     * The matches of the builder, newest (highest id) first.
     */
    public static <T> List<T> queryIds(QueryBuilder<T> queryBuilder, Property<T> idProperty) {
        return queryBuilder.orderDesc(idProperty).build().find();
    }
}
