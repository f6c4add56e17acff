package ad.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Objects;

import app.iptv.util.CommonUtils;

@SuppressLint("AppCompatCustomView")
public class AdImageView extends ImageView {
    public int viewId;
    public String adSessionId;
    public AdContainer container;
    public AdMessage containerMessage;
    public String filePath;
    public int width;
    public int height;
    public int containerX;
    public int containerY;
    public boolean isShown;
    public boolean isAnimating;

    public boolean isModal;

    /**
     * True only when id, container_id and ad_session_id all match this view and its container;
     * container must not be null.
     */
    public static boolean matchesMessage(AdImageView view, AdMessage message) {
        Objects.requireNonNull(view);
        MessageData data = message.data;

        return CommonUtils.getInt(data, "id") == view.viewId
                && CommonUtils.getInt(data, "container_id") == view.container.containerId
                && data.getString("ad_session_id").equals(view.container.adSessionId);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        com.adcolony.sdk.d_2 sdk = SdkAccess.controller();
        AdSessionManager manager = sdk.l();
        // The low byte is the action code: 0 down, 1 up, 2 move, 3 cancel, 5 and 6 secondary
        // pointer down and up.
        int touchType = event.getAction() & 255;
        AdMessage msg;

        // Any other action, such as hover, is not consumed.
        if (touchType != 0 && touchType != 1 && touchType != 3 && touchType != 2 && touchType != 5 && touchType != 6) {
            return false;
        }

        int localX = (int) event.getX();
        int localY = (int) event.getY();

        MessageData data = new MessageData();
        CommonUtils.putInt(data, "view_id", this.viewId);
        CommonUtils.putString(data, "ad_session_id", this.adSessionId);
        // Container coordinates add the view's offset, e.g. containerX 100 and a touch at x 25
        // give 125.
        CommonUtils.putInt(data, "container_x", this.containerX + localX);
        CommonUtils.putInt(data, "container_y", this.containerY + localY);
        CommonUtils.putInt(data, "view_x", localX);
        CommonUtils.putInt(data, "view_y", localY);
        CommonUtils.putInt(data, "id", this.container.getId());

        switch (touchType) {
            case 0: {
                msg = new AdMessage("AdContainer.on_touch_began", this.container.moduleId, data);
                break;
            }
            case 1: {
                if (!this.container.skipActiveAdUpdate) {
                    // On release, adsBySessionId's entry for this session is stored in sdk.n
                    // unless the container sets skipActiveAdUpdate.
                    sdk.n = manager.adsBySessionId.get(this.adSessionId);
                }
                // Counts as ended only strictly inside the view; a release on an edge (0 or width)
                // or outside is cancelled.
                msg = (localX > 0 && localX < this.width && localY > 0 && localY < this.height)
                        ? new AdMessage("AdContainer.on_touch_ended", this.container.moduleId, data)
                        : new AdMessage("AdContainer.on_touch_cancelled", this.container.moduleId, data);
                break;
            }
            case 2: {
                msg = new AdMessage("AdContainer.on_touch_moved", this.container.moduleId, data);
                break;
            }
            case 3: {
                msg = new AdMessage("AdContainer.on_touch_cancelled", this.container.moduleId, data);
                break;
            }
            case 5: {
                // Bits 8 to 15 hold the pointer index, e.g. action 0x0105 is pointer-down for
                // pointer 1. Coordinates are taken from that pointer, not the first one.
                int actionIndex = (event.getAction() & 65280) >> 8;
                CommonUtils.putInt(data, "container_x", (int) event.getX(actionIndex) + this.containerX);
                CommonUtils.putInt(data, "container_y", (int) event.getY(actionIndex) + this.containerY);
                CommonUtils.putInt(data, "view_x", (int) event.getX(actionIndex));
                CommonUtils.putInt(data, "view_y", (int) event.getY(actionIndex));
                msg = new AdMessage("AdContainer.on_touch_began", this.container.moduleId, data);
                break;
            }
            case 6: {
                int actionIndex = (event.getAction() & 65280) >> 8;
                // Reassigned so the bounds test below checks the lifted pointer.
                localX = (int) event.getX(actionIndex);
                localY = (int) event.getY(actionIndex);
                CommonUtils.putInt(data, "container_x", (int) event.getX(actionIndex) + this.containerX);
                CommonUtils.putInt(data, "container_y", (int) event.getY(actionIndex) + this.containerY);
                CommonUtils.putInt(data, "view_x", (int) event.getX(actionIndex));
                CommonUtils.putInt(data, "view_y", (int) event.getY(actionIndex));
                if (!this.container.skipActiveAdUpdate) {
                    sdk.n = manager.adsBySessionId.get(this.adSessionId);
                }
                msg = (localX > 0 && localX < this.width && localY > 0 && localY < this.height)
                        ? new AdMessage("AdContainer.on_touch_ended", this.container.moduleId, data)
                        : new AdMessage("AdContainer.on_touch_cancelled", this.container.moduleId, data);
                break;
            }
            default: return true;
        }

        msg.send();
        return true;
    }

    public AdImageView(Context context, AdMessage message, int imageId, AdContainer container) {
        super(context);
        this.viewId = imageId;
        this.containerMessage = message;
        this.container = container;
    }
}
