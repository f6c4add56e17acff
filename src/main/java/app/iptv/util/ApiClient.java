package app.iptv.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kb.q_2;
import kb.v_2;

import ua.b0_2;
import ua.x_2;

/**
 * Builds one v_2 against a fixed base URL, reusing the b0_2 shared through ClientCache.
 */
public class ApiClient {
    public static ApiClient instance;
    public final v_2 retrofit;

    public ApiClient() {
        q_2 platform = q_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        x_2.a_2 urlBuilder = new x_2.a_2();
        urlBuilder.d(null, "http://api2.backend.example/");

        x_2 baseUrl = urlBuilder.a();
        List<String> paths = baseUrl.f;
        if (!"".equals(paths.get(paths.size() - 1))) {
            StringBuilder sb = new StringBuilder();
            sb.append("baseUrl must end in /: ");
            sb.append(baseUrl);
            throw new IllegalArgumentException(sb.toString());
        }

        converterFactories.add(new mb.a_2(new k5.h_2()));
        callAdapterFactories.add(new lb.g_2(null, false));

        if (ClientCache.instance == null) {
            synchronized (ClientCache.class) {
                if (ClientCache.instance == null) {
                    ClientCache.instance = new ClientCache();
                }
            }
        }
        ClientCache clientCache = ClientCache.instance;
        // The client is built only once, and later ApiClient instances reuse it.
        if (clientCache.client == null) {
            hb.b_2 loggingInterceptor = new hb.b_2(android.support.v4.media.b_2.b);
            loggingInterceptor.b = 4;
            b0_2.a_2 clientBuilder = new b0_2.a_2();
            TimeUnit unit = TimeUnit.SECONDS;
            m1.a_2.m(unit, "unit");
            // Three separate 10-second timeouts are set on the builder.
            clientBuilder.y = va.h_2.b("timeout", 10L, unit);
            clientBuilder.z = va.h_2.b("timeout", 10L, unit);
            clientBuilder.A = va.h_2.b("timeout", 10L, unit);
            clientBuilder.c.add(loggingInterceptor);
            clientCache.client = new b0_2(clientBuilder);
        }
        b0_2 client = clientCache.client;
        Objects.requireNonNull(client, "client == null");
        Executor callbackExecutor = platform.a();

        // Factories added here come before the platform defaults.
        ArrayList callAdapterFactories2 = new ArrayList(callAdapterFactories);
        kb.g_2 executorFactory = new kb.g_2(callbackExecutor);
        if (platform.a) {
            callAdapterFactories2.addAll(Arrays.asList(new kb.c_2.a_2[]{kb.e_2.a, executorFactory}));
        } else {
            callAdapterFactories2.addAll(Collections.singletonList(executorFactory));
        }

        // Capacity counts caller converters, kb.a_2 and the optional platform one: 1 + 1 + 1 = 3
        // when platform.a is true.
        ArrayList converterFactories2 = new ArrayList(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        // kb.a_2 is placed first, ahead of the caller's converter.
        converterFactories2.add(new kb.a_2());
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(platform.a ? Collections.singletonList(kb.m_2.a) : Collections.emptyList());

        retrofit = new v_2(client, baseUrl, Collections.unmodifiableList(converterFactories2),
                Collections.unmodifiableList(callAdapterFactories2), callbackExecutor, false);
    }
}
