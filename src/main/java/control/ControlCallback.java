package control;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * Result of one UPnP action sent to a renderer: success, failure with a code, or a value read
 * back (PositionInfo, TransportInfo, volume).
 */
public interface ControlCallback {
    void onSuccess(ActionInvocation<?> invocation);

    void onFailure(ActionInvocation<?> invocation, int errorCode, String message);

    void onReceived(ActionInvocation<?> invocation, Object result);
}
