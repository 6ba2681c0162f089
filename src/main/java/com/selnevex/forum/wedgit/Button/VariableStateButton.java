/*
 * A Button whose alpha follows its clickable state: fully opaque when clickable, half transparent
 * when not, changed only through setClickable.
 */
package com.selnevex.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 不可点击时变为半透明的按钮
 */
public class VariableStateButton extends Button {

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }
}
