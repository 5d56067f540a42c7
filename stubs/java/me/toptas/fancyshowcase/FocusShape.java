// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a small local replacement, not the real library.
package me.toptas.fancyshowcase;

/** Shape of the focus around the highlighted view. */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
