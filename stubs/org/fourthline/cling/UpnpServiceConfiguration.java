// Stand-in for Cling's org.fourthline.cling.UpnpServiceConfiguration: jUPnP's configuration.
package org.fourthline.cling;

public interface UpnpServiceConfiguration extends org.jupnp.UpnpServiceConfiguration {
}
