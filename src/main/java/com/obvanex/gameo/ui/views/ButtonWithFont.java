/*
 * A Button that applies a font chosen by FontUtils from its XML attributes. Only the attribute-set
 * constructor exists, so it is built from layouts.
 */
package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvanex.gameo.utils.FontUtils;

public class ButtonWithFont extends Button {

    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyFont(context, attrs, this);
    }
}
