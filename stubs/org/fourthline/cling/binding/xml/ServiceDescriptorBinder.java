// Stand-in for Cling's org.fourthline.cling.binding.xml.ServiceDescriptorBinder: jUPnP's binder.
package org.fourthline.cling.binding.xml;

public interface ServiceDescriptorBinder extends org.jupnp.binding.xml.ServiceDescriptorBinder {
}
