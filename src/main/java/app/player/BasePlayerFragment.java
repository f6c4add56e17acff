/*
 * Base fragment that runs subclass setup through fixed hooks and owns a MiniPlayerController for
 * the lifetime of its view. Its fullscreen button launches the full player screen. Each time its
 * view is created, it also sizes an optional status bar spacer and hides the navigation bar.
 */
package app.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iptv.util.ScreenUtils;
import app.player.mini.MiniPlayerController;

import com.ralvivik.common.R;
import com.ralvivik.common.dialog.PlayerDialog;

public abstract class BasePlayerFragment  extends Fragment implements View.OnClickListener {
    public abstract int getLayoutRes();
    public abstract int getContainerId();
    public abstract void bindViews(View view);
    public abstract void setupViews(View view);
    public abstract void initData();
    public MiniPlayerController castController;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        castController.dispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // A new controller is created for every view and disposed in onDestroyView, so the two are
        // paired one to one.
        castController = new MiniPlayerController(getActivity());
        bindViews(view);
        setupViews(view);
        initData();
        // A container id of 0 means there is no spacer. Otherwise that view's height is set to the
        // status bar height, and a missing view is skipped.
        if (getContainerId() != 0) {
            if (getActivity()!= null){
                View spacerView = view.findViewById(getContainerId());
                if (spacerView != null){
                    ViewGroup.LayoutParams params = spacerView.getLayoutParams();
                    params.height = ScreenUtils.getStatusBarHeight(getActivity());
                    spacerView.setLayoutParams(params);
                }
            }
        }

        View decorView = getActivity().getWindow().getDecorView();
        // Adds the hide-navigation flag to the window's current flags rather than replacing them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the fullscreen button starts PlayerDialog. requireActivity throws if the fragment
        // is detached at click time.
        if (view.getId() == R.id.player_full){
            if (getActivity() instanceof BasePlayerActivity){
                TextView titleView = ((BasePlayerActivity)getActivity()).titleView;
                if (titleView != null){
                    titleView.getText();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("PlayTitle", "");
            intent.setClass(requireActivity(), PlayerDialog.class);
            startActivity(intent);
        }
    }
}
