package com.zenderia.kidsbang;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tab indicators out of the TabWidget; with these empty
 * shadows in its place (robolectric.properties) the framework's TabHost runs as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * The spec gets its own empty shadow too, so that the indicators reach the TabWidget as on a
	 * phone.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
