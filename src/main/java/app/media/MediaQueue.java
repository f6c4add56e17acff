/*
 * Keeps a process-wide, newest-first list of media items and tells registered listeners of each
 * addition and each clear. Items come in through addBean, which filters them and drops repeated
 * URLs. clearAll empties the list and the caches of the VideoResolver extractors.
 */
package app.media;

import android.util.Log;

import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;
import app.player.extract.MediaExtractor;
import app.player.extract.VideoResolver;
import app.vimeo.VimeoExtractor;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaQueue {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile MediaQueue instance = null;
    public  ArrayList<MediaItem> beans = new ArrayList<>();
    public ArrayList<ChangeListener> listeners = new ArrayList<>();
    public final String tag = MediaQueue.class.getSimpleName();

    public static MediaQueue getInstance() {
        if (instance == null) {
            synchronized (MediaQueue.class) {
                if (instance == null) {
                    instance = new MediaQueue();
                }
            }
        }
        return instance;
    }

    public void addBean(MediaItem itemBean) {
        // The cast fails with ClassCastException for any MediaItem other than MediaItemImpl.
        MediaItemImpl itemImpl =(MediaItemImpl) itemBean;
        // Rejects empty URLs, URLs not starting with "http" (https passes), and items with
        // duration 0, the field that carries the type.
        if (itemImpl.url.isEmpty() || !itemImpl.url.startsWith("http") || itemImpl.duration == 0) return;

        // 检查是添加过该本媒体
        boolean hasExist = false;
        Iterator<MediaItem> iterator = this.beans.iterator();
        while (iterator.hasNext()){
            MediaItem it = iterator.next();
            if(it.getUrl() != null && itemImpl.url != null){
                if(it.getUrl().equals(itemImpl.url)){
                    hasExist = true;
                    break;
                }
            }

        }

        if (!hasExist) {
            Log.i(tag, new StringBuilder("add beans -- url:").append(itemImpl.url).append("; type:")
                    .append(String.valueOf(itemImpl.duration)).toString());
            int index = 0;
            // Index 0 puts the newest item first.
            this.beans.add(index, itemBean);
            for (ChangeListener listener : this.listeners) {
                listener.onAdded();
            }
        }
    }

    public void clearAll(){
        this.beans.clear();
        for (ChangeListener listener : this.listeners) {
            listener.onCleared();
        }

        // Extractor caches are cleared after the listeners run. Each is skipped when VideoResolver
        // has no such extractor, and the Vimeo session's last id is reset only together with the
        // Vimeo streams.
        VideoResolver videoResolver = VideoResolver.getInstance();
        VimeoExtractor vimeoExtractor = videoResolver.vimeoExtractor;
        if (vimeoExtractor !=  null){
            vimeoExtractor.streams.clear();
            app.vimeo.VideoSession.SessionHolder.instance.lastVideoId = "";
        }
        MediaExtractor mediaExtractor = videoResolver.directExtractor;
        if(mediaExtractor != null){
            mediaExtractor.results.clear();
        }
    }


    public interface ChangeListener {
        void onAdded();
        void onCleared();
    }
}
