/*
 * A TextView for input error messages; showWarning sets the text and makes it visible, and nothing
 * here hides it again.
 */
package com.selnevex.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 输入有误时的警告文字
 */
public class WarningView extends TextView {

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
    }
}
