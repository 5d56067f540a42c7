/*
 * Gives the calendar's today cell an accent-coloured background: shouldDecorate picks the one day
 * equal to the date captured at construction, and decorate puts the shared drawable on it.
 */
package pkg.com.kulapp.calendar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import pkg.com.kulapp.R;

/**
 * Marks today with a background in the app's accent colour.
 */
public class CurrentDayDecorator implements DayViewDecorator {

    private final Drawable background;
    private final CalendarDay today;

    public CurrentDayDecorator(Activity context) {
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.colorAccent));
        // Today is fixed when the decorator is built, so a calendar left open past midnight keeps
        // marking the earlier date until a new decorator is made.
        today = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(background);
    }
}
