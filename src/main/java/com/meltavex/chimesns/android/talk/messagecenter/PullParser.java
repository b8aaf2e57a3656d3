/*
 * Turns an XML stream into a tree of XMPP nodes, keeping as rootNode the first element the factory
 * maps to an instance of the requested class. Each opened tag records in flagStack whether it went
 * to nodeStack, as a built node, or to nameStack, as an element the factory rejects or a root of
 * the wrong class. Its end tag then pops the matching stack. Text gathered since the last start
 * tag goes to the innermost built node when a tag closes.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.text.TextUtils;
import android.util.Xml;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNodeFactory;

import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class PullParser<NODE extends XMPPNode> {
	private Stack<XMPPNode> nodeStack = new Stack<XMPPNode>();
	private Stack<String> nameStack = new Stack<String>();
	private Stack<Boolean> flagStack = new Stack<Boolean>();
	private XmlPullParser parser;
	private StringBuilder textBuilder = new StringBuilder();
	NODE rootNode;
	private Class<NODE> nodeClass;

	public PullParser(Class<NODE> clz) {
		this.nodeClass = clz;
		parser = Xml.newPullParser();
	}

	public final void parse(InputStream in) throws Exception {
		parser.setInput(in, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				rootNode = null;
				nodeStack.clear();
				nameStack.clear();
				flagStack.clear();
				break;
			case XmlPullParser.TEXT:
				textBuilder.append(parser.getText());
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				String ns = parser.getNamespace();
				XMPPNode node = XMPPNodeFactory.createNode(name);
				boolean ignore = node == null;

				flagStack.push(!ignore);
				if (ignore) {
					nameStack.push(name);
				} else {
					node.mapAttribute(parser);
					if (!TextUtils.isEmpty(ns)) {
						node.mapNs("xmlns", ns);
					}
					if (nodeStack.isEmpty()) {
						if (nodeClass.isInstance(node)) {
							rootNode = (NODE) node;
							nodeStack.push(node);
						} else {
							// With nodeStack still empty, a matching element nested inside this
							// ignored root can still become rootNode.
							rootNode = null;
							nameStack.push(name);
							flagStack.pop();
							flagStack.push(false);
						}
					} else {
						XMPPNode parent = nodeStack.peek();
						parent.addChildNode(node);
						nodeStack.push(node);
					}
				}
				textBuilder.delete(0, textBuilder.length());
				break;
			case XmlPullParser.END_TAG:
				String txt = textBuilder.toString();
				if (!nodeStack.isEmpty() && !TextUtils.isEmpty(txt)) {
					XMPPNode peek = nodeStack.peek();
					peek.setValue(Utils.unescapeXml(txt));
					textBuilder.delete(0, txt.length());
				}
				boolean recordedNode = flagStack.pop();
				(recordedNode ? nodeStack : nameStack).pop();
				// Runs after any end tag while no ignored element is open, passing the count of
				// open built nodes; closing the root passes 0.
				if (nameStack.isEmpty()) {
					onTopLevelEnd(nodeStack.size());
				}
				break;
			}
			event = parser.next();
		}
	}

	protected void onTopLevelEnd(int size) {

	}
}
