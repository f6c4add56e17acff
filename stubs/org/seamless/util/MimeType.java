// Stand-in for seamless-util's org.seamless.util.MimeType: jUPnP's MimeType.
package org.seamless.util;

public class MimeType extends org.jupnp.util.MimeType {
    public MimeType(String type, String subtype) {
        super(type, subtype);
    }
}
