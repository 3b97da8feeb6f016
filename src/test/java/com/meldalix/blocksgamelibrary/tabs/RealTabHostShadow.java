package com.meldalix.blocksgamelibrary.tabs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its tab specs run their own code under Robolectric, whose default shadows keep
 * the tabs out of the TabWidget that the tab host screen scrolls and measures.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /**
     * Lets TabSpec's own methods run too, alongside TabHost's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
