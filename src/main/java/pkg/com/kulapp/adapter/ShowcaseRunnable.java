/*
 * Shows four showcase views in queue order, first to fourth, over the adapter's activity, and
 * skips all of them if that activity is already finishing.
 */
package pkg.com.kulapp.adapter;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * Run the showcase views one after another
 */
class ShowcaseRunnable implements Runnable {

    ChildListAdapter adapter;
    FancyShowCaseView firstShowCase;
    FancyShowCaseView secondShowCase;
    FancyShowCaseView thirdShowCase;
    FancyShowCaseView fourthShowCase;


    @Override
    public void run() {
        // The check matters when the runnable runs later, by which time the activity may be
        // closing.
        if(!adapter.activity.isFinishing()) {
            new FancyShowCaseQueue()
                    .add(firstShowCase)
                    .add(secondShowCase)
                    .add(thirdShowCase)
                    .add(fourthShowCase)
                    .show();
        }
    }
}
