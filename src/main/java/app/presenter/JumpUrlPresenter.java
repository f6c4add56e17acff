/*
 * Runs the SessionHolder model's history, IPTV and bookmark loaders on a small thread pool,
 * passing this presenter so the model can report back. attach builds the pool, and detach shuts it
 * down and nulls it. The async loaders therefore work only between those two calls.
 */
package app.presenter;

import app.base.BasePresenter;
import app.base.PlayerConfig;
import app.media2.SessionHolder;
import app.player.PlayerView;

import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;

import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 跳转地址
 */
public class JumpUrlPresenter extends BasePresenter {
	public ThreadPoolExecutor executor;

	@Override
	public void attach(PlayerConfig playerConfig, PlayerView playerView) {
		model = (SessionHolder) playerConfig;
		host = (JumpUrlActivity) playerView;
		// The pool has one core thread and up to three threads, and extra threads end after 3
		// seconds idle. The queue holds three tasks, so with three busy threads and three queued,
		// a further task is rejected with the default policy's exception.
		executor = new ThreadPoolExecutor(1, 3, 3000, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<>(3));
	}

	public void loadHistoryAsync() {
		SessionHolder sessionHolder = (SessionHolder) model;
		Objects.requireNonNull(sessionHolder);
		executor.execute(() -> sessionHolder.loadHistory(this));
	}

	public void loadIptvAsync() {
		SessionHolder sessionHolder = (SessionHolder) model;
		Objects.requireNonNull(sessionHolder);
		executor.execute(() -> sessionHolder.loadIptv(this));
	}

	public void loadBookmarksAsync() {
		SessionHolder sessionHolder = (SessionHolder) model;
		Objects.requireNonNull(sessionHolder);
		executor.execute(() -> sessionHolder.loadBookmarks(this));
	}

	/**
	 * Runs on the caller's thread: JumpUrlActivity calls it through executor.
	 */
	public void loadSecondIptv() {
		((SessionHolder) model).loadSecondIptv(this);
	}

	@Override
	public void detach() {
		super.detach();
		// Tasks already queued still run after shutdown. A later loader call fails because
		// executor is null.
		executor.shutdown();
		executor = null;
	}
}
