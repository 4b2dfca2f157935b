/*
 * Abstract base for dialogs shown in a PopupWindow over an Activity. A subclass supplies the
 * content view through createMenu and may override the size, gravity and offset getters. The
 * constructor builds a focusable popup around that view and wires the click and back-key
 * listeners. show() anchors it on the activity's decor view. A click is forwarded to the
 * PWDialogOnClickListener and then hides the popup. The Activity is held only weakly, so show()
 * and the delayed hide quietly fall back once it has been collected.
 */
package com.valbevan.lib.widget.pwdialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public abstract class PWDialog
{
    private PopupWindow pw;
    private WeakReference<Activity> activityRef;
    private PWDialogOnClickListener clickListener;

    /**
     * The size getters and createMenu are called from this class's constructor, so a subclass
     * override runs before the subclass's own fields are initialized.
     */
    protected int getWidth()
    {
        return(LayoutParams.FILL_PARENT);
    }

    protected int getHeight()
    {
        return(LayoutParams.FILL_PARENT);
    }

    protected int getGravity()
    {
        return(Gravity.CENTER);
    }

    protected int getX()
    {
        return(0);
    }

    protected int getY()
    {
        return(0);
    }

    public PWDialog(Activity activity, PWDialogOnClickListener listener)
    {
        super();

        // A null activity, or a createMenu result of null, fails construction with
        // NullPointerException.
        if(activity == null)
            throw new NullPointerException();
        activityRef = new WeakReference<Activity>(activity);
        clickListener = listener;
        View contentView = createMenu(activity.getLayoutInflater());
        if(contentView == null)
            throw new NullPointerException();
        // The listener and keyListener field initializers have already run after super(), so both
        // are non-null here. Only the root content view gets the click listener automatically.
        contentView.setOnClickListener(this.listener);
        pw = new PopupWindow(contentView, getWidth(), getHeight());
        // Making the popup and the content focusable lets the content view hold focus, which its
        // OnKeyListener needs in order to receive the back key.
        pw.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(keyListener);
    }

    protected abstract View createMenu(LayoutInflater inflater);

    protected final Activity getActivity()
    {
        return(activityRef == null ? null : activityRef.get());
    }

    public final boolean isShowing()
    {
        return(pw != null ? pw.isShowing() : false);
    }

    public final void show()
    {
        if(pw != null
                && activityRef != null)
        {
            Activity act = activityRef.get();
            if(act != null)
            {
                // Gravity and offsets come from the overridable getters. If the activity is gone,
                // show() does nothing.
                pw.showAtLocation(act.getWindow().getDecorView(),
                        getGravity(),
                        getX(),
                        getY());
            }
        }
    }

    protected final View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            boolean consumed = false;
            // Only the back key is consumed and closes the popup; every other key returns false
            // and passes on.
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                hidden();
                consumed = true;
            }
            return(consumed);
        }
    };

    public final void hidden()
    {
        if(pw != null)
            pw.dismiss();
    }

    /**
     * Because this field is protected, a subclass can attach it to child views, and clicks on them
     * are reported and close the popup the same way. The callback always runs before any
     * dismissal.
     */
    protected final View.OnClickListener listener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if(v != null)
            {
                if(clickListener != null)
                    clickListener.onPWDialogClick(v);
                if(activityRef != null)
                {
                    Activity activity = activityRef.get();
                    if(activity != null)
                    {
                        // The popup stays visible for 500 ms after the click and is then dismissed
                        // on the UI thread through the decor view. Without a live activity it is
                        // hidden at once.
                        activity.getWindow().getDecorView().postDelayed(new Runnable() {
                            public void run()
                            {
                                hidden();
                            }
                        }, 500l);
                        return;
                    }
                }
                hidden();
            }
        }
    };
    
}
