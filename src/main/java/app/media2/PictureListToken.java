/*
 * Type token capturing List<PictureBean>, so cached JSON can be parsed into picture lists.
 */
package app.media2;

import com.ralvivik.common.bean.PictureBean;

import java.util.List;

import app.typetoken.TypeToken;

public class PictureListToken extends TypeToken<List<PictureBean>> {
    public PictureListToken(final LibraryStore libraryStore) {
        super();
    }
}
