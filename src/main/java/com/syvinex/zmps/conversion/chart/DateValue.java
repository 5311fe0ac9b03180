/*
 * Converts a serial day number into year, month, day and time of day, and does calendar arithmetic
 * on the result. The constructor splits the serial and keeps the whole day count in baseDays. It
 * then walks 4-, 100- and 400-year cycles to find the year before counting months. daysSince and
 * unitsBetween work from baseDays, year and month. Before 2000, the counting makes the first year
 * of every four-year cycle a leap year, 1900 included.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;

public final class DateValue
{
  /**
   * February is stored as 28 and callers add the leap day themselves; the array is only read.
   */
  private int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
  private int days;
  /**
   * The whole serial day number, kept after days has been reduced to a day of the month.
   */
  private int baseDays;
  int year;
  private int month;
  private int hour;
  private int seconds;
  private int minute;

  public DateValue()
  {
  }

  // Splits a serial day number, counted from 1900-01-01 as day 1, into date and time of day
  public DateValue(double serial)
  {
    // Serial 0 is moved to 1, so it decodes as the first day.
    if (serial == 0.0D)
      serial = 1.0D;
    this.days = ((int)serial);
    this.baseDays = this.days;
    // The fraction of the day becomes seconds; for example, 0.5 gives 43200.
    this.seconds = Units.roundDouble((serial - this.days) * 86400.0D);
    int yearStart;
    boolean leapYear;
    // Serials below 36526 fall in 1900 to 1999, split into 1461-day cycles whose first year has
    // 366 days. For serial 400, cycle 0 starts at day 1 and the 399-day offset passes the 366-day
    // first year, so the year is 1901, starting at day 367.
    if (this.days < 36526)
    {
      int cycles = (this.days - 1) / 1461;
      this.year = (cycles * 4 + 1900);
      yearStart = cycles * 1461 + 1;
      if (this.days - yearStart >= 366)
      {
        yearStart += 366;
        this.year += 1;
        int years = (this.days - yearStart) / 365;
        yearStart += years * 365;
        this.year += years;
        leapYear = false;
      }
      else
      {
        leapYear = true;
      }
    }
    else
    {
      this.year = 2000;
      // From day 36526, 1 January 2000, the code uses 146097-day 400-year cycles. The first
      // century of each cycle has 36525 days and later centuries 36524, since their first year has
      // no leap day.
      int cycles = (this.days - 36526) / 146097;
      this.year += cycles * 400;
      yearStart = 36526 + cycles * 146097;
      if (this.days - yearStart >= 36525)
      {
        int centuryStart = 36525 + yearStart;
        this.year += 100;
        int centuries = (this.days - centuryStart) / 36524;
        yearStart = centuries * 36524 + centuryStart;
        this.year += centuries * 100;
        leapYear = false;
      }
      else
      {
        leapYear = true;
      }
      // In a century without a leading leap year, the first four years have only 1460 days, so the
      // quad count starts one day earlier to keep the 1461-day division aligned.
      int quadStart = leapYear ? yearStart : yearStart - 1;
      int quads = (this.days - quadStart) / 1461;
      if (quads > 0)
      {
        this.year += quads * 4;
        yearStart = quads * 1461 + quadStart;
        leapYear = true;
      }
      // A leading leap year takes one extra day before the 365-day years are counted; for serial
      // 36892 this gives yearStart 36527, one whole year, and 1 January 2001.
      int nextYearStart = leapYear ? yearStart + 1 : yearStart;
      int years = (this.days - nextYearStart) / 365;
      if (years > 0)
      {
        yearStart = nextYearStart + years * 365;
        this.year += years;
        leapYear = false;
      }
    }
    // days is now the zero-based day within the year.
    this.days -= yearStart;
    Log.logPrintf(2, "year=%d day=%d sec=%d\n", this.year, this.days, this.seconds);
    int i = 0;
    // The loop leaves month at the zero-based month whose running total first passes the day, and
    // i at the days before that month; serial 400 stops at February with 33 - 31 = 2, giving the
    // 3rd.
    for (this.month = 0; this.month < 12; this.month += 1)
    {
      int n = this.monthDays[this.month];
      if ((this.month == 1) && (leapYear))
        n++;
      if (i + n > this.days)
        break;
      i += n;
    }
    this.days -= i;
    this.hour = (this.seconds / 3600);
    this.minute = ((this.seconds - this.hour * 60 * 60) / 60);
    this.seconds -= this.minute * 60 + this.hour * 60 * 60;
    this.month += 1;
    this.days += 1;
  }

  /**
   * Returns the serial day count that lies count units after baseDays. Unit 0 adds count days,
   * unit 1 adds the lengths of count months starting at the current month, and unit 2 adds count
   * years starting at the current year; any other unit returns 0. Leap days here follow year % 4
   * alone, so 2100 gets one.
   */
  public final int daysSince(int unit, int count)
  {
    int i = 0;
    int j;
    switch (unit)
    {
    case 1:
      j = this.year;
      for (int k = this.month - 1; k < this.month - 1 + count; k++)
      {
        int m = k;
        // Past December the month index wraps and the year moves on; for example, k 13 reads
        // February of year + 1.
        if (k >= this.monthDays.length)
        {
          m = k % this.monthDays.length;
          j = this.year + k / this.monthDays.length;
        }
        i += this.monthDays[m];
        if ((m == 1) && (j % 4 == 0))
          i++;
      }
      i += this.baseDays;
      break;
    case 2:
      j = this.year;
      while (j < this.year + count)
      {
        i += 365;
        if (j % 4 == 0)
          i++;
        j++;
      }
      i += this.baseDays;
      break;
    case 0:
      i = this.baseDays + count;
    }
    return i;
  }

  /**
   * Counts whole units from start to end and adds 1; a zero or negative difference counts as 1, so
   * a known unit returns at least 2 and an unknown one returns 1. For months, start November 2001
   * and end February 2002 give 12 - 9 = 3, so the result is 4. Only end and start are read, never
   * this object.
   */
  public final int unitsBetween(int unit, DateValue end, DateValue start)
  {
    int i = 1;
    int j;
    switch (unit)
    {
    case 1:
      j = yearsBetween(end, start) * 12;
      if (end.month > start.month)
        j += end.month - start.month;
      else
        j -= start.month - end.month;
      if (j > 0)
        i = j;
      break;
    case 2:
      j = yearsBetween(end, start);
      if (j > 0)
        i = j;
      break;
    case 0:
      j = end.baseDays - start.baseDays;
      if (j > 0)
        i = j;
      break;
    default:
      i = 0;
    }
    return i + 1;
  }

  /**
   * Only the year fields are compared, and an end year that is not after the start year gives 0.
   */
  private static int yearsBetween(DateValue end, DateValue start)
  {
    if (end.year > start.year)
      return end.year - start.year;
    return 0;
  }
}
