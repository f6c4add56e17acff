package app.list2;

public interface ListItem
{
    /**
     * Returns a view-type code used to tell kinds of list rows apart.
     */
    int getItemType();
}
