/*
 * Runnable posted from onMatched; it hides the progress bar and shows the Iq's error message as a
 * toast, passing true as the toast flag.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;

class ChatContentFragment$45$2 implements Runnable {
    final ChatContentFragment$45 outer;
    final Iq val$iq;

    ChatContentFragment$45$2(ChatContentFragment$45 chatContentFragment$45, Iq iq) {
        this.outer = chatContentFragment$45;
        this.val$iq = iq;
    }

    @Override
    public void run() {
        this.outer.chatFragment.dismissProgressBar();
        Methods.showToastWithFlag(this.val$iq.getErrorMsg(), true);
    }
}
