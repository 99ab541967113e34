/*
 * TextView that passes text through CBAlignTextViewUtil.replacePunctuation. setText(String) is an
 * overload, not an override, so text set as a CharSequence or from XML skips the replacement.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.util.CBAlignTextViewUtil;

/**
 * 对齐显示的多行文字：全角标点换成半角，避免行尾参差
 */
public class CBAlignTextView extends TextView {

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(CBAlignTextViewUtil.replacePunctuation(text));
    }
}
