/*
 * Presenter base that keeps its view only through a weak reference, so holding a presenter does
 * not keep the screen alive. It also provides a stream transformer that does work on the IO
 * scheduler and delivers results on the Android main thread.
 */
package com.lb.kitchenalarm.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class BasePresenter<VIEW> {
    /**
     * Null before attachView and after detachView.
     */
    private WeakReference<VIEW> mViews;

    protected void attachView(VIEW view) {
        this.mViews = new WeakReference<VIEW>(view);
    }

    /**
     * Apply with compose(setThread()): upstream work is subscribed on Schedulers.io(), and
     * downstream callbacks arrive on the main thread.
     */
    public <T> ObservableTransformer<T, T> setThread() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取已绑定的视图
     */
    public VIEW getView() {
        // Returns null both when no view was attached and when the referent has already been
        // collected, so callers must check for null.
        if (isViewAttached()) {
            return mViews.get();
        } else {
            return null;
        }
    }

    /**
     * 返回当前视图是否已和Presenter 绑定
     */
    private boolean isViewAttached() {
        return mViews != null && mViews.get() != null;
    }

    /**
     * 销毁绑定的视图
     */
    protected void detachView() {
        // Safe to call repeatedly; a second call finds mViews null and does nothing.
        if (mViews != null) {
            this.mViews.clear();
            this.mViews = null;
        }
    }

}
