/*
 * Declares one operation that discards whatever the implementing object currently holds.
 */
package app.cache;

public interface Clearable {
    void clear();
}
