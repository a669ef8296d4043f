/*
 * Each nested class declares a shadow for one tab class and adds no methods of its own.
 */
package com.nortenix.tangshi;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadows that replace Robolectric's fake tab host, so the framework's own TabHost runs. */
public class TabShadows {
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/**
	 * Extends no shadow class, unlike the two above.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
