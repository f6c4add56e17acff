/*
 * Gives header items view type -99 and all other items -100.
 */
package app.list2;

public abstract class ListItemBase implements HeaderItem
{
    @Override
    public int getItemType() {
        return this.isHeader() ? -99 : -100;
    }
}
