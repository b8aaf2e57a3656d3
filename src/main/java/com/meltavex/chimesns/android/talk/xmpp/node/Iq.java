/*
 * Models an iq node with a query child, routing fields and an error, and gives each new instance
 * an id taken from System.nanoTime().
 */
package com.meltavex.chimesns.android.talk.xmpp.node;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.Xml;

public class Iq extends XMPPNode {
    private static final long serialVersionUID = -1296144744151404746L;

    @Xml("query")
    public Query query = null;

    @Xml("type")
    public String type = null;

    @Xml("id")
    public String id = null;

    @Xml("from")
    public String from = null;

    @Xml("to")
    public String to = null;

    @Xml("msgkey")
    public String msgkey;

    @Xml("error")
    public Error error;
    
    public Iq() {
        super("iq");
        id = String.valueOf(System.nanoTime());
    }
    
    /**
     * Reads the error nested inside query, not the error field on this node. Throws
     * NullPointerException if query or its error is null.
     */
    public String getErrorMsg(){
    	return query.error.description;
    }
}
