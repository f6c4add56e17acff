/*
 * Forwards media queue changes to MainActivity: an added item refreshes the media controls and a
 * clear resets them. Both are posted to the UI thread, so the queue may report from any thread.
 */
package app.presenter;

import app.media.MediaQueue;

import com.ralvivik.tvcaster.MainActivity;

public class MainActivityCallback implements MediaQueue.ChangeListener {
	public final BrowserPresenter presenter;

	public MainActivityCallback(BrowserPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAdded() {
		((MainActivity) presenter.host).runOnUiThread(((MainActivity) presenter.host)::refreshMediaControl);
	}

	@Override
	public void onCleared() {
		((MainActivity) presenter.host).runOnUiThread(((MainActivity) presenter.host)::resetMediaControl);
	}
}
