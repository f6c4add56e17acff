/*
 * Binds one media list that can hold videos, music tracks or pictures. Each row inflates one
 * layout with three sub-layouts, and convert shows only the one that matches the item's class.
 * Video rows get a thumbnail through BitmapUtils, picture rows turn their file path into a
 * MediaStore content Uri for Glide, and music rows show a 1-based track number. setOnItemClick
 * records the tapped row in selectedPosition, which gets a highlight background, and then rebinds
 * all rows; the adapter also supplies the library's load-more module.
 */
package app.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.MusicBean;
import com.ralvivik.common.bean.PictureBean;
import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.VideoBean;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PlayerAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PlayerBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * -1 matches no row, so nothing is highlighted until the first row click.
     */
    public int selectedPosition = -1;

    public PlayerAdapter() {
        super(2131558666, null);
        // These three child view ids report their clicks apart from whole-row clicks.
        addChildClickViewIds(2131362561, 2131362501, 2131362871);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull PlayerBean item) {
        int position = getItemPosition(item);
        // The video and picture branches fill layout and drawable, which are applied once after
        // the branches; drawable stays null for unselected rows, which clears their background.
        ConstraintLayout layout = null;
        Drawable drawable = null;
        // A recycled row may still show the sub-layout of the type it showed before.
        holder.setGone(2131362877, true).setGone(2131362502, true).setGone(2131362564, true);

        if (item instanceof VideoBean) {
            VideoBean bean = (VideoBean) item;

            ImageView iconView = holder.getView(2131362875);
            layout = holder.getView(2131362877);
            holder.setGone(2131362877, false);

            String url = bean.getUrl();
            // Used only in the non-empty url branch below.
            Bitmap bitmap = BitmapUtils.getVideoThumbnail(getContext(),
                    getContext().getContentResolver(), url);

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                    .placeholder(2131689589);

            RequestBuilder<Drawable> requestBuilder;
            // An empty url loads a fixed drawable resource instead; boxing the id as Integer makes
            // Glide treat it as a resource id.
            if (StringUtils.isEmpty(url)) {
                requestBuilder = Glide.with(getContext()).load(Integer.valueOf(2131231082));
            } else {
                requestBuilder = Glide.with(getContext()).load(bitmap);
            }
            requestBuilder.apply(options).into(iconView);

            holder.setText(2131362879, bean.getTitle());
            holder.setText(2131362878, bean.getTime());
            holder.setText(2131362874, bean.getTime2());
            holder.setText(2131362872, bean.getResolutionRatio());
            holder.setText(2131362873, bean.getVideoTime());

            if (position == selectedPosition) {
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), 2131230984);
            }
        } else if (item instanceof MusicBean) {
            MusicBean bean = (MusicBean) item;

            layout = holder.getView(2131362502);
            holder.setGone(2131362502, false);

            // Example: the row at position 2 shows "3".
            holder.setText(2131362504, (position + 1) + "");
            holder.setText(2131362505, bean.getTitle());
            holder.setText(2131362503, bean.getArtist());

            // Music rows set their own background and return early, skipping the shared
            // setBackground at the end.
            if (position == selectedPosition) {
                layout.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), 2131230984));
            } else {
                layout.setBackground(null);
            }
            return;
        } else if (item instanceof PictureBean) {
            PictureBean bean = (PictureBean) item;

            layout = holder.getView(2131362564);
            ImageView iconView = holder.getView(2131362562);
            holder.setGone(2131362564, false);

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));

            Glide.with(getContext())
                    .asBitmap()
                    .load(getImageContentUri(getContext(), bean.getUrl()))
                    .apply(options)
                    .into(iconView);

            holder.setText(2131362566, bean.getTitle());
            // The time string must be at least 11 characters long or substring throws. Characters
            // 0 to 9 and everything from index 11 on are joined by three spaces, dropping index
            // 10; for example "AAAAAAAAAAxBBB" becomes "AAAAAAAAAA   BBB".
            holder.setText(2131362565, bean.getTime()
                    .substring(0, 10) + "   " + bean.getTime().substring(11));

            if (position == selectedPosition) {
                drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), 2131230984);
            }
        } else {
            // An item of any other PlayerBean class leaves all three sub-layouts hidden.
            return;
        }
        layout.setBackground(drawable);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter) {
        // Supplies the library's standard load-more module, bound to the given adapter.
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    public void setOnItemClick(@NonNull View view, int position) {
        super.setOnItemClick(view, position);
        // Set after the base handling, then every row is rebound so that both the old and the new
        // selection repaint.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Maps a file path to a MediaStore image content Uri. It first looks for a row whose DATA
     * column equals the path; if there is none but the file exists on disk, it inserts a new row
     * for the path. It returns null when neither works, and the insert means that binding a
     * picture can add entries to MediaStore.
     */
    private Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The row id is appended as the last path segment of this base Uri.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // The cursor is closed before returning in both branches.
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                // insert returns the new row's Uri, or null if the provider does not add it, and
                // that value goes to Glide as is.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
