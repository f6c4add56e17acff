// Stand-in for Cling's org.fourthline.cling.support.model.item.AudioItem: DIDL class object.item.audioItem.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class AudioItem extends Item {
    public AudioItem(String id, String parentID, String title, String creator, Res... resources) {
        super(id, parentID, title, creator, "object.item.audioItem", resources);
    }
}
