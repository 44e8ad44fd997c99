// Stand-in for the maker's task base: doTask() runs on a worker thread, its outcome reaches success() or fail(String) on the main thread.
package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import com.jh.exception.JHException;

public abstract class BaseTask {

	private volatile boolean failed;

	public abstract void doTask() throws JHException;

	public void success() {
	}

	/** Marks the task failed; a task that calls this inside doTask gets no success() afterwards. */
	public void fail(String errorMessage) {
		failed = true;
	}

	/** Asked on the worker thread right after doTask; true unless the task failed. */
	public boolean isSuccess() {
		return !failed;
	}

	/** Runs doTask on the calling worker thread, then posts success() or fail(message) to the main thread. */
	void run() {
		failed = false;
		boolean thrown = false;
		String message = null;
		try {
			doTask();
		} catch (JHException e) {
			thrown = true;
			message = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			thrown = true;
		}
		if (thrown) {
			failed = true;
		}
		final boolean ok = isSuccess();
		final boolean report = thrown;
		final String errorMessage = message;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					success();
				} else if (report) {
					fail(errorMessage);
				}
			}
		});
	}
}
