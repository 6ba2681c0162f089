package shared.app.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selnevex.forum.MyApplication;

/**
 * Helpers for boolean string resources, installed-package checks and dp-to-pixel conversion.
 */
public class CommonUtil {

    /**
     * 读取值为 "true" / "false" 的字符串配置
     */
    public static boolean readBoolean(int resId) {
        // Boolean.parseBoolean ignores case and gives false for anything other than "true".
        return Boolean.parseBoolean(MyApplication.getInstance().getString(resId));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, plus 0.5
        // cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
