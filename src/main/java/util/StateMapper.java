package util;

/**
 * Maps CastDeviceManager's state (2 Chromecast, 3 DLNA) to the index of the connection kind: 1
 * Chromecast, 2 DLNA, 0 none.
 */
public final class StateMapper {
    public static int toIndex(int state) {
        switch (state) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }
}
