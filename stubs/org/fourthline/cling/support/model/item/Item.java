// Stand-in for Cling's org.fourthline.cling.support.model.item.Item: a jUPnP DIDL item of the given class.
package org.fourthline.cling.support.model.item;

import java.util.Arrays;

import org.fourthline.cling.support.model.Res;
import org.jupnp.support.model.DIDLObject;

public class Item extends org.jupnp.support.model.item.Item {
    public Item(String id, String parentID, String title, String creator, String upnpClass, Res... resources) {
        super(id, parentID, title, creator, new DIDLObject.Class(upnpClass));
        setResources(Arrays.asList((org.jupnp.support.model.Res[]) resources));
    }
}
