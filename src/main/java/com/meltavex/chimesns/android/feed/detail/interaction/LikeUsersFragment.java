/*
 * Lists the users who liked the item with a given gid. show opens this fragment in
 * TerminalIAcitvity with the gid as an argument, getArgs reads it back, and getRepository builds a
 * LikeUsersRepository for it.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;

public class LikeUsersFragment extends InteractionUsersFragment {

    private static final String ARG_KEY_GID = "gid";

    private String mGid;
    public static void show(Context context, String gid) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_GID,gid);
        TerminalIAcitvity.show(context,LikeUsersFragment.class,args);
    }

    @Override
    public String onSetTitleString() {
        return "Liked by";
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mGid = args.getString(ARG_KEY_GID);
    }

    /**
     * Uses mGid as getArgs set it, so if getArgs has not run by the time onActivityCreated calls
     * this, the repository gets null.
     */
    @Override
    protected InteractionUsersRepository getRepository() {
        return new LikeUsersRepository(mGid);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_KEY_GID,mGid);
    }

}
