/*
 * Runnable for a background executor that reads the first frame of a remote media url with
 * MediaMetadataRetriever. It stores the frame in the shared frame cache under the url and posts it
 * to the UI thread for one row's ImageView. Before setting the image, the posted code finds the
 * view holder that contains the ImageView and checks that the adapter's item at that position is
 * still this item.
 */
package app.list;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaItem;
import util.ThreadUtils;

public class VideoFrameTask implements Runnable {
    public final MediaItem item;
    public final ImageView imageView;
    /**
     * The same LruCache ResourceListAdapter reads frames from, keyed by item url.
     */
    public final LruCache<String, Bitmap> cache;
    public final ResourceListAdapter adapter;

    public VideoFrameTask(ResourceListAdapter adapter, MediaItem item, ImageView imageView, LruCache<String, Bitmap> cache) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
        this.cache = cache;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Web media needs the remote form, with the page's headers when it gave any.
            retriever.setDataSource(item.getUrl(), item.getHeaders() != null ? item.getHeaders() : new java.util.HashMap<>());
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start; the
            // result is null when no frame can be read.
            final Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A row recycled for another item meanwhile keeps that item's image.
                    RecyclerView list = adapter.getRecyclerViewOrNull();
                    RecyclerView.ViewHolder holder = list == null ? null : list.findContainingViewHolder(imageView);
                    // The holder's position counts header views, so the header count is subtracted
                    // to get the data index; getItemOrNull returns null for an index outside the
                    // list, which fails the identity check.
                    if (holder == null || adapter.getItemOrNull(holder.getBindingAdapterPosition() - adapter.getHeaderLayoutCount()) != item) {
                        return;
                    }
                    imageView.setImageBitmap(frame);
                }
            });
            // Filled after the UI post is scheduled, so a later bind of the same url finds the
            // frame in the cache.
            if (null != frame) {
                cache.put(item.getUrl(), frame);
            }
        } catch (Exception e) {
            // A failure while reading the source or the frame is only logged, and nothing is
            // cached for that url.
            e.printStackTrace();
        } finally {
            // Once the retriever has been created, it is released on every path.
            if (null != retriever) {
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
