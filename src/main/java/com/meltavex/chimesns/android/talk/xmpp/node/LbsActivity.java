/*
 * Models an "activity" node that groups an id, subject, time and location. RichBody holds a list
 * of these under the same "activity" name.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class LbsActivity extends XMPPNode {
    @Xml("id")
    public Id id;

    @Xml("subject")
    public Subject subject;

    @Xml("time")
    public Time time;

    @Xml("location")
    public Location location;

    public LbsActivity() {
        super("activity");
    }
}
