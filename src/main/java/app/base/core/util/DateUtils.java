/*
 * Turns a Unix time in seconds into a yyyy-MM-dd string in the device's default time zone.
 */
package app.base.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 把以秒为单位的时间格式化为 yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
