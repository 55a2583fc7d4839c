package com.dorromex.treevideo.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorromex.treevideo.utils.utilcode.ToastUtils;

/**
 * A fragment whose presenter the subclass builds itself: shows getLayoutId(), runs initView(), and
 * calls lazyLoad() once, the first time it resumes (subclasses override setUserVisibleHint without
 * super, so the first load does not wait for it); hasLoadData tells whether that has happened.
 */
public abstract class BaseKFragment extends Fragment {

    protected boolean hasLoadData;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoadData) {
            hasLoadData = true;
            lazyLoad();
        }
    }

    /**
     * The view built from getLayoutId().
     */
    @NonNull
    public View requireView() {
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void lazyLoad();

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
