/*
 * Static helpers that split millisecond durations into day, hour, minute and second parts, format
 * timestamps and countdowns for display, test whether a time falls inside a window, and derive
 * weekday, day of month, age and zodiac sign. createTimeString and getRemainDay build their text
 * from getDay, getHours, getMinute and getSecond. The two public range checks that take three
 * strings parse their arguments and hand them to one private comparison with an inclusive start
 * and an exclusive end. Each formatter builds its own SimpleDateFormat per call, so no formatter
 * is shared between threads, and the only static state is the constant zodiac edge table.
 */
package com.selvidor.utils;

import android.content.Context;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 格式化时间
     */
    public static String createTimeString(long time) {
        // Shows only the units from the largest non-zero one downward, e.g. 90061000 ms gives 1
        // day, 1 hour, 1 minute and 1 second, so the text is "1天1时1分1秒", while 61000 ms gives
        // "1分1秒" and 0 ms gives "0秒".
        String s = "";
        int day = getDay(time);
        int hour = getHours(time);
        int minute = getMinute(time);
        int second = getSecond(time);

        if (day != 0) {
            s = day + "天" + hour + "时" + minute + "分" + second + "秒";
        } else if (day == 0 && hour != 0) {
            s = hour + "时" + minute + "分" + second + "秒";
        } else if (day == 0 && hour == 0 && minute != 0) {
            s = minute + "分" + second + "秒";
        } else if (day == 0 && hour == 0 && minute == 0 && second != 0) {
            s = second + "秒";
        } else {
            s = second + "秒";
        }
        return s;
    }

    public static String getRemainDay(long time) {
        // Adds one so a partial day counts as a whole day: 3 days 5 hours gives 4 and "剩余4天". A
        // result of 1 or less gives "不足一天", and more than 14 leaves the empty string.
        int day = getDay(time) + 1;
        String dayStr = "";
        if (day > 1 && day <= 14) {
            dayStr = "剩余" + day + "天";
        } else if (day <= 1) {
            dayStr = "不足一天";
        }
        return dayStr;
    }

    public static int getDay(long time) {
        // Converts to whole hours before dividing by 24, and integer division truncates toward
        // zero, so any duration under 24 hours, including a negative one, gives 0.
        int day = ((int) (time / (1000 * 60 * 60))) / 24;
        return day;
    }

    public static int getMinute(long time) {
        // Takes the remainder within the current hour first, so the result stays between 0 and 59
        // for non-negative input.
        int minute = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        return minute;
    }

    public static int getSecond(long time) {
        // Strips whole hours and then whole minutes, leaving the 0 to 59 seconds of the last
        // minute.
        int second = (int) (time % (1000 * 60 * 60) % (1000 * 60) / 1000);
        return second;
    }

    public static int getHours(long time) {
        // Whole hours modulo 24, so day overflow is left to getDay: 25 hours gives 1.
        int hour = ((int) (time / (1000 * 60 * 60)) % 24);
        return hour;
    }

    public static String getNowTime() {
        // Produces a 17-digit stamp from year down to milliseconds in the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar c = Calendar.getInstance();
        String nowtime = sf.format(c.getTime());
        return nowtime;
    }

    public static String getNowToDay() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = sf.format(c.getTime());
        return today;
    }

    public static String getNowFromHour() {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String nowhour = sf.format(c.getTime());
        return nowhour;
    }

    public static String getNowFormat() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String nowFormatTime = sf.format(c.getTime());
        return nowFormatTime;
    }

    public static String getDateFormat(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(date);
    }

    /**
     * 获得自定义格式时间
     */
    public static String getFormatTimeNow(String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Calendar c = Calendar.getInstance();
        String nowFormatTime = sf.format(c.getTime());
        return nowFormatTime;
    }

    /**
     * 将毫秒转换为指定格式的时间字符串
     */
    public static String getFormatTimeFromMillis(long mills,
                                                 String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(new Date(mills));
    }

    /**
     * 将毫秒转换为指定格式的时间字符串
     */
    public static String getFormatTimeFromMillis(long mills) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(new Date(mills));
    }


    /**
     * 判断当前时间是否在(startTime, endTime)区间内
     */
    public static boolean isTimeBetween(String startTime, String endTime) {
        // Both ends are exclusive: a current time equal to start or end gives false, and any
        // exception while parsing either string also gives false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        try {
            Date start = df.parse(startTime);
            Date end = df.parse(endTime);
            Date nowTime = new Date();
            if (nowTime.after(start) && nowTime.before(end)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param time 需要判断的时间，格式 yyyy-MM-dd HH:mm:ss，如2010-09-26 13:31:40
     * @return boolean 如果在时间范围内，返回true，否则返回false
     */
    public static boolean isBetweenTimeStr(String time, String startStr, String endStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = format.parse(startStr);
            Date endTime = format.parse(endStr);
            Date eventTime = format.parse(time);
            // Arguments are passed as event, end, start to match the order of the private
            // overload's parameters.
            return isBetweenTimeStr(eventTime, endTime, startTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param time 需要判断的时间，格式 yyyyMMddHHmmss，如20100926133140
     * @return boolean 如果在时间范围内，返回true，否则返回false
     */
    public static boolean isBetweenTimeForNum(String time, String startStr, String endStr) {
        // The same check as the dash-separated variant, but for compact 14-digit stamps, e.g.
        // "20100926133140".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date startTime = format.parse(startStr);
            Date endTime = format.parse(endStr);
            Date eventTime = format.parse(time);
            return isBetweenTimeStr(eventTime, endTime, startTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Start is inclusive and end is exclusive: an event equal to startTime returns true and one
     * equal to endTime returns false. This relies on Date.compareTo returning exactly -1, 0 or 1.
     */
    private static boolean isBetweenTimeStr(Date eventTime, Date endTime, Date startTime) {
        int startResult = eventTime.compareTo(startTime);
        if (startResult == -1) {
            return false;
        } else if (startResult == 0) {
            return true;
        } else if (startResult == 1) {
            int endResult = eventTime.compareTo(endTime);
            if (endResult < 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 判断第一个时间是否大于第二个时间 格式yyyy-MM-dd HH:mm:ss
     */
    public static boolean isAfterTime(String d1, String d2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(d1);
            Date dt2 = df.parse(d2);
            // Strictly later, so equal times give false, as does a parse failure once the stack
            // trace is printed.
            return dt1.after(dt2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过毫秒值计算星期几
     *
     * @return 1(周日)、2(周一)、3(周二)、4(周三)、5(周四)、6(周五)、7(周六)
     */
    public static int getDayOfWeek(long mills) {
        // Uses the default time zone, so the same instant can fall on different weekdays on
        // devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 通过毫秒值计算当月的第几天
     *
     * @return 1-31
     */
    public static int getDayOfMonth(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Indexed by zero-based month, each entry is the first day of that month that belongs to the
     * sign at the same index of the resource array; earlier days belong to the previous index.
     */
    private final static int[] constellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 通过日期判断星座
     */
    public static String date2Constellation(Calendar cal) {
        String[] constellationArr = TheLApp.getContext().getResources().getStringArray(R.array.userinfo_constellation);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Example: 10 January gives month 0, and 10 is below 20, so month becomes -1, fails the
        // range test and falls through to index 11; 25 March keeps index 2. The array must hold at
        // least 12 entries.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0 && month < constellationArr.length) {
            return constellationArr[month];
        }
        return constellationArr[11];
    }

    /**
     * 通过日期判断星座
     */
    public static String date2Constellation(String calStr) {
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the sign returned is the
            // one for today's date.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(calStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] constellationArr = TheLApp.getContext().getResources().getStringArray(R.array.userinfo_constellation);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0 && month < constellationArr.length) {
            return constellationArr[month];
        }
        return constellationArr[11];
    }


    public static String monthFormat(String mount) {
        // Only two-digit, zero-padded strings match: "1" or "13" returns null, and a null argument
        // throws when equals is called on it.
        if (mount.equals("01"))
            return "Jan";
        if (mount.equals("02"))
            return "Feb";
        if (mount.equals("03"))
            return "Mar";
        if (mount.equals("04"))
            return "Apr";
        if (mount.equals("05"))
            return "May";
        if (mount.equals("06"))
            return "June";
        if (mount.equals("07"))
            return "July";
        if (mount.equals("08"))
            return "Aug";
        if (mount.equals("09"))
            return "Sept";
        if (mount.equals("10"))
            return "Oct";
        if (mount.equals("11"))
            return "Nov";
        if (mount.equals("12"))
            return "Dec";
        return null;
    }

    /**
     * 判断当前时间是否在 00:00 到 18:59 之间（不含端点）
     *
     * @return 在区间内返回true，否则返回false；解析失败时返回true
     */
    public static boolean sevenColckBefore() {
        try {
            // Formatting the current time to "HH:mm" and parsing it back drops the seconds and
            // puts all three values on the same epoch day, so only hours and minutes are compared.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(new Date());
            Date nowTime = sdf.parse(time);
            Date beforeDate = sdf.parse("00:00");
            Date afterDate = sdf.parse("18:59");
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(nowTime);

            Calendar before = Calendar.getInstance();
            before.setTime(beforeDate);
            Calendar after = Calendar.getInstance();
            after.setTime(afterDate);
            // Both bounds are exclusive, so 00:00 and 18:59 themselves give false and 00:01
            // through 18:58 give true; a ParseException gives true.
            if (nowDate.before(after) && nowDate.after(before)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 判断当前时间是否在 18:55 到 19:05 之间（不含端点）
     *
     * @return 在区间内返回true，否则返回false；解析失败时返回true
     */
    public static boolean parkMsgActiveTime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(new Date());
            // Reduced to hours and minutes on the epoch day like the bounds, so with both ends
            // exclusive only 18:56 through 19:04 give true.
            Date nowTime = sdf.parse(time);
            Date beforeDate = sdf.parse("18:55");
            Date afterDate = sdf.parse("19:05");
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(nowTime);

            Calendar before = Calendar.getInstance();
            before.setTime(beforeDate);
            Calendar after = Calendar.getInstance();
            after.setTime(afterDate);
            if (nowDate.before(after) && nowDate.after(before)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * 返回聊天列表的时间戳
     *
     * @param time 发消息的时间
     * @return 如果消息时间在今天 0 点以后，返回 "HH:mm"；如果在今年第一天以前，返回 "yyyy-MM-dd"；
     * 否则返回 "MM-dd"
     */
    public static String getChatTime(long time) {
        Calendar messageTimeCalendar = Calendar.getInstance();
        messageTimeCalendar.setTimeInMillis(time);

        // 今天
        Long currentTimeMillis = System.currentTimeMillis();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(currentTimeMillis);
        // Clears the time fields so the calendar marks local midnight at the start of today.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        String result = "";
        SimpleDateFormat dateFormat;
        // Strictly after midnight, so a message stamped exactly at midnight, or any time later
        // including the future, is handled by the branches below or here respectively. format
        // accepts the raw Long because DateFormat formats Number values as milliseconds.
        if (messageTimeCalendar.after(todayCalendar)) {//如果时间是在今天以后，就显示时间
            dateFormat = new SimpleDateFormat("HH:mm");
            result = dateFormat.format(time);
            return result;
        }

        Calendar thisYearCalendar = Calendar.getInstance();
        // Only day, hour and minute are reset, so seconds and milliseconds keep the current values
        // and the year boundary sits those few seconds after midnight on 1 January.
        thisYearCalendar.set(Calendar.DAY_OF_YEAR, 1);
        thisYearCalendar.set(Calendar.HOUR_OF_DAY, 0);
        thisYearCalendar.set(Calendar.MINUTE, 0);
        if (messageTimeCalendar.before(thisYearCalendar)) {//如果时间是在今年第一天以前，就显示 “ 年 - 月 - 日” 例如 2017 - 04 - 12
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = dateFormat.format(time);
        } else {//如果时间是在今年第一天以后，就显示 “ 月 - 日” 例如 04 - 12
            dateFormat = new SimpleDateFormat("MM-dd");
            result = dateFormat.format(time);
        }
        return result;
    }

    public static String getLogTime() {
        // A space separates the date from an unseparated hour, minute, second and millisecond run.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HHmmssSSS");
        Calendar c = Calendar.getInstance();
        String nowtime = sf.format(c.getTime());
        return nowtime;
    }

    /**
     * 根据用户生日计算年龄
     */
    public static int getAgeFromBirthTime(Date birthTime) {
        int age = 0;
        // 当前日期
        int yearNow;
        int monthNow;
        int dayNow;
        // 出生日期
        int yearBirth;
        int monthBirth;
        int dayBirth;

        // A null birth time returns 0.
        if (birthTime != null) {
            Calendar cal = Calendar.getInstance();// 当期时间

            yearNow = cal.get(Calendar.YEAR);
            monthNow = cal.get(Calendar.MONTH) + 1;
            dayNow = cal.get(Calendar.DATE);

            cal.setTime(birthTime);
            yearBirth = cal.get(Calendar.YEAR);
            monthBirth = cal.get(Calendar.MONTH) + 1;
            dayBirth = cal.get(Calendar.DATE);

            // Example: a birthday on day 15 of month 6, checked on day 14 of month 6 of a year 24
            // later, gives yearMinus 24, monthMinus 0 and dayMinus -1, so the age is 23.
            int yearMinus = yearNow - yearBirth;
            int monthMinus = monthNow - monthBirth;
            int dayMinus = dayNow - dayBirth;

            age = 0;
            // A zero or negative year difference adds nothing, so a birth later in the current
            // year still takes the decrement below and yields -1.
            if (yearMinus > 0) {// 如果当前年份大于出生年份
                age += yearMinus;
            }
            if (monthMinus < 0) {// 如果当前月份小于出生月份
                age -= 1;
            } else if (monthMinus == 0 && dayMinus < 0) {// 如果当前月份等于出生月份
                age -= 1;
            }
        }
        return age;
    }

    /**
     * 传入毫秒 返回  02:45 去除了毫秒粗放法
     */
    public static String getCountDownTime(long mills) {
        StringBuilder sb = new StringBuilder();
        // Rounds to the nearest second: 1500 ms gives 2 seconds and 125400 ms gives 125 seconds,
        // shown as "02:05". Minutes are not capped, so 3600000 ms shows as "60:00".
        long totalSeconds = Math.round(mills * 1.0f / 1000);
        int min = (int) (totalSeconds / 60);
        int sec = (int) (totalSeconds % 60);
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");

        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    /**
     * 传入秒数，返回 mm:ss 格式的剩余时间，负数按 0 处理
     */
    public static String formatRemainTime(long mills) {
        // Negative input is clamped to 0, giving "00:00". The value is treated as seconds and
        // scaled by 1000 before formatting.
        long millsForCalader = mills < 0 ? 0 : mills;
        SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
        // UTC keeps a zone offset from shifting the minutes, which would happen in zones offset by
        // a fraction of an hour. The "mm" pattern is minute of hour, so 3700 seconds wraps to
        // "01:40".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(millsForCalader * 1000);
    }

    /**
     * 传入毫秒 返回  02分01秒 去除了毫秒粗放法
     */
    public static String getCountDownSimpleTime(Context context, long mills) {
        StringBuilder sb = new StringBuilder();
        long totalSeconds = Math.round(mills * 1.0f / 1000);
        int min = (int) (totalSeconds / 60);
        int sec = (int) (totalSeconds % 60);
        // The minute part is left out entirely when it is zero, so 5000 ms shows only the seconds,
        // while 65000 ms shows "01" plus the minute string, then "05" plus the second string. The
        // unit text comes from string resources, so the context must be valid.
        if (min > 0) {
            if (min < 10) {
                sb.append("0");
            }
            sb.append(min);
            sb.append(context.getString(R.string.live_minute));
        }

        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        sb.append(context.getString(R.string.live_second));

        return sb.toString();
    }

}
