// Stand-in for the ShapeView library's ShapeCheckBox: a plain CheckBox.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ShapeCheckBox extends CheckBox {
    public ShapeCheckBox(Context context) {
        super(context);
    }

    public ShapeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
