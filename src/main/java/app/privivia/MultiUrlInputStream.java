/*
 * Joins the bodies of a series of HTTP URLs into one InputStream, opening each URL only after the
 * previous body is used up. The constructor opens the first URL. When a read reaches the end of a
 * body, it calls openNextStream, which closes that body and opens the next URL with the given
 * headers. When the list runs out while playlistUrl is set, openNextStream polls the playlist for
 * unseen segment URLs to extend it. currentStream, urlEnumeration and failure are shared between
 * the reads and openNextStream, and no method is synchronized.
 */
package app.privivia;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

public class MultiUrlInputStream extends InputStream {

    public final String tag = MultiUrlInputStream.class.getSimpleName();
    public final Map<String, String> headers;
    // initialize empty set
    public final HashSet<String> seenUrls = new HashSet<>();
    /**
     * Used only by the constructor to back the first enumeration; URLs found on refresh go into a
     * new Vector.
     */
    public Vector<String> pendingUrls;
    public Enumeration<String> urlEnumeration;
    /**
     * Null means no open body: the list is used up, opening failed, or close ran.
     */
    public InputStream currentStream;
    public int retryCount;
    /**
     * Not set by the constructor; only while it is non-null does opening the last known URL
     * trigger a refresh.
     */
    public String playlistUrl;
    /** Why the last URL could not be opened; reads throw it instead of ending the stream early. */
    public IOException failure;

    public MultiUrlInputStream(ArrayList<String> urls, Map<String, String> headers) {
        this.headers = headers;

        pendingUrls = new Vector<>();
        pendingUrls.addAll(urls);
        seenUrls.addAll(urls);
        urlEnumeration = pendingUrls.elements();
        // Network I/O happens in the constructor; with an empty list currentStream stays null, so
        // the first read returns -1.
        openNextStream();
    }

    @Override
    public int available() throws IOException {
        // Reports only the current body, so 0 between URLs does not mean the whole stream has
        // ended.
        if (currentStream == null) return 0;

        return currentStream.available();
    }

    @Override
    public void close() {
        // Drops the URLs not read yet and stops refreshing, so the loop only closes the current stream.
        playlistUrl = null;
        urlEnumeration = new Vector<String>().elements();
        do {
            openNextStream();
        } while (currentStream != null);
    }

    public void openNextStream() {
        // close current stream
        if (currentStream != null) {
            try {
                currentStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            currentStream = null;
        }

        if (urlEnumeration.hasMoreElements()) {
            try {
                String url = urlEnumeration.nextElement();

                // Parentheses are percent-encoded before building the URL, e.g. "seg(1).ts"
                // becomes "seg%281%29.ts".
                if (url.contains("(") || url.contains(")")) {
                    url = url.replaceAll("\\(", "%28").replaceAll("\\)", "%29");
                }
                // set current stream
                URL targetUrl = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) targetUrl.openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // Makes up to three attempts on the same connection for each URL.
                retryCount = 0;
                while (retryCount < 3) {
                    try {
                        currentStream = urlConnection.getInputStream();
                        // connect success, reset retry count
                        retryCount = 0;
                        break;
                    } catch (IOException ioException) {
                        // connect failed, print and retry
                        ioException.printStackTrace();
                        retryCount++;
                    }
                }

                // After three failed attempts currentStream is still null (it was cleared above),
                // and this exception is caught below and stored in failure.
                if (currentStream == null) {
                    throw new NullPointerException("Cannot unit a null inputStream !");
                }

                // if next stream = last stream in playlist -> update new playlist
                if (!urlEnumeration.hasMoreElements() && playlistUrl != null) {

                    // This runs right after opening the last known URL, before its body is read.
                    // Each poll also sleeps 2 s even when it finds URLs, so the calling read
                    // blocks for at least 2 s.
                    Vector<String> newUrls = new Vector<>();
                    // re-read the playlist until it yields segment urls not seen before
                    // (a stream that stays unchanged for 30 s has ended, and close() stops the polling)
                    for (int polls = 0; newUrls.isEmpty() && playlistUrl != null && polls < 15; polls++) {
                        ArrayList<String> tempUrls = PriviViaManager.getInstance().fetchSegmentUrls(playlistUrl, headers);
                        // A null result from a failed fetch counts as a poll that found nothing.
                        if (tempUrls != null) {
                            Log.i(tag, "extract: " + tempUrls.size());

                            for (String s : tempUrls) {
                                // Only URLs never seen before are queued, e.g. seen {a, b} and
                                // fetched [b, c, d] gives [c, d].
                                if (!seenUrls.contains(s)) {
                                    newUrls.add(s);
                                    seenUrls.add(s);
                                }
                            }
                        }
                        SystemClock.sleep(2000);
                    }
                    Log.i(tag, "nextStream: " + newUrls.size());

                    // If no new URL turned up, this enumeration is empty, so the next end of data
                    // leaves currentStream null and reads return -1.
                    urlEnumeration = newUrls.elements();
                }

            } catch (Exception e) {
                // With currentStream null, both read methods throw this instead of returning -1.
                failure = new IOException(e);
            }
        } else {
            currentStream = null;
        }
    }

    @Override
    public int read() throws IOException {
        if (currentStream == null && failure != null) throw failure;
        if (currentStream == null) return -1;

        int c = currentStream.read();
        // End of the current body: open the next URL and recurse, so the caller gets the next
        // body's first byte; -1 comes back only when no URL is left.
        if (c == -1) {
            openNextStream();
            return read();
        }

        return c;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (currentStream == null && failure != null) throw failure;
        if (currentStream == null) return -1;

        // mimic currentStream.read(b, off, len)
        Objects.requireNonNull(b);
        // Follows the InputStream contract, e.g. off 2, len 5 and a 6-byte array throws because 5
        // > 6 - 2.
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        int c = currentStream.read(b, off, len);
        // A count of zero or -1 moves on to the next body and retries the same range there.
        if (c > 0) {
            return c;
        } else {
            openNextStream();
            return read(b, off, len);
        }
    }
}
