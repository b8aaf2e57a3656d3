/*
 * Adds fragments to the pager container and reuses any fragment the FragmentManager already holds
 * under the tag "android:switcher:<containerId>:<itemId>". A reused fragment is written back into
 * the inherited fragments list at its position, so the list holds the instance that is actually
 * attached. New fragments come from getItem and are added under the same tag. The inherited
 * transaction is opened lazily and is not committed here.
 */
package com.meltavex.chimesns.android.publish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;

import java.util.ArrayList;

/**
 * Description:自定义adapter 重写动态add fragment 方法
 */

public class PublishFragmentAdapter extends FragmentAdapter{
    public PublishFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments,ArrayList<String> titles, FragmentSelectedListener mListener) {
        super(fm, fragments,titles,mListener);
    }

    /**
     * Example: a container id of 100 and an item id of 2 give "android:switcher:100:2", the tag
     * that both the lookup and the add use.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is kept in the inherited field and reused across calls until it is
        // committed elsewhere.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment already registered under the tag, such as one restored by the
        // FragmentManager, replaces the list entry at this position so the list and the manager
        // refer to the same instance.
        if (fragment != null) {

            // 只处理这段
            fragments.remove(position);
            fragments.add(position, (BaseFragment) fragment);

            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // Every fragment except the current one starts with its menu hidden and its user-visible
        // hint off.
        if (fragment != mCurrentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }
}
