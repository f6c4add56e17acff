/*
 * Keeps the AnalyticsSource that a Deferred supplies later, together with an event source, a list
 * of event handlers and a logger. Until something replaces them, the two volatile fields hold the
 * default event source and default logger made in the constructor.
 */
package app.analytics2;

import com.applovin.exoplayer2.i.n_2;

import components.OptionalProvider;

import connector.AnalyticsSource;

import deferred.Deferred;

import eventlog.EventLogger;

import events.DefaultEventSource;
import events.EventHandler;
import events.EventSource;

import fallback.DefaultEventLogger;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsConnector {
    public final Deferred<AnalyticsSource> provider;

    public volatile EventSource eventSource;

    public final List<EventHandler> handlers;

    public volatile EventLogger logger;

    /**
     * The default fields are assigned before the provider callback is registered. The provider
     * must also implement OptionalProvider, or the cast throws ClassCastException.
     */
    public AnalyticsConnector(Deferred<AnalyticsSource> firebaseAnalytics) {
        DefaultEventSource defaultSource = new DefaultEventSource();
        DefaultEventLogger nullHandler = new DefaultEventLogger();
        this.provider = firebaseAnalytics;
        this.eventSource = defaultSource;
        this.handlers = new ArrayList<>();
        this.logger = nullHandler;

        ((OptionalProvider) this.provider).whenAvailable(new n_2(this, 2));
    }
}
