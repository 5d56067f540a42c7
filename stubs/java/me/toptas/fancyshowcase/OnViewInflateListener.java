// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a small local replacement, not the real library.
package me.toptas.fancyshowcase;

import android.view.View;

/** Told when a showcase's custom layout has been inflated, so the app can wire up its views. */
public interface OnViewInflateListener {

    void onViewInflated(View view);
}
