/*
 * Type token capturing List<MusicBean>, so cached JSON can be parsed into music lists.
 */
package app.media2;

import com.ralvivik.common.bean.MusicBean;

import java.util.List;

import app.typetoken.TypeToken;

public class MusicListToken extends TypeToken<List<MusicBean>> {
    public MusicListToken(final LibraryStore libraryStore) {
        super();
    }
}
