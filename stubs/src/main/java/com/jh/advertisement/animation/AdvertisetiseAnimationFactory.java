// Plain stand-in for the maker's advertisement component (no ad exists): the slide-in animation of the splash.
package com.jh.advertisement.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AdvertisetiseAnimationFactory {

	public static Animation createTranslateAnimation(int duration, int fromX, int toX, int fromY, int toY, int startOffset) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		return animation;
	}
}
