/*
 * Calendar decorators for MaterialCalendarView. HighlightDecorator puts a coloured dot under each
 * day in a set fixed at construction. The nested WeekendDecorator tints the background of every
 * Saturday and Sunday.
 */
package pkg.com.kulapp.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class HighlightDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private int dotColor;

    public HighlightDecorator(int color, Collection<CalendarDay> dates) {
        this.dotColor = color;
        // Copied into a HashSet so later changes to the caller's collection have no effect and
        // lookups in shouldDecorate take constant time.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        view.addSpan(new DotSpan(10,dotColor));
    }

    /**
     * Decorate all weekend days
     */
    public static class WeekendDecorator implements DayViewDecorator {
        private static final int highlightColor = Color.parseColor("#228BC34A");
        /**
         * One Calendar is reused for every day checked, so an instance must not be used from more
         * than one thread at once.
         */
        private final Calendar calendar = Calendar.getInstance();
        /**
         * A single Drawable is shared by every decorated weekend day.
         */
        private final Drawable background = new ColorDrawable(highlightColor);

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(background);
        }
    }
}
