/*
 * Placeholder view with an icon and a message for lists with nothing to show. Only the
 * two-argument constructor inflates module_empty_message and finds icon and messageView, so
 * setEmptyState needs a widget built that way.
 */
package com.ralvivik.tvcaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.tvcaster.R;

public class EmptyWidget extends FrameLayout {

    public ImageView icon;
    public TextView messageView;

    public EmptyWidget(Context context) {
        super(context);
    }

    public EmptyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.module_empty_message, this);

        icon = (ImageView) findViewById(R.id.empty_message_icon);
        messageView = (TextView) findViewById(R.id.empty_message);

    }

    /**
     * message is a string resource id, not text. "OTHER" picks the laptop icon and "IPTV" the
     * collections icon. Any other type, null included, changes nothing.
     */
    public void setEmptyState(String type, int message) {
        if ("OTHER".equals(type)) {
            icon.setImageResource(R.drawable.valet_ic_recently_laptop);
            messageView.setText(message);
        } else if ("IPTV".equals(type)) {
            icon.setImageResource(R.drawable.ic_collections);
            messageView.setText(message);
        }
    }
}
