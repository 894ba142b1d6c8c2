// Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry here serves: a small
// working layer over the activity. It shows the content on its coloured background, runs the
// click listeners, and dismisses on back or an outside touch where that is allowed. Background
// blur is a renderer effect and is not rebuilt: the plain colour stands for it.
package per.goweii.anylayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {
    private final Activity activity;
    private View content;
    private FrameLayout container;
    private int gravity = Gravity.CENTER;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private long animDuration = -1;
    private LayerManager.IAnim anim;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private final SparseArray<LayerManager.OnLayerClickListener> clicks = new SparseArray<>();
    private final SparseArray<Boolean> dismissOnClick = new SparseArray<>();
    private boolean shown;

    private AnyLayer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    /** A layer in the window of the given view. */
    public static AnyLayer target(View view) {
        // Only the view's context is kept, whereas the library anchors a target layer to the view
        // itself.
        return new AnyLayer(view.getContext());
    }

    public AnyLayer contentView(int layoutId) {
        // Inflated against a frame so that the root keeps its own width and height.
        content = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
        return this;
    }

    public AnyLayer contentView(View view) {
        content = view;
        return this;
    }

    /**
     * Direction and inside are ignored, and the content is placed by gravity in the whole window,
     * whereas the library positions it beside the target view.
     */
    public AnyLayer alignment(Alignment.Direction direction, Alignment.Horizontal horizontal,
                              Alignment.Vertical vertical, boolean inside) {
        gravity = horizontal.gravity | vertical.gravity;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer backgroundBlurRadius(float radius) {
        return this;
    }

    public AnyLayer backgroundBlurPercent(float percent) {
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int viewId, int... viewIds) {
        onClick(viewId, listener);
        for (int id : viewIds) {
            onClick(id, listener);
        }
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, false);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, true);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClickToDismiss(viewId, null);
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public boolean isShow() {
        return shown;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        ViewGroup.LayoutParams params = content.getLayoutParams();
        FrameLayout.LayoutParams lp = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        lp.gravity = gravity;
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Touches on the content itself never count as outside.
        content.setClickable(true);
        container.addView(content, lp);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        for (LayerManager.IDataBinder binder : binders) {
            binder.bind(this);
        }
        for (int i = 0; i < clicks.size(); i++) {
            int id = clicks.keyAt(i);
            View view = content.findViewById(id);
            if (view == null) {
                continue;
            }
            LayerManager.OnLayerClickListener listener = clicks.valueAt(i);
            boolean dismiss = dismissOnClick.get(id);
            view.setOnClickListener(v -> {
                if (dismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(this, v);
                }
            });
        }
        if (anim != null) {
            Animator in = anim.inAnim(content);
            if (in != null) {
                if (animDuration >= 0) {
                    in.setDuration(animDuration);
                }
                in.start();
            }
        }
    }

    /**
     * The content is removed at once without running the out animation, whereas the library plays
     * the IAnim out animation before removal.
     */
    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        container.removeView(content);
        ((ViewGroup) container.getParent()).removeView(container);
        container = null;
    }
}
