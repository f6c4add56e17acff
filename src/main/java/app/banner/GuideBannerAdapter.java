/*
 * Feeds a list of guide pages to a banner carousel. The base adapter keeps the list and calls
 * onBindView for each page shown, which puts that page's drawable resource on the holder's
 * ImageView.
 */
package app.banner;

import android.content.Context;
import android.widget.ImageView;

import com.ralvivik.common.bean.GuidePageBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Guide banner pages: each slide's image fills its page.
 */
public class GuideBannerAdapter extends BannerImageAdapter<GuidePageBean> {
    public final Context context;

    public GuideBannerAdapter(Context context, List<GuidePageBean> pages) {
        super(pages);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, GuidePageBean data, int position, int size) {
        // CENTER_CROP scales the image until it covers the whole view and cuts off the overflow,
        // so no empty bands appear.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setImageResource(data.getImageRes());
    }
}
