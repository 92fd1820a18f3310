// Stand-in for the SuperTextView library (com.coorchice.library): only the members this app calls.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView that also holds the start and end colours of its shader. */
public class SuperTextView extends AppCompatTextView {
    private int shaderStartColor;
    private int shaderEndColor;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getShaderStartColor() {
        return shaderStartColor;
    }

    public void setShaderStartColor(int shaderStartColor) {
        this.shaderStartColor = shaderStartColor;
        invalidate();
    }

    public int getShaderEndColor() {
        return shaderEndColor;
    }

    public void setShaderEndColor(int shaderEndColor) {
        this.shaderEndColor = shaderEndColor;
        invalidate();
    }
}
