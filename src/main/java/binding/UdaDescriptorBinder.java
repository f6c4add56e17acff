package binding;

import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;
import org.jupnp.binding.xml.UDA10ServiceDescriptorBinderImpl;

/**
 * Reads UPnP 1.0 service descriptors (SCPD) for DLNABrowserService.
 */
public class UdaDescriptorBinder extends UDA10ServiceDescriptorBinderImpl implements ServiceDescriptorBinder {
}
