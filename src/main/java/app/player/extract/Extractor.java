/*
 * Contract for turning one parsed media request into results delivered through a ResultCallback.
 */
package app.player.extract;

import app.media.ResultCallback;

public interface Extractor {
    void extract(VideoResolver.ParseInfo info, ResultCallback resultCallback);
}
