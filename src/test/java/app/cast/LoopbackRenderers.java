package app.cast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.castscreen.dlna.DLNABrowserService;
import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.message.Connection;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.HttpExchangeUpnpStream;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.upnp.DlnaController;
import upnp.UpnpServiceHolder;

/**
 * Test helper: DLNA MediaRenderers (AVTransport and RenderingControl keeping their state) hosted by
 * a jUPnP UpnpService on 127.0.0.1, which the app finds by SSDP on the loopback interface and
 * drives by SOAP over HTTP, as it would a TV.
 */
public class LoopbackRenderers {
    /**
     * The renderers' own UPnP host; devices added to its registry are announced on loopback, where
     * the app's service finds them.
     */
    public final UpnpService upnp;

    /** Points jUPnP (the app's and the renderers') at the loopback interface only. */
    public static void useLoopback() throws IOException {
        System.setProperty("org.jupnp.network.useInterfaces",
                NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1")).getName());
    }

    public LoopbackRenderers() throws IOException {
        useLoopback();
        // Only the stream server is swapped for HttpStreamServer; every other part is left as the
        // configuration builds it.
        upnp = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration() {
            @Override
            public StreamServer createStreamServer(NetworkAddressFactory factory) {
                return new HttpStreamServer();
            }
        });
        // Brings up the router with HttpStreamServer; devices added to the registry afterwards are
        // served from it.
        upnp.startup();
    }

    /** Starts the app's UPnP service and hands its binder to every bindService of it. */
    public static ServiceController<DLNABrowserService> serveBrowser(Application app) {
        // Only onCreate runs; the returned controller lets stop call destroy later.
        ServiceController<DLNABrowserService> service = Robolectric.buildService(DLNABrowserService.class).create();
        Intent intent = new Intent(app, DLNABrowserService.class);
        // Robolectric then answers any bindService for this intent's component with this binder,
        // so the app talks to the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DLNABrowserService.class), service.get().onBind(intent));
        return service;
    }

    /** The app's main screen on Wi-Fi, with the casting singletons of earlier tests dropped. */
    public static MainActivity launchMain() {
        // Each singleton is nulled so the activity built below creates fresh managers bound to
        // this test's service rather than reusing those of an earlier test.
        CastDeviceManager.instance = null;
        CastSessionManager.instance = null;
        DlnaController.instance = null;
        UpnpServiceHolder.instance = null;
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Registers the connected Wi-Fi info under TYPE_WIFI; mTypeName is filled by reflection so
        // the info reports the type name "WIFI".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting, before the caller taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the cast button of the main screen, which opens the device picker. */
    public static SelectDeviceDialog openPicker(MainActivity activity) {
        activity.findViewById(R.id.iv_scan).performClick();
        // No idle follows the click, so the click itself must add the dialog; assertNotNull fails
        // the test otherwise.
        SelectDeviceDialog dialog = (SelectDeviceDialog) activity.getSupportFragmentManager().findFragmentByTag("selectDevices");
        assertNotNull(dialog);
        return dialog;
    }

    /** The row of the picker that lists this DLNA renderer, or -1. */
    public static int rowOf(SelectDeviceDialog dialog, String name) {
        for (int i = 0; i < dialog.adapter.getData().size(); i++) {
            ScreenDeviceBean row = dialog.adapter.getData().get(i);
            // Rows without a device object are skipped, so only a discovered renderer matches; -1
            // keeps connect's wait going until the row arrives.
            if (row.getDevice() != null && row.getName().equals(name)) return i;
        }
        return -1;
    }

    /** Lays the picker's list out and taps one device row. */
    public static void tapRow(SelectDeviceDialog dialog, int position) {
        RecyclerView list = dialog.deviceList;
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition gives null; an exact 1080x1920 size binds the first
        // rows, and a row beyond them still gives null, so the click throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Adds a renderer, picks it in the picker and waits out the connect steps. */
    public DlnaPlayer connect(MainActivity activity, LocalDevice device) throws Exception {
        // The picker is open before the device joins the registry, so its row appears by discovery
        // while the picker is shown.
        SelectDeviceDialog dialog = openPicker(activity);
        upnp.getRegistry().addDevice(device);
        String name = device.getDetails().getFriendlyName();
        await("renderer listed", () -> rowOf(dialog, name) >= 0);
        tapRow(dialog, rowOf(dialog, name));
        // Two seconds of virtual time run the app's connect steps, including delayed ones, before
        // the player is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Throws ClassCastException if the chosen device's player is not a DlnaPlayer.
        return (DlnaPlayer) CastDeviceManager.getInstance(activity).playerController;
    }

    public static void stop(ServiceController<DLNABrowserService> browser, LoopbackRenderers renderers) {
        // Either argument may be null; DlnaPlayerTest passes no browser to drop only the
        // renderers.
        if (browser != null) browser.destroy();
        try {
            if (renderers != null) renderers.upnp.shutdown();
        } catch (RuntimeException e) {
            // jUPnP gives up on its router lock after 6 s while a request is still in flight: the
            // renderer is being thrown away, so that is no failure of the test.
            System.err.println("renderer shutdown: " + e);
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time: a lost renderer
     * shows only when its request times out, which comes late on a loaded machine). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Real time, not virtual, because the renderer answers on other threads: each pass sleeps
        // 20 ms, then idles the main looper to run callbacks those threads posted, and the assert
        // fails once 20 s pass without the condition.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public LocalDevice add(String name) throws Exception {
        // Unlike connect, this only registers the device; nothing is picked in the app.
        LocalDevice device = create(name);
        upnp.getRegistry().addDevice(device);
        return device;
    }

    @SuppressWarnings("unchecked")
    public static LocalDevice create(String name) throws Exception {
        // AnnotationLocalServiceBinder builds the service description from the annotations
        // Transport inherits from AbstractAVTransportService; the DefaultServiceManager creates
        // the Transport instance whose fields tests inspect.
        LocalService<Transport> transport = new AnnotationLocalServiceBinder().read(Transport.class);
        transport.setManager(new DefaultServiceManager<>(transport, Transport.class));
        LocalService<Volume> volume = new AnnotationLocalServiceBinder().read(Volume.class);
        volume.setManager(new DefaultServiceManager<>(volume, Volume.class));
        // A random UDN keeps devices apart even when they share a friendly name; the services go
        // in transport-then-volume order, which transport() and volume() rely on by index.
        return new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name, new ManufacturerDetails("Test"), new ModelDetails("Loopback renderer")),
                new LocalService[]{transport, volume});
    }

    public void remove(LocalDevice device) {
        upnp.getRegistry().removeDevice(device);
    }

    public static Transport transport(LocalDevice device) {
        // Index 0 is the Transport by create's order; the cast throws for a device not built by
        // create.
        return (Transport) device.getServices()[0].getManager().getImplementation();
    }

    public static Volume volume(LocalDevice device) {
        return (Volume) device.getServices()[1].getManager().getImplementation();
    }

    /** AVTransport: holds the URI, its metadata, the transport state and the position. */
    public static class Transport extends AbstractAVTransportService {
        /**
         * volatile since jUPnP's request threads write these fields while the test thread polls
         * them.
         */
        public volatile String uri;
        public volatile String metadata;
        public volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
        public volatile String position = "00:00:00";

        @Override
        public void setAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metadata) {
            // Any new URI resets playback to STOPPED at 00:00:00, so Play is needed before the
            // state reaches PLAYING.
            this.uri = uri;
            this.metadata = metadata;
            state = TransportState.STOPPED;
            position = "00:00:00";
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String uri, String metadata) {
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(uri, metadata);
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(state);
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            // Track 1, a fixed duration "00:10:00", the current metadata and URI, the position as
            // both relative and absolute time, and Integer.MAX_VALUE for both counters; the
            // position moves only by seek, stop or a new URI, never with time.
            return new PositionInfo(1, "00:10:00", metadata, uri, position, position, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public void stop(UnsignedIntegerFourBytes id) {
            // Stop resets the position as setAVTransportURI does.
            state = TransportState.STOPPED;
            position = "00:00:00";
        }

        @Override
        public void play(UnsignedIntegerFourBytes id, String speed) {
            // Ignored until a URI has been set; with one, any state goes straight to PLAYING.
            if (uri != null) state = TransportState.PLAYING;
        }

        @Override
        public void pause(UnsignedIntegerFourBytes id) {
            // From any other state Pause leaves the state unchanged.
            if (state == TransportState.PLAYING) state = TransportState.PAUSED_PLAYBACK;
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void seek(UnsignedIntegerFourBytes id, String unit, String target) {
            // The target is kept as sent and the unit ignored, so a seek to 65 s stores
            // "00:01:05".
            position = target;
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String mode) {
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String mode) {
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            // A fixed set, whatever the current state.
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            // Only the default instance exists on this service, as on Volume.
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }

    /** RenderingControl: holds the volume (0..100) and mute. */
    public static class Volume extends AbstractAudioRenderingControl {
        /**
         * Starts at 50 for each renderer; setVolume stores whatever value arrives, with no
         * clamping.
         */
        public volatile int volume = 50;
        public volatile boolean mute;

        @Override
        public boolean getMute(UnsignedIntegerFourBytes id, String channel) {
            return mute;
        }

        @Override
        public void setMute(UnsignedIntegerFourBytes id, String channel, boolean mute) {
            this.mute = mute;
        }

        @Override
        public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes volume) {
            // The unsigned value arrives as a Long; intValue keeps it exact within the 16-bit
            // range.
            this.volume = volume.getValue().intValue();
        }

        @Override
        protected Channel[] getCurrentChannels() {
            // Master is the only channel; one field holds the volume and mute for it.
            return new Channel[]{Channel.Master};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }

    /** jUPnP's HTTP side for the renderers: the JDK's HttpServer on the bind address (127.0.0.1). */
    public static class HttpStreamServer implements StreamServer<StreamServerConfiguration> {
        /**
         * Set by init; getPort, stop and run read it, so they work only after init.
         */
        public HttpServer server;

        @Override
        public void init(InetAddress bindAddress, Router router) throws InitializationException {
            try {
                // Port 0 lets the OS pick a free port and backlog 0 takes the system default, so
                // several hosts can run at once.
                server = HttpServer.create(new InetSocketAddress(bindAddress, 0), 0);
            } catch (IOException e) {
                throw new InitializationException(e.toString(), e);
            }
            // Every path goes to one handler: each exchange becomes a jUPnP stream passed to
            // router.received, which serves descriptor, control and event requests alike.
            server.createContext("/", exchange -> router.received(
                    new HttpExchangeUpnpStream(router.getProtocolFactory(), exchange) {
                        @Override
                        protected Connection createConnection() {
                            // isOpen always answers true, so jUPnP never treats a request as
                            // abandoned; both addresses come from the exchange.
                            return new Connection() {
                                @Override
                                public boolean isOpen() {
                                    return true;
                                }

                                @Override
                                public InetAddress getRemoteAddress() {
                                    return exchange.getRemoteAddress().getAddress();
                                }

                                @Override
                                public InetAddress getLocalAddress() {
                                    return exchange.getLocalAddress().getAddress();
                                }
                            };
                        }
                    }));
        }

        @Override
        public int getPort() {
            // The port the OS picked in init.
            return server.getAddress().getPort();
        }

        @Override
        public void stop() {
            // Zero means no wait for exchanges still in progress.
            server.stop(0);
        }

        @Override
        public StreamServerConfiguration getConfiguration() {
            // Listen port 0, the same free-port choice init makes.
            return () -> 0;
        }

        @Override
        public void run() {
            // HttpServer.start returns at once and serves on its own dispatcher thread.
            server.start();
        }
    }
}
