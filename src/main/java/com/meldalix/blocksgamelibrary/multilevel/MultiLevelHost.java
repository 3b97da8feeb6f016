package com.meldalix.blocksgamelibrary.multilevel;

import com.meldalix.blocksgamelibrary.navigation.BasePresenter;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.NavigationHost;

/**
 * Requires MultiLevelScreen screens, so the navigator's multilevel and sub-level casts succeed for
 * these hosts.
 */
public abstract class MultiLevelHost extends NavigationHost<MultiLevelScreen, BasePresenter> {
    public MultiLevelHost(NavigationDeps deps) {
        super(deps);
    }
}
