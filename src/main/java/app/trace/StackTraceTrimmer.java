/*
 * Cuts a stack-trace array longer than maxLength down to its first and last elements, and returns
 * shorter arrays unchanged.
 */
package app.trace;

public class StackTraceTrimmer implements StackTraceFilter {
    public final int maxLength;

    public StackTraceTrimmer(int maxLength) {
        this.maxLength = maxLength;
    }

    @  Override
    public StackTraceElement[] filter(StackTraceElement[] items) {
        if (items.length <= maxLength) {
            return items;
        }
        // Keeps the first headSize and last tailSize items; maxLength 5 on 8 items keeps indices
        // 0-2 and 6-7.
        int tailSize = maxLength / 2;
        // Integer division gives the head the extra slot when maxLength is odd; with maxLength 0,
        // any non-empty input becomes an empty array.
        int headSize = maxLength - tailSize;
        StackTraceElement[] result = new StackTraceElement[maxLength];
        System.arraycopy(items, 0, result, 0, headSize);
        System.arraycopy(items, items.length - tailSize, result, headSize, tailSize);
        return result;
    }
}
