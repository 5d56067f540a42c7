/*
 * Makes today's date bold and 1.4 times its normal size. Today is captured when the decorator is
 * built, and it does not advance past midnight unless setToday is called.
 */
package pkg.com.kulapp.calendar;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class TodayDecorator implements DayViewDecorator {

    private CalendarDay date;
    public TodayDecorator() {
        date = CalendarDay.today();
    }
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    /**
     * @param date Date to use for today
     */
    public void setToday(Date date) {
        // Only days decorated after this call use the new date.
        this.date = CalendarDay.from(date);
    }
}
