/*
 * Type token capturing List<VideoBean>, so cached JSON can be parsed into video lists.
 */
package app.media2;

import com.ralvivik.common.bean.VideoBean;

import java.util.List;

import app.typetoken.TypeToken;

public class VideoListToken extends TypeToken<List<VideoBean>> {
    public VideoListToken(final LibraryStore libraryStore) {
        super();
    }
}
