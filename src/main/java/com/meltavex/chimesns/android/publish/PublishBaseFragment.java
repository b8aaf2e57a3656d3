package com.meltavex.chimesns.android.publish;

import com.meltavex.chimesns.android.base.view.BaseFragment;

/**
 * Common base of the two publisher screens, the post composer (PublishTabFragment) and the
 * listing form (PublishListingFragment).
 */
public abstract class PublishBaseFragment extends BaseFragment {
}
