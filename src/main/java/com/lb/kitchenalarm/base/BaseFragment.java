/*
 * Base fragment that inflates the subclass's layout, binds its views, creates an optional
 * presenter once, and then calls finishCreateView. When the view is destroyed it unbinds the views
 * and detaches the presenter.
 */
package com.lb.kitchenalarm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends RxFragment {

    protected PRESENTER mPresenter;

    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens against the inflated view, which is why it is done here and not in
        // onCreateView.
        bind = ButterKnife.bind(this, view);
        // The presenter is created only once per fragment instance. After onDestroyView detaches
        // it, a recreated view reuses the same presenter object.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        finishCreateView(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
        }
        // Only the view link is cleared; mPresenter is not nulled.
        if (null != mPresenter)
            mPresenter.detachView();
    }

    /**
     * 创建 presenter
     */
    protected PRESENTER createPresenter() {
        return null;
    }


    /**
     * 用于获取填充 布局视图的id
     */
    protected abstract int getLayoutId();



    /**
     * Called after the views are bound and the presenter exists.
     */
    public abstract void finishCreateView(Bundle state);
}
