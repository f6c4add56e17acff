/*
 * An empty generic type; DownloadTask casts its callbacks to PlaylistResultHandler before using
 * them.
 */
package app.download;

public interface DownloadCallback<In, Out> {

}
