/*
 * Builds date and time strings for display: the current time, relative timestamps with Chinese
 * labels, mm:ss durations, a ten-minute time bucket and a day/hour/minute/second difference. The
 * relative timestamp decides its label by comparing day numbers counted since the epoch. Parse
 * failures are printed, and the method then returns an empty string, null or a null date,
 * depending on which one failed.
 */
package cn.fendedex.assistant.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    /**
     * 获取当前时间，如yyyy-mm-dd 00:00:00
     */
    public static String getCurrentTimeStr() {
        String dateStr = "";
        String time = "yyyy-MM-dd HH:mm:ss";
        try {
            SimpleDateFormat format = new SimpleDateFormat(time);
            dateStr = format.format(new Date());
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * Empty input gives "", and unparsable input gives null.
     */
    public static String getTimestampString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return getTimestampString(formatter.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTimestampString(Date dateTime) {

        String timestamp;
        long now = System.currentTimeMillis();
        boolean isSameDay = isSameDay(dateTime.getTime(), now);
        if (isSameDay) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(dateTime);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Same-day times get a period label by hour, shown on a 12-hour hh clock: 0–6 is 凌晨,
            // 7–11 is 上午, 12–17 is 下午 and 18–23 is 晚上. For example, 14:05 gives "下午 02:05".
            if (hour > 17) {
                timestamp = "晚上 hh:mm";
            } else if (hour >= 0 && hour <= 6) {
                timestamp = "凌晨 hh:mm";
            } else if (hour > 11 && hour <= 17) {
                timestamp = "下午 hh:mm";
            } else {
                timestamp = "上午 hh:mm";
            }
        } else {
            boolean isYesterday = isYesterday(dateTime.getTime(), now);
            if (isYesterday) {
                timestamp = "昨天 HH:mm";
            } else {
                // Dates older than yesterday show month and day with a 24-hour time.
                timestamp = "M月d日 HH:mm";
            }
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timestamp, Locale.CHINA);
        return formatter.format(dateTime);
    }

    /**
     * 判断是否是同一天
     */
    private static boolean isSameDay(long day1, long day2) {
        // Dividing epoch milliseconds by one day gives a UTC day number, so the day boundary falls
        // at UTC midnight, not local midnight.
        final long MSEC_ONE_DAY = 24 * 3600 * 1000L;
        return day1 / MSEC_ONE_DAY == day2 / MSEC_ONE_DAY;
    }

    /**
     * 判断day1是否是day2的前一天
     */
    private static boolean isYesterday(long day1, long day2) {
        final long MSEC_ONE_DAY = 24 * 3600 * 1000L;
        // day1 counts as yesterday when its epoch-day number is exactly one less than day2's.
        return day1 / MSEC_ONE_DAY + 1 == day2 / MSEC_ONE_DAY;
    }


    public static Date StringToDate(String dateStr, String formatStr) {
        SimpleDateFormat dd = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = dd.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * time is in milliseconds, and whole hours are dropped. For example, 3,725,000 ms is 3725 s,
     * which is 62 min 5 s and gives "02:05".
     */
    public static String toTime(int time) {

        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Works like toTime but takes seconds, so 3725 gives "02:05".
     */
    public static String toTimeBySecond(int time) {
        int minute = time / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }


    // 取有效mta时间点
    public static String getMtaTimeOutParam() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Cuts "HH:mm" to its first four characters and appends "0", rounding down to ten
            // minutes. For example, 14:37 gives "14:30".
            return new SimpleDateFormat("HH:mm").format(calendar.getTime()).substring(0, 4) + "0";
        } catch (Exception e) {

        }
        return "unknown";
    }

    // 获取时间差 天,小时,分钟,秒
    public static String getTimeDiff(String start, String end) {
        String timediff = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = df.parse(start);
            Date endDate = df.parse(end);
            // The difference is split into days, hours, minutes and seconds, and only positive
            // parts are appended. For example, 90,061,000 ms gives "1天1小时1分1秒", and a zero or
            // negative difference gives "".
            long millis = endDate.getTime() - startDate.getTime();
            long day = millis / (24 * 60 * 60 * 1000);
            long hour = (millis / (60 * 60 * 1000) - day * 24);
            long min = ((millis / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (millis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (day > 0) {
                timediff += day + "天";
            }
            if (hour > 0) {
                timediff += hour + "小时";
            }
            if (min > 0) {
                timediff += min + "分";
            }
            if (s > 0) {
                timediff += s + "秒";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timediff;
    }

    /**
     * 判断两个服务器时间误差是否在安全范围内 允许最高时间差30s
     */
    public static boolean isCloseEnough(long server1, long server2) {
        // The absolute difference must be under 30000 ms, so two times exactly 30 s apart return
        // false.
        long diff = server1 - server2;
        return (diff < 0 ? -diff : diff) < 30000;
    }
}
