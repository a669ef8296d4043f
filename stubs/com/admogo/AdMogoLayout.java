package com.admogo;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the AdMogo ad SDK's banner, which can't be had here: an empty view group that
 * takes the banner's place in the layout. It loads and shows no ads.
 */
public class AdMogoLayout extends LinearLayout {

	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
	}

	public void setMaxHeight(int maxHeight) {
	}
}
