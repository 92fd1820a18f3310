// Stand-in for the XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup whose content sits in the middle of the screen, no wider than getMaxWidth(). */
public class CenterPopupView extends BasePopupView {
    private final FrameLayout center;

    public CenterPopupView(Context context) {
        super(context);
        center = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = getMaxWidth();
                int mode = MeasureSpec.getMode(widthMeasureSpec);
                int limit = MeasureSpec.getSize(widthMeasureSpec);
                if (max > 0) {
                    limit = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(limit, max);
                } else if (mode == MeasureSpec.UNSPECIFIED) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Content declared match_parent takes the whole allowed width, other content
                // keeps its own width up to it.
                boolean fill = getChildCount() > 0
                        && getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
                super.onMeasure(MeasureSpec.makeMeasureSpec(limit,
                        fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        };
        addView(center, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    ViewGroup contentHolder() {
        return center;
    }
}
