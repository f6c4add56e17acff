/*
 * List entry exposing a view type for the multi-item adapter library.
 */
package app.list2;

public interface ListItem extends com.chad.library.adapter.base.entity.MultiItemEntity
{
    int getItemType();
}
