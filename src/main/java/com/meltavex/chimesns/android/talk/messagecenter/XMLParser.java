/*
 * A SAX handler that builds an XMPPNode tree from parse events. startElement asks XMPPNodeFactory
 * for a node for each local name. Recognized elements receive their attributes and namespace and
 * are attached under the node on top of nodeStack; unrecognized ones go on tagNameStack. Text
 * collected in textBuffer is unescaped into the topmost recognized node at endElement, and
 * startDocument resets all state so an instance can be reused.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNodeFactory;

import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser<NODE extends XMPPNode> extends DefaultHandler {
	private static final SAXParserFactory parserFactory = SAXParserFactory.newInstance();

	private StringBuilder textBuffer = new StringBuilder();
	private Stack<XMPPNode> nodeStack = new Stack<XMPPNode>();
	private Stack<String> tagNameStack = new Stack<String>();
	/**
	 * Holds one flag per open element, true when the element went onto nodeStack, so endElement
	 * pops the same stack that startElement pushed.
	 */
	private Stack<Boolean> nodeFlagStack = new Stack<Boolean>();
	private NODE rootNode;
	private Class<NODE> nodeClass;

	public XMLParser() {
	}

	public XMLParser(Class<NODE> nodeClass) {
		this.nodeClass = nodeClass;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text run in several chunks, so they are appended.
		this.textBuffer.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = this.textBuffer.toString();
		// For an unrecognized element, the text is stored on its nearest recognized ancestor. Any
		// later non-empty text, whitespace included, replaces that value.
		if (!nodeStack.isEmpty() && !TextUtils.isEmpty(text)) {
			XMPPNode node = nodeStack.peek();
			// SAX has already decoded entities once. This decodes again, so source "&amp;lt;"
			// arrives as "&lt;" and is stored as "<".
			node.setValue(Utils.unescapeXml(text));
			this.textBuffer.delete(0, text.length());
		}
		Boolean isStandard = nodeFlagStack.pop();
		(isStandard ? nodeStack : tagNameStack).pop();
		if (tagNameStack.isEmpty() && nodeStack.size() > 0) {
		}
	}

	@Override
	public void startDocument() throws SAXException {
		rootNode = null;
		nodeStack.clear();
		tagNameStack.clear();
		nodeFlagStack.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		final XMPPNode node = XMPPNodeFactory.createNode(localName);
		final boolean isUnknown = node == null;
		nodeFlagStack.push(!isUnknown);
		if (isUnknown) {
			tagNameStack.push(localName);
		} else {
			node.mapAttribute(attributes);
			if (!TextUtils.isEmpty(uri)) {
				node.mapNs("xmlns", uri);
			}
			if (nodeStack.isEmpty()) {
				// This check runs again for every recognized element opened while nodeStack is
				// empty, so the last such element decides rootNode. A non-matching one is
				// reflagged as unknown and never enters nodeStack, which lets its children compete
				// for root.
				if (nodeClass.isInstance(node)) {
					rootNode = nodeClass.cast(node);
				} else {
					rootNode = null;
					tagNameStack.push(localName);
					nodeFlagStack.pop();
					nodeFlagStack.push(Boolean.FALSE);
				}
			} else {
				XMPPNode parentNode = nodeStack.peek();
				parentNode.addChildNode(node);
			}
			if (nodeFlagStack.peek()) {
				nodeStack.push(node);
			}
		}
		// Text gathered before this element started is dropped, so a node keeps only the text that
		// follows its last child.
		textBuffer.delete(0, textBuffer.length());
	}
}
