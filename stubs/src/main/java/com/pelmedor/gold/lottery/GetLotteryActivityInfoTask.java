// Plain stand-in for the gold-coin module's lottery info request: no lottery service exists, so it holds nothing to ask.
package com.pelmedor.gold.lottery;

import android.app.Activity;

public class GetLotteryActivityInfoTask {

	public GetLotteryActivityInfoTask(Object callback, Activity activity) {
	}
}
