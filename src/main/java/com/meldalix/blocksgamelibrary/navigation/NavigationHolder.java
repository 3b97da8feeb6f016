/*
 * Lazily creates and caches one game's definition, fragment factory, navigation and interstitial
 * through abstract factory methods that subclasses implement, all resting on the NavigationDeps
 * passed to the constructor. Each getter builds its object on first call and returns the same
 * instance afterwards.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.ads.InterstitialAd;
import com.meldalix.rating.RatingListener;
import com.meldalix.blocksgamelibrary.config.GameDefinition;

public abstract class NavigationHolder<F extends FragmentFactory, C extends GameNavigation> {

    private NavigationDeps deps;
    private GameDefinition definition;
    private F fragmentFactory;
    private C navigation;
    private InterstitialAd ads;

    public NavigationHolder(NavigationDeps deps) {
        this.deps = deps;
    }

    public abstract GameDefinition createDefinition();

    public abstract C createNavigation();

    public abstract F createFragmentFactory();

    public GameDefinition getDefinition() {
        // Creation is retried on every call for as long as createDefinition returns null; the
        // other lazy getters behave the same.
        if (definition == null) {
            definition = createDefinition();
        }
        return definition;
    }

    public F getFragmentFactory() {
        if (fragmentFactory == null) {
            fragmentFactory = createFragmentFactory();
        }
        return fragmentFactory;
    }

    public C getNavigation() {
        if (navigation == null) {
            navigation = createNavigation();
        }
        return navigation;
    }

    /**
     * The interstitial of this game, made on first use from its ad unit.
     */
    public InterstitialAd getAds() {
        if (ads == null) {
            // Calls getDefinition, so asking for ads first also creates and caches the definition.
            ads = new InterstitialAd(getContext(), getDefinition().getTextSource().getDescription());
        }
        return ads;
    }

    protected Context getContext() {
        return deps.getContext();
    }

    /**
     * Returns the deps logger, so the same object serves as logging and rating listener.
     */
    public RatingListener getRatingListener() {
        return deps.getLogger();
    }

    public NavigationDeps getDeps() {
        return deps;
    }
}
