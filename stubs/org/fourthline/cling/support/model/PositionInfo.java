// Stand-in for Cling's org.fourthline.cling.support.model.PositionInfo: a copy of jUPnP's.
package org.fourthline.cling.support.model;

public class PositionInfo extends org.jupnp.support.model.PositionInfo {
    public PositionInfo(org.jupnp.support.model.PositionInfo info) {
        super(info, info.getRelTime(), info.getAbsTime());
    }
}
