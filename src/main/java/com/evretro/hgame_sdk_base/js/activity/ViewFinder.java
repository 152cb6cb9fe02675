/*
 * Finds a child view by resource name, resolving the name to an id through
 * HGameAppUtils.getResourceId on each call.
 */
package com.evretro.hgame_sdk_base.js.activity;

import android.view.View;

import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

/**
 * @Description 按资源名查找View
 */
public abstract class ViewFinder {

    public static View findViewByName(View view, String name) {
        return view.findViewById(HGameAppUtils.getResourceId(view.getContext(), name));
    }
}
