// Stand-in for the maker's Activity base: runs tasks on the shared executor, managed dialogs by id, toasts.
package com.jh.common.collect;

import android.app.Activity;
import android.os.Bundle;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;

public class BaseCollectActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().appendTask(task);
	}

	/** Runs task unless this same task is still queued or running. */
	public void executeExclude(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	public void showDialog1(int id) {
		showDialog1(id, null);
	}

	public void showDialog1(int id, Bundle args) {
		if (!isFinishing()) {
			showDialog(id, args);
		}
	}

	/** Dismisses dialog id; a dialog never shown is no error. */
	public void dismissDialog1(int id) {
		try {
			dismissDialog(id);
		} catch (IllegalArgumentException e) {
			// never shown
		}
	}

	public void showToast(String text) {
		BaseToastV.getInstance(this).showToastShort(text);
	}
}
