// Stand-in for Cling's org.fourthline.cling.support.model.Res: jUPnP's resource.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res extends org.jupnp.support.model.Res {
    public Res(MimeType mimeType, Long size, String uri) {
        super(mimeType, size, uri);
    }
}
