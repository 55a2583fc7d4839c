/*
 * Base for lazily loaded fragments. onViewCreated sets mContext to the host activity, stores the
 * presenter and runs the setup hooks, then marks the fragment prepared. lazyLoad is the single
 * gate for loading. It is called after setup, on visibility-hint changes and on hidden changes, so
 * loadData(true) runs every time all three conditions hold, including on repeat visits.
 */
package com.dorromex.treevideo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its view from getLayoutRes(), runs initAll(), setListener() and
 * processLogic(), and calls loadData(true) each time it is prepared and visible to the user.
 */
public abstract class BaseLazyFragment<P extends BasePresent<?>> extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    protected View rootView;
    protected boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mPresenter = getMPresenter();
        initAll();
        setListener();
        processLogic();
        // Set only after the hooks finish, so loadData never runs before views and listeners are
        // ready.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a later visibility change does not call loadData on a destroyed view.
        // The presenter, when there is one, drops its view as well.
        isPrepared = false;
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    private void lazyLoad() {
        // All three conditions must hold. For example, a ViewPager page built offscreen has a
        // false hint and waits until it is swiped to, and a fragment hidden by a transaction waits
        // until it is shown.
        if (isPrepared && getUserVisibleHint() && !isHidden()) {
            loadData(true);
        }
    }

    /**
     * The view built from getLayoutRes().
     */
    @NonNull
    public View requireView() {
        return rootView;
    }

    public abstract int getLayoutRes();

    public abstract P getMPresenter();

    protected abstract void initAll();

    protected abstract void setListener();

    protected abstract void processLogic();

    protected abstract void loadData(boolean isVisible);

    public Context getMContext() {
        return mContext;
    }
}
