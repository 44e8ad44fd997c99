// Plain stand-in for the gold-coin module's lottery manager: no lottery service exists, so a request gets no answer.
package com.pelmedor.gold.lottery;

public class LotteryActivitiesManager {

	public void getLotteryActivityInfo(GetLotteryActivityInfoTask task) {
	}
}
