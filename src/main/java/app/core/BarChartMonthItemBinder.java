/*
 * Turns one month's statistic into the settings of the inherited bar view: a bar type code, a bar
 * height relative to the largest month, a top label and a localized month name underneath. The
 * code depends on whether the chart is scaled, whether the value is the no-data marker -1, and
 * where the month falls relative to the current calendar month.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.ui.barchart.monthitem.BarChartMonthItemContract;

import java.util.Calendar;
import java.util.Locale;

public class BarChartMonthItemBinder extends BarChartMonthItemContract.ViewTypeRef
    {
    public BarChartMonthItemBinder()
        {
        }

    /**
     * In scaled mode every month gets type 4 with no top text. Otherwise a value of -1 gives a
     * zero-height bar: type 2 with empty text for a later month, type 3 with "0" for the current
     * month, and type 1 with "0" for an earlier month. A real value shows the statistic's own
     * label and uses type 2, 3 or 0 in the same order.
     */
    public void bindMonthItem(@NonNull MonthlyStatistic monthlyStatistic, long maxMonth, boolean scaled, Locale languageTag)
        {
        String topText;
        long barScaling;
        boolean topTextVisible;

        int month = monthlyStatistic.getMonth();
        int barType;
        if (scaled)
            {
            barType = 4;
            barScaling = monthlyStatistic.getValue();
            topText = "";
            topTextVisible = false;
            }
        else
            {
            if (monthlyStatistic.getValue() == -1)
                {
                barScaling = 0;
                topTextVisible = true;
                if (isFutureMonth(month))
                    {
                    barType = 2;
                    topText = "";
                    }
                else if (isCurrentMonth(month))
                    {
                    barType = 3;
                    topText = String.valueOf(0);
                    }
                else
                    {
                    barType = 1;
                    topText = String.valueOf(0);
                    }
                }
            else
                {
                topTextVisible = true;
                topText = monthlyStatistic.getLabel();
                barScaling = monthlyStatistic.getValue();
                if (isFutureMonth(month))
                    {
                    barType = 2;
                    }
                else if (isCurrentMonth(month))
                    {
                    barType = 3;
                    }
                else
                    {
                    barType = 0;
                    }
                }
            }

        // All five values are decided above before any is pushed to the view, so each branch must
        // assign every one of them.
        view.setType(barType);
        view.setBarScaling(barScaling, maxMonth);
        view.setTopText(topText);
        view.setBottomText(StringUtils.getMonthName(month, languageTag));
        view.setTopTextVisible(topTextVisible);
        }

    @Override
    public void destroy()
        {

        }

    /**
     * Each call reads the system clock and compares only the zero-based Calendar.MONTH index, with
     * no year. With the current month 5 (June), month 7 counts as future and month 5 as current.
     */
    private boolean isFutureMonth(int month)
        {
        Calendar todayCalendar = Calendar.getInstance();
        int currentMonth = todayCalendar.get(Calendar.MONTH);
        return (month > currentMonth);
        }

    /**
     * Uses the same month-only comparison as isFutureMonth, so a month from another year with the
     * same index still counts as current.
     */
    private boolean isCurrentMonth(int month)
        {
        Calendar todayCalendar = Calendar.getInstance();
        int currentMonth = todayCalendar.get(Calendar.MONTH);
        return (month == currentMonth);
        }
    }
