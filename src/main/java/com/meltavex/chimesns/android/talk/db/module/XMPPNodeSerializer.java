/*
 * Stores an XMPP node as its concrete class name, a '|' separator, then its XML text, and rebuilds
 * it by loading that class and parsing the remainder back into a node through Utils.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;

/**
 * 用于保存xmpp message信息
 *
 */
public class XMPPNodeSerializer extends TypeSerializer<String, XMPPNode> {

	@Override
	public XMPPNode deserialize(String data) {
		try {
			// Splits at the first '|', e.g. "a.B|<x/>" gives class a.B and text <x/>. A missing
			// separator, unknown class or parse error is printed and yields null.
			Class<? extends XMPPNode> clz = Class.forName(data.substring(0, data.indexOf("|"))).asSubclass(XMPPNode.class);
			return (XMPPNode) Utils.parseNode(Utils.restoreDoubleEscapes(data.substring(data.indexOf("|") + 1)),clz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Class<XMPPNode> getDeserializedType() {
		return XMPPNode.class;
	}

	@Override
	public Class<String> getSerializedType() {
		 return String.class;
	}

	@Override
	public String serialize(XMPPNode node) {
		node.finishSetValues();
		// The class name goes first so that deserialize can pick the subclass to parse into.
		return node.getClass().getName() + "|" + node.toXMLString();
	}
	

}
