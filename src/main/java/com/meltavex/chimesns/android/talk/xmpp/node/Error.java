/*
 * Node named error with code and description strings. Inside this package, the bare name Error
 * means this class and not java.lang.Error.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Error extends XMPPNode {
    @Xml("code")
    public String code;
    @Xml("description")
    public String description;

    public Error() {
        super("error");
    }
}
