/*
 * Receives a request's outcome: its action id, result or error, and context.
 */
package com.pelmedor.business.net.callback;

import android.content.Context;

public interface IRequestListener {
	public void onSuccess(int action, Object obj, Context context);
	public void onError(int action, Object obj, Context context);
}
