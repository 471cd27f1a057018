/*
 * Formats dates with Android DateFormat patterns and adds an 'f' pattern letter for milliseconds,
 * plus helpers that parse and print the fixed "yyyy-MM-dd HH:mm:ss" form. format lets DateFormat
 * expand the usual letters first, then scans its output for runs of 'f' and replaces each run with
 * zero-padded milliseconds. A parse failure gives null from getDateFromStr and 0 from
 * getLongFromStr.
 */
package cn.fendedex.assistant.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatter {
   public static final char MILLISECONDS = 'f';

   public static final CharSequence format(CharSequence inFormat, Date inDate) {
      Calendar c = new GregorianCalendar();
      c.setTime(inDate);
      CharSequence s = DateFormat.format(inFormat, c);
      SpannableStringBuilder sb = new SpannableStringBuilder(s);

      int len = sb.length();
      int count = 1;
      // Each step measures the run of equal characters starting at pos. After a replacement, count
      // is set to the replacement's length and len is refreshed, so the scan resumes just past the
      // inserted digits.
      for(int pos = 0; pos < len; pos += count) {
         char cFormat = sb.charAt(pos);

         for(count = 1; pos + count < len && sb.charAt(pos + count) == cFormat; ++count) {
            ;
         }

         String str = null;
         // For example, "fff" at 7 ms gives "007". A run shorter than the digits is not
         // truncated: "f" at 345 ms gives "345".
         if(cFormat == MILLISECONDS) {
            str = padZeroLeft(c.get(Calendar.MILLISECOND), count);
         }

         if(str != null) {
            sb.replace(pos, pos + count, str);
            count = str.length();
            len = sb.length();
         }
      }

      // Returns a SpannedString when the pattern carried spans, otherwise a plain String.
      return inFormat instanceof Spanned?new SpannedString(sb):sb.toString();
   }

   /**
    * Left-pads with '0' characters up to wid, so value 7 with wid 3 gives "007". Values already at
    * least wid long are returned unchanged.
    */
   private static final String padZeroLeft(int value, int wid) {
      String s = String.valueOf(value);
      if(s.length() < wid) {
         char[] c = new char[wid];

         for(int i = 0; i < wid; ++i) {
            c[i] = 48;
         }

         s.getChars(0, s.length(), c, wid - s.length());
         s = new String(c);
      }

      return s;
   }

    public static Date getDateFromStr(String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getSimpleDateFormat(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern( "yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static long getLongFromStr(String dateStr){
        Date date = getDateFromStr(dateStr);
        if(date != null){
            return date.getTime();
        }
        return 0;
    }
}
