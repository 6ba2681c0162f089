/*
 * Fills the login background view with a plain colour from resources, wrapped as a ColorDrawable
 * for the GIF image view.
 */
package shared.app.base.util;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.selnevex.forum.R;

import pl.droidsonroids.gif.GifImageView;

public class LoginBackgroundUtil {

    public static void load(GifImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(imageView.getContext(), R.color.color_login_background)));
    }
}
