// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceConfiguration: jUPnP's default
// configuration with an HttpURLConnection stream client (jUPnP's own is Jetty) and no stream
// server, as a control point that only searches and sends actions needs. jUPnP's own setting
// org.jupnp.network.useInterfaces may also name a loopback interface (runs and tests on one machine).
package org.fourthline.cling.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.binding.xml.UDA10ServiceDescriptorBinderImpl;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.AbstractStreamClientConfiguration;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamClientConfiguration;
import org.jupnp.transport.spi.StreamServer;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration implements UpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        super(0, 0, false);
    }

    @Override
    public ServiceDescriptorBinder createServiceDescriptorBinderUDA10() {
        // Binds service descriptors with jUPnP's DOM-based binder, while Cling's Android
        // configuration uses the SAX binder.
        return new DefaultServiceDescriptorBinder();
    }

    @Override
    public StreamClient createStreamClient() {
        return new UrlConnectionStreamClient(new AbstractStreamClientConfiguration(getSyncProtocolExecutorService()) {
        });
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        // Cling's Android configuration starts a servlet-based stream server here; with null, this
        // service serves no descriptors and takes no event callbacks.
        return null;
    }

    /** jUPnP skips loopback interfaces; here a loopback interface named by useInterfaces is used too. */
    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                return iface.isLoopback() && useInterfaces.contains(iface.getName()) ? iface.isUp() : super.isUsableNetworkInterface(iface);
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                return address instanceof Inet4Address && address.isLoopbackAddress() && useInterfaces.contains(iface.getName())
                        || super.isUsableAddress(iface, address);
            }
        };
    }

    public static class DefaultServiceDescriptorBinder extends UDA10ServiceDescriptorBinderImpl implements ServiceDescriptorBinder {
    }

    /** Sends each request on the calling thread through HttpURLConnection. */
    public static class UrlConnectionStreamClient implements StreamClient<StreamClientConfiguration> {
        public final StreamClientConfiguration configuration;

        public UrlConnectionStreamClient(StreamClientConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public StreamResponseMessage sendRequest(StreamRequestMessage request) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) request.getUri().toURL().openConnection();
                connection.setRequestMethod(request.getOperation().getHttpMethodName());
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(configuration.getTimeoutSeconds() * 1000);
                connection.setReadTimeout(configuration.getTimeoutSeconds() * 1000);
                for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
                if (request.hasBody()) {
                    connection.setDoOutput(true);
                    byte[] body = request.getBodyType() == UpnpMessage.BodyType.STRING
                            ? request.getBodyString().getBytes("UTF-8") : request.getBodyBytes();
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                StreamResponseMessage response = new StreamResponseMessage(new UpnpResponse(code, connection.getResponseMessage()));
                response.setHeaders(new UpnpHeaders(connection.getHeaderFields()));
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                byte[] body = in == null ? new byte[0] : readAll(in);
                if (body.length > 0 && response.isContentTypeMissingOrText()) {
                    response.setBodyCharacters(body);
                } else if (body.length > 0) {
                    response.setBody(UpnpMessage.BodyType.BYTES, body);
                }
                return response;
            } catch (Exception e) {
                // No response: the protocol reports "Connection error or no response received".
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        public static byte[] readAll(InputStream in) throws java.io.IOException {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        }

        @Override
        public void stop() {
        }

        @Override
        public StreamClientConfiguration getConfiguration() {
            return configuration;
        }
    }
}
