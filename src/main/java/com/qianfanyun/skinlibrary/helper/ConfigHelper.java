/*
 * Loads the shared empty-state image from the app's mipmap resources, going through ContextCompat
 * so the lookup works on every supported API level.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.selnevex.forum.R;

public class ConfigHelper {

    public static Drawable getEmptyDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.icon_empty);
    }
}
