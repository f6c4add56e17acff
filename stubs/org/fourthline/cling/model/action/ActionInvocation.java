// Stand-in for Cling's org.fourthline.cling.model.action.ActionInvocation: wraps jUPnP's.
package org.fourthline.cling.model.action;

/**
 * Unlike Cling's class, this one only holds a jUPnP invocation.
 */
public class ActionInvocation<S> {
    public final org.jupnp.model.action.ActionInvocation<?> invocation;

    public ActionInvocation(org.jupnp.model.action.ActionInvocation<?> invocation) {
        this.invocation = invocation;
    }
}
