/*
 * Callback contract with one method for string values and one for any other object.
 */
package app.util;

public interface ValueHandler {
    void handleString(String value);

    void handleObject(Object value);
}
