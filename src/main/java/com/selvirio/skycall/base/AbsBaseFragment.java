/*
 * Inflates the subclass layout, binds its annotated views and clears them in onDestroyView. The
 * message helpers skip showing anything when the fragment has no activity.
 */
package com.selvirio.skycall.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvirio.skycall.utils.T;

/**
 * 基础Fragment：加载布局并绑定控件
 */
public abstract class AbsBaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so code that runs later, such as a late network
        // reply, cannot use them.
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    //页面已关闭（fragment 已脱离）后才到的服务器应答不再提示
    public void showShortMessage(int resId) {
        if (getActivity() != null) {
            T.showShort(getActivity(), resId);
        }
    }

    public void showShortMessage(String msg) {
        if (getActivity() != null) {
            T.showShort(getActivity(), msg);
        }
    }
}
