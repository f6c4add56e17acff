/*
 * Shortens stack-trace arrays to at most maxDepth elements by passing them through an ordered
 * array of filters and then, if the result is still too long, through a head-and-tail trimmer. The
 * kind field records which constructor built the instance: kind 0 supports filter, while kind 1
 * only holds two lists and renders the filters list through toString.
 */
package app.trace;

import java.util.List;

public class StackTraceChain implements StackTraceFilter {
    // 0: filter chain over an array of filters; 1: holder of two lists, joined by toString()
    public final int kind;
    public final Object trimmer;
    public final int maxDepth;
    public final Object filters;

    public StackTraceChain(int maxDepth, StackTraceFilter[] filters) {
        this.kind = 0;
        this.maxDepth = maxDepth;
        this.filters = filters;
        this.trimmer = new StackTraceTrimmer(maxDepth);
    }

    public StackTraceChain(List filters, List trimmer, int maxDepth) {
        this.kind = 1;
        this.filters = filters;
        this.trimmer = trimmer;
        this.maxDepth = maxDepth;
    }

    /**
     * filter casts both fields to the types the first constructor stores, so it works only on kind
     * 0 chains. Filters run in order, and the loop stops once the array fits: with maxDepth 5 and
     * 12 items, a first filter giving 7 and a second giving 4 skips the remaining filters and the
     * trimmer.
     */
    @Override
    public StackTraceElement[] filter(StackTraceElement[] items) {
        if(items.length <= maxDepth){
            return items;
        }

        StackTraceFilter[] filters = (StackTraceFilter[]) this.filters;
        for(StackTraceFilter f : filters){
            if(items.length <= maxDepth){
                break;
            }
            items = f.filter(items);
        }
        if(items.length > maxDepth){
            StackTraceFilter trimmer = (StackTraceFilter) this.trimmer;
            items = trimmer.filter(items);
        }
        return items;
    }

    @Override
    public String toString() {
        if (kind == 1) {
            return join((List) filters);
        }
        return super.toString();
    }

    /**
     * Items are separated by "\n" with nothing before the first one; a null or empty list gives
     * "", and every item must be a String or the loop's cast fails.
     */
    public String join(List collection) {
        StringBuilder builder = new StringBuilder();
        if(collection != null) {
            String separator = "";
            for(String item : (List<String>) collection) {
                builder.append(separator);
                builder.append(item);
                separator = "\n";
            }
        }

        return builder.toString();
    }
}
