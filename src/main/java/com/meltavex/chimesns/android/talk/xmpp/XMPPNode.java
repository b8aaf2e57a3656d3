/*
 * Parsers build a tree of these nodes through mapAttribute and addChildNode, and each call also
 * fills the subclass fields bound to that name, so code can read either the raw map and child list
 * or the typed fields. In the other direction, finishSetValues copies the fields back into the map
 * and child list, recursing into the children, and toXMLString writes only the map, the text and
 * the child list. Field lookups are cached per class in one shared map guarded by its own lock.
 */
package com.meltavex.chimesns.android.talk.xmpp;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One XML element of the talk protocol: a name, attributes, text and child elements.
 *
 * Subclasses bind their fields with @Xml: a String field to the attribute of that name, an
 * XMPPNode field to the child element of that name, a List field to every child element of that
 * name. The parsers fill the fields through mapAttribute, mapNs and addChildNode; code that sets
 * fields calls finishSetValues before toXMLString writes the element.
 */
public class XMPPNode implements Serializable {

    /**
     * Filled per concrete class by boundFields on first use and never cleared.
     */
    private static final Map<Class<?>, List<Field>> sBoundFields = new HashMap<Class<?>, List<Field>>();

    private final String mNodeName;
    private String mValue;
    private final LinkedHashMap<String, String> mAttributes = new LinkedHashMap<String, String>();
    /**
     * Public and changed from outside; for example, the socket reader clears it after each stanza.
     */
    public LinkedList<XMPPNode> mChilds = new LinkedList<XMPPNode>();
    // position among the parent's children; -1 until the node is placed
    private int mLocation = -1;

    public XMPPNode(String nodeName) {
        mNodeName = nodeName;
    }

    public final String getNodeName() {
        return mNodeName;
    }

    public String getId() {
        return mAttributes.get("id");
    }

    public final String getValue() {
        return mValue;
    }

    public final void setValue(String value) {
        mValue = value;
    }

    public final String getAttribute(String name) {
        return mAttributes.get(name);
    }

    public final int getLocation() {
        return mLocation;
    }

    public final void mapAttribute(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Each attribute goes through setAttribute, so bound String fields are filled as well.
            setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    public final void mapAttribute(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            // SAX gives an empty local name when namespace processing is off, so the qualified
            // name is used instead.
            setAttribute(name == null || name.length() == 0 ? attributes.getQName(i) : name,
                    attributes.getValue(i));
        }
    }

    public final void mapNs(String name, String ns) {
        // A namespace declaration is kept as an ordinary attribute, so toXMLString writes it back.
        setAttribute(name, ns);
    }

    private void setAttribute(String name, String value) {
        // A repeated name overwrites the earlier value but keeps its first position in the map.
        mAttributes.put(name, value);
        for (Field field : boundFields(getClass())) {
            // Only String fields take attributes; a field of another type with the same key is
            // left alone.
            if (field.getType() == String.class && name.equals(key(field))) {
                set(field, value);
            }
        }
    }

    /**
     * Appends a parsed child and puts it in the field bound to its name, if the field's type takes
     * it.
     */
    public final void addChildNode(XMPPNode child) {
        // Positions count from 0 in arrival order and drive the later sorts.
        child.mLocation = mChilds.size();
        mChilds.add(child);
        for (Field field : boundFields(getClass())) {
            if (!child.mNodeName.equals(key(field))) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                // A list field takes only children of its element type; for example, a List<Foo>
                // field skips a plain XMPPNode with the same name.
                if (elementType(field).isInstance(child)) {
                    @SuppressWarnings("unchecked")
                    List<XMPPNode> list = (List<XMPPNode>) get(field);
                    if (list == null) {
                        list = new ArrayList<XMPPNode>();
                        // An ArrayList is tried first; a field declared as LinkedList cannot hold
                        // it, so a LinkedList is created instead.
                        if (field.getType().isInstance(list)) {
                            set(field, list);
                        } else {
                            list = new LinkedList<XMPPNode>();
                            set(field, list);
                        }
                    }
                    list.add(child);
                }
            } else if (field.getType().isInstance(child)) {
                set(field, child);
            }
        }
    }

    /**
     * Copies the bound fields into the attributes and children that toXMLString writes: fields set
     * to null drop their attribute or child, parsed children that no field claims are kept, and
     * the children keep their parsed order before the new ones.
     */
    public void finishSetValues() {
        // Names claimed by a field; parsed children with these names are replaced by the fields'
        // current contents.
        HashSet<String> childKeys = new HashSet<String>();
        ArrayList<XMPPNode> children = new ArrayList<XMPPNode>();
        for (Field field : boundFields(getClass())) {
            Class<?> type = field.getType();
            Object value = get(field);
            if (type == String.class) {
                if (value == null) {
                    mAttributes.remove(key(field));
                } else {
                    mAttributes.put(key(field), (String) value);
                }
            } else if (List.class.isAssignableFrom(type)) {
                childKeys.add(key(field));
                if (value != null) {
                    for (Object o : (List<?>) value) {
                        // A node held by two fields is added only once.
                        if (o instanceof XMPPNode && !children.contains(o)) {
                            children.add((XMPPNode) o);
                        }
                    }
                }
            } else if (XMPPNode.class.isAssignableFrom(type)) {
                childKeys.add(key(field));
                if (value != null && !children.contains(value)) {
                    children.add((XMPPNode) value);
                }
            }
        }
        for (XMPPNode child : mChilds) {
            // Children that no field claims, such as unknown elements, are carried over unchanged.
            if (!childKeys.contains(child.mNodeName)) {
                children.add(child);
            }
        }
        Collections.sort(children, new Comparator<XMPPNode>() {
            @Override
            public int compare(XMPPNode a, XMPPNode b) {
                // New nodes have -1 and sort as the largest position; the sort is stable, so they
                // keep field order after the parsed children. Example: parsed positions 0 and 2
                // plus two new nodes give 0, 2, new, new.
                int la = a.mLocation < 0 ? Integer.MAX_VALUE : a.mLocation;
                int lb = b.mLocation < 0 ? Integer.MAX_VALUE : b.mLocation;
                return la < lb ? -1 : (la == lb ? 0 : 1);
            }
        });
        mChilds.clear();
        for (XMPPNode child : children) {
            // Children are finished recursively and renumbered 0 to n-1, so a second call keeps
            // the same order.
            child.finishSetValues();
            child.mLocation = mChilds.size();
            mChilds.add(child);
        }
    }

    /**
     * Orders the children by their position in the parsed element.
     */
    public final void sortChilds() {
        Collections.sort(mChilds, new Comparator<XMPPNode>() {
            @Override
            public int compare(XMPPNode a, XMPPNode b) {
                // Here -1 sorts lowest, so nodes never placed by a parser or by finishSetValues
                // come before the parsed ones.
                return a.mLocation < b.mLocation ? -1 : (a.mLocation == b.mLocation ? 0 : 1);
            }
        });
    }

    public String toXMLString() {
        StringBuilder sb = new StringBuilder();
        writeXml(sb);
        return sb.toString();
    }

    private void writeXml(StringBuilder sb) {
        sb.append('<').append(mNodeName);
        // Attributes are written in the order they were first set.
        for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
            sb.append(' ').append(attribute.getKey()).append("=\"")
                    .append(escape(attribute.getValue())).append('"');
        }
        // With no children and no text, or empty text, the element is self-closed, as for an ack
        // that has only an id attribute.
        if (mChilds.isEmpty() && (mValue == null || mValue.length() == 0)) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (mValue != null) {
            sb.append(escape(mValue));
        }
        for (XMPPNode child : mChilds) {
            child.writeXml(sb);
        }
        sb.append("</").append(mNodeName).append('>');
    }

    private static String escape(String text) {
        // Replaces the five XML special characters, so text cannot open a tag and a value cannot
        // end its double-quoted attribute; for example, a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXMLString();
    }

    private static String key(Field field) {
        // Called only on fields from boundFields, which all carry @Xml.
        return field.getAnnotation(Xml.class).value();
    }

    private static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            // List<Foo> gives Foo; a raw List, a wildcard or a type-variable argument falls back
            // to XMPPNode.class, which accepts any child.
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return XMPPNode.class;
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            // Not expected after setAccessible in boundFields; wrapped as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> boundFields(Class<?> cls) {
        // The lock keeps concurrent first lookups from corrupting the shared HashMap.
        synchronized (sBoundFields) {
            List<Field> fields = sBoundFields.get(cls);
            if (fields == null) {
                fields = new ArrayList<Field>();
                // Walks from the class up to, but not including, XMPPNode, so subclass fields come
                // before inherited ones; static fields are skipped.
                for (Class<?> c = cls; c != XMPPNode.class && c != null; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.getAnnotation(Xml.class) != null
                                && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                sBoundFields.put(cls, fields);
            }
            return fields;
        }
    }
}
