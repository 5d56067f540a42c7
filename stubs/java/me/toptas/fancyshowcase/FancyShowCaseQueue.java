// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a small local replacement, not the real library.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/** Shows showcases one after another: when one is hidden (or skipped), the next one shows. */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> views = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        views.add(view);
        return this;
    }

    public void show() {
        FancyShowCaseView next = views.poll();
        if (next != null) {
            next.setOnDismissed(this::show);
            next.show();
        }
    }
}
