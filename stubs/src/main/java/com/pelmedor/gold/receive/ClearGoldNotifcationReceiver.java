// Plain stand-in for the gold-coin module's login receiver: no gold notifications are ever posted, so there is none to clear.
package com.pelmedor.gold.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClearGoldNotifcationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
