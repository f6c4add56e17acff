/*
 * Declares a delete operation that may fail with any checked exception.
 */
package app.cache;

public interface Deletable {
    void delete() throws Exception;
}
