/*
 * When run, enqueues a ClearTask for the owner Fetcher's current result listener on that
 * listener's requester queue.
 */
package app.fetch;

import app.task.ClearTask;

public class RequestRunnable implements Runnable {

	public final Fetcher owner;

	@Override
	public void run() {
		JsonResultListener next = owner.resultListener;
		next.requester.enqueue(new ClearTask(next));
	}

	public RequestRunnable(Fetcher owner) {
		this.owner = owner;
	}
}
