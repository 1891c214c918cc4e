package com.draratra.chinesepoemrecite.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades each page as it slides away from the centre; the centre page stays whole.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// 0 is the centre; at -1 or 1 the page is a whole width away.
		float away = Math.min(Math.abs(position), 1);
		float scale = 1 - away * (1 - MIN_SCALE);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1 - away * (1 - MIN_ALPHA));
	}

}
