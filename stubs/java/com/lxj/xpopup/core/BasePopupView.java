// Stand-in for the XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup that fills an android.app.Dialog over the activity with a dimmed background and shows
 * its implementation layout (getImplLayoutId) inside. The layout is inflated and onCreate runs
 * once, on the first show.
 */
public class BasePopupView extends FrameLayout {
    private boolean destroyOnDismiss;
    private boolean dismissOnTouchOutside = true;
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        // A tap that reaches this view missed the content (the content consumes its own taps).
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /** Runs once, after the implementation layout is inflated. */
    protected void onCreate() {
    }

    /** The layout shown in the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content in pixels; 0 or less for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Where the implementation layout goes; CenterPopupView puts it in a centred holder. */
    ViewGroup contentHolder() {
        return this;
    }

    /** Takes the options of XPopup.Builder. */
    public void applyOptions(boolean destroyOnDismiss, boolean dismissOnTouchOutside) {
        this.destroyOnDismiss = destroyOnDismiss;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /** Shows the popup over its activity; a popup already showing stays as it is. */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return this;
        }
        if (!created) {
            created = true;
            ViewGroup holder = contentHolder();
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext())
                        .inflate(getImplLayoutId(), holder, false);
                content.setClickable(true);
                holder.addView(content);
            }
            onCreate();
        }
        if (dialog == null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog = new Dialog(activity != null ? activity : getContext(),
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(true);
            final Dialog shown = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (destroyOnDismiss && dialog == shown) {
                        dialog = null;
                    }
                }
            });
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return this;
    }

    /** Closes the popup. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** True while the popup's dialog is on screen. */
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
