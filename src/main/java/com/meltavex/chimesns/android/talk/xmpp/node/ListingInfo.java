/*
 * Models a "listingInfo" node whose size, address, price, video flag, bath count and bed count are
 * all kept as raw text, so any numeric use needs parsing first.
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class ListingInfo extends XMPPNode {
    @Xml("house_size")
    public String houseSize;
    @Xml("address")
    public String address;
    @Xml("price")
    public String price;
    @Xml("has_video")
    public String hasVideo;
    @Xml("bath_count")
    public String bathCount;
    @Xml("bed_count")
    public String bedCount;

    public ListingInfo() {
        super("listingInfo");
    }
}
