/*
 * Pairs the task queue that asked for a result with a slot for the JSON object, serving as a
 * QueuedTask source.
 */
package app.fetch;

import org.json.JSONObject;

import app.task.QueuedTask;
import app.task.TaskQueue;

public class JsonResultListener implements QueuedTask.TaskSource {

	public final TaskQueue requester;
	public JSONObject json;

	public JsonResultListener(TaskQueue requester) {
		this.requester = requester;
	}
	
}
