/*
 * Lists media resources with a thumbnail, a type label, a title and a height label. A cover string
 * is loaded through Glide, and ThumbnailLoadListener handles failures. Items without a cover,
 * other than HLS playlists, use a shared LRU cache of video frames keyed by url. On a miss, a
 * VideoFrameTask goes to a thread pool; it reads the first frame, stores it in that cache and
 * later sets it on the row if the row still shows the item.
 */
package app.list;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cache.FrameCache;
import com.bumptech.glide.request.RequestOptions;
import app.media.model.MediaItem;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import util.ThreadUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class ResourceListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MediaItem, BaseViewHolder> {
    public ResourceListAdapter(@Nullable List<MediaItem> data) {
        super(2131558509, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull MediaItem item) {
        ImageView thumb = holder.getView(2131362392);

        String thumbnail = item.getCover();
        BitmapUtils.getVideoThumbnail(getContext(),
                getContext().getContentResolver(), thumbnail);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(2131689589);
        if (!StringUtils.isEmpty(thumbnail)) {
            Glide.with(getContext()).load(thumbnail)
                    .error(2131689589)
                    .placeholder(2131689589)
                    .fallback(2131689589)
                    .listener(new ThumbnailLoadListener(this, thumb))
                    .apply(options)
                    .into(thumb);
        } else {
            // HLS playlists get no frame preview
            if (!item.getUrl().endsWith("m3u8")) {
                FrameCache frameCache = FrameCache.Holder.INSTANCE;
                // The cache is created on first use with room for 20 bitmaps and is shared through
                // FrameCache.Holder.INSTANCE.
                if (frameCache.frames == null) {
                    frameCache.frames = new LruCache<>(20);
                }
                LruCache<String, Bitmap> cache = frameCache.frames;
                // Looked up by the item's url, the same key VideoFrameTask uses when it stores a
                // frame.
                Bitmap cacheBitmap = cache.get(item.getUrl());

                if (null == cacheBitmap) {
                    // The task gets the cache and this ImageView, and it checks on the UI thread
                    // that the row still shows this item before setting the frame.
                    VideoFrameTask task = new VideoFrameTask(this, item, thumb, cache);
                    ThreadUtils.executor.execute(task);
                } else {
                    thumb.setImageBitmap(cacheBitmap);
                }
            }
        }
        // Media types 1, 2 and 3 map to "image", "video" and "audio"; any other value gives an
        // empty label.
        String type = item.getMediaType() == 1 ? "image" : item.getMediaType() == 2 ? "video" : item.getMediaType() == 3 ? "audio" : "";
        holder.setText(2131362397, type);
        holder.setText(2131362396, item.getTitle());
        // Example: a height of 720 shows "720P" and a height of 0 shows "-".
        holder.setText(2131362391, item.getHeight() == 0 ? "-"
                : String.format("%sP", item.getHeight()));
    }
}
