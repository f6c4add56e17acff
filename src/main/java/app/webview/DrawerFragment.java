/*
 * Drives a side navigation drawer: bindViews looks up the menu views, initData makes this fragment
 * the click listener of twelve of them, and setupViews loads the avatar image and the version
 * label. bindViews must run before initData and setupViews, which dereference the fields it fills.
 * onClick dispatches on the clicked view's id, and each branch logs a named event only when
 * Analytics.tracker is set before it opens a screen, dialog or tab, so a missing tracker drops
 * just the event. host and drawerLayout are optional and are checked for null before use.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.iptv.util.CommonUtils;
import app.iptv.util.PrefsStore;
import app.player.BasePlayerFragment;
import app.presenter.BrowserPresenter;
import app.dialog.RatingDialog;
import app.util2.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.ui.activity.HelpActivity;
import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;
import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;

/**
 * 侧边抽屉布局
 */
public class DrawerFragment extends BasePlayerFragment {
    public LinearLayout historyRecordLayout;
    public ImageView avatarView;
    public LinearLayout browserLayout;
    public LinearLayout bookmarksLayout;
    public LinearLayout pictureLayout;
    public LinearLayout videoLayout;
    public LinearLayout audioLayout;
    public LinearLayout iptvLayout;
    public TextView helpText;
    public TextView versionText;
    public TextView rateUsText;
    public TextView downloadText;
    public TextView recentPlayText;
    public LinearLayout premiumLayout;
    /**
     * When set, host must be a MainActivity, because the browser branch of onClick casts it to
     * one.
     */
    public Host host;
    /**
     * Only the browser and rate-us branches close it toward the start edge, and both skip that
     * step when it is null.
     */
    public DrawerLayout drawerLayout;

    /**
     * Both steps call getContext() directly, so this must run while the fragment is attached.
     */
    @Override
    public void setupViews(View root) {
        Context context = getContext();
        ImageView avatar = avatarView;
        // The 360-pixel corner radius is applied as a bitmap transformation, and the placeholder
        // is shown until the load finishes.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(360)).placeholder(R.mipmap.head);
        int id = 2131689576;

        Glide.with(context)
                .load(id)
                .apply(options)
                .into(avatar);

        Context versionContext = getContext();
        String version;
        // The package lookup holds the lock on CommonUtils.class, so it waits for, and blocks, any
        // other code synchronized on that class.
        synchronized (CommonUtils.class) {
            try {
                version = versionContext.getPackageManager().getPackageInfo(versionContext.getPackageName(), 0).versionName;
            } catch (Exception ex) {
                ex.printStackTrace();
                version = null;
            }
        }
        // A failed lookup prints the trace and leaves version null, and a null versionName does
        // the same; in both cases the label keeps its current text. Otherwise a versionName of
        // "2.1" is shown as "V2.1".
        if (version != null) {
            versionText.setText("V" + version);
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131558528;
    }

    @Override
    public int getContainerId() {
        return R.id.layer_navigation;
    }

    /**
     * Registers this fragment as the one listener for every menu entry except the avatar and the
     * version label; onClick tells the entries apart by id.
     */
    @Override
    public void initData() {
        browserLayout.setOnClickListener(this);
        historyRecordLayout.setOnClickListener(this);
        bookmarksLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        iptvLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        recentPlayText.setOnClickListener(this);
        rateUsText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        premiumLayout.setOnClickListener(this);
    }

    /**
     * Fills every view field except host and drawerLayout, which this method leaves as they are.
     */
    @Override
    public void bindViews(View view) {
        avatarView = view.findViewById(R.id.avatar);
        historyRecordLayout = view.findViewById(R.id.historyRecordLayout);
        browserLayout = view.findViewById(R.id.browserLayout);
        bookmarksLayout = view.findViewById(R.id.bookmarksLayout);
        pictureLayout = view.findViewById(R.id.pictureLayout);
        videoLayout = view.findViewById(R.id.videoLayout);
        audioLayout = view.findViewById(R.id.audioLayout);
        iptvLayout = view.findViewById(R.id.iptvLayout);
        helpText = view.findViewById(R.id.helpText);
        rateUsText = view.findViewById(R.id.rateUsText);
        downloadText = view.findViewById(R.id.downloadText);
        recentPlayText = view.findViewById(R.id.recentPlayText);
        premiumLayout = view.findViewById(R.id.premiumLayout);
        versionText = view.findViewById(R.id.versionText);
    }

    /**
     * Views whose id has no case here are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.historyRecordLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_history_record_left");
                }
                AppUtils.openHistory(getContext());
                break;
            }
            // Closes the drawer first. With a host, it then either opens a new tab for the URL
            // stored under "onIndexMain" or, when that preference is missing or empty, shows the
            // home page. Without a host, only the drawer closes.
            case R.id.browserLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_browser_left");
                }
                if (drawerLayout != null) {
                    // closeDrawer is called only when a drawer has been supplied.
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                if (this.host != null) {
                    // The host wraps the activity that owns this drawer
                    MainActivity activity = (MainActivity) this.host;
                    // The default "" makes a missing key follow the same path as an empty stored
                    // value.
                    String value = PrefsStore.getInstance(activity).prefs.getString("onIndexMain", "");
                    if (!TextUtils.isEmpty(value)) {
                        ((BrowserPresenter) activity.presenter).addTab("", value, "");
                        // break leaves the switch here, so showHomePage runs only when no URL is
                        // stored.
                        break;
                    }
                    activity.showHomePage();
                }
                break;
            }
            // Bookmarks and IPTV both open JumpUrlActivity and differ only in the "JumpUrlType"
            // extra ("Label" or "Iptv"); both start it through the Context rather than through the
            // fragment.
            case R.id.bookmarksLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_bookmarks_left");
                }
                Context mContext = getContext();
                Intent intent = new Intent();
                intent.putExtra("JumpUrlType", "Label");
                intent.setClass(mContext, JumpUrlActivity.class);
                mContext.startActivity(intent);
                break;
            }
            // Unlike bookmarks and IPTV, help and recent play start their activity through the
            // fragment's own startActivity, and help also passes a page address in the "help"
            // extra.
            case R.id.helpText: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_help_left");
                }
                Intent helpIntent = new Intent(getContext(), HelpActivity.class);
                helpIntent.putExtra("help", "http://support.example/help.html");
                startActivity(helpIntent);
                break;
            }
            // Picture, video, audio and download all go through AppUtils.openPlayer and differ
            // only in the label they pass; the audio entry passes "Music".
            case R.id.pictureLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_picture_left");
                }
                AppUtils.openPlayer(getContext(), "Picture");
                break;
            }
            case R.id.videoLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_video_left");
                }
                AppUtils.openPlayer(getContext(), "Video");
                break;
            }
            case R.id.audioLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_audio_left");
                }
                AppUtils.openPlayer(getContext(), "Music");
                break;
            }
            case R.id.iptvLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_IPTV_address_left");
                }
                Context iptvContext = getContext();
                Intent iptvIntent = new Intent();
                iptvIntent.putExtra("JumpUrlType", "Iptv");
                iptvIntent.setClass(iptvContext, JumpUrlActivity.class);
                iptvContext.startActivity(iptvIntent);
                break;
            }
            case R.id.rateUsText: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_rate_us_left");
                }
                // The rating dialog needs an attached activity, but closeDrawer runs whether or
                // not the dialog was shown.
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    RatingDialog ratingDialog = new RatingDialog();
                    // showNow commits the dialog transaction at once under the tag "rating_us",
                    // before the drawer is closed below.
                    ratingDialog.showNow(fragmentManager, "rating_us");
                }
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            }
            case R.id.downloadText: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_download_left");
                }
                AppUtils.openPlayer(getContext(), "Download");
                break;
            }
            // This case only logs its event and opens nothing.
            case 2131362166: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_set_up_left");
                }
                break;
            }
            case R.id.recentPlayText: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_recent_play_left");
                }
                Intent recentPlayIntent = new Intent(getContext(), RecentPlayActivity.class);
                startActivity(recentPlayIntent);
                break;
            }
            // Unlike the other entries, premium passes a fixed "drawer" string to its opener along
            // with the context.
            case R.id.premiumLayout: {
                EventTracker tracker = Analytics.tracker;
                if (tracker != null) {
                    tracker.track("mobile_index_premium_left");
                }
                AppUtils.openMemberCenter(getContext(), "drawer");

                break;
            }
        }
    }

    /**
     * Empty marker type; the only use here casts a host to MainActivity, so a host given to this
     * fragment needs to be that activity.
     */
    public interface Host {
    }
}
