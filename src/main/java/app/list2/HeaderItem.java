/*
 * List item that reports whether it is a section header.
 */
package app.list2;

public interface HeaderItem extends ListItem
{
    boolean isHeader();
}
