/*
 * Performs an HTTPS GET request and returns the status code with the response body read as UTF-8
 * text. The base URL and the query parameters are first joined by buildUrl. Any headers in the
 * headers map are then attached, and the body is read into an HttpResponse. The headers map starts
 * empty and must be filled before execute is called. The stream and the connection are released in
 * a finally block, whether the read succeeds or throws.
 */
package app.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.network.HttpResponse;

public class HttpRequest
{
    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        // Starts empty; callers add entries after construction, and execute sends whatever the map
        // holds at that moment.
        this.headers = new HashMap<String, String>();
    }

    public HttpResponse execute() throws IOException
    {
        String response = null;
        int code = 0;
        HttpsURLConnection connection = null;
        InputStream stream = null;

        try {
            String url = buildUrl(this.url, params);
            String message = "GET Request URL: " + url;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
            {
                Log.v("FirebaseCrashlytics", message, null);
            }

            // The cast requires an https URL; any other scheme fails with ClassCastException here.
            connection = (HttpsURLConnection) new URL(url).openConnection();
            // Both timeouts are 10000 ms, that is 10 seconds each for connecting and for waiting
            // on data.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> header : headers.entrySet())
            {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();

            code = connection.getResponseCode();
            // For status codes of 400 and above, getInputStream throws IOException, so the error
            // propagates and no HttpResponse is built.
            stream = connection.getInputStream();

            if (stream != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();
                int count;

                // Reads in 8192-character chunks and appends only the count actually read each
                // time, until read returns -1 at end of stream.
                while ((count = reader.read(buffer)) != -1)
                {
                    builder.append(buffer, 0, count);
                }

                response = builder.toString();
            }

            return new HttpResponse(code, response);
        }
        finally
        {
            if (stream != null)
            {
                stream.close();
            }

            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    public final String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException
    {
        StringBuilder queryBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        Map.Entry<String, String> first = iterator.next();
        queryBuilder.append(first.getKey()).append("=");
        queryBuilder.append(first.getValue() == null ? "" : URLEncoder.encode(first.getValue(), "UTF-8"));

        while (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();

            queryBuilder.append("&").append(entry.getKey()).append("=");
            queryBuilder.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        String queryString = queryBuilder.toString();

        if (queryString.isEmpty())
        {
            return url;
        }

        // A base that already has a query gets "&" before the new pairs, unless it already ends
        // with "&".
        if (url.contains("?"))
        {
            return url + (url.endsWith("&") ? queryString : "&" + queryString);
        }

        return url + "?" + queryString;
    }
}
