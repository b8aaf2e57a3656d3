// Part of the stand-in for the talk (chat) server (see TalkServer): one XML element of the talk
// protocol, and a small reader for the element stream the app writes (attributes in single or
// double quotes, text, the five XML entities, numeric character references).
package talkserver;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class XmlNode {
    final String name;
    final LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
    final List<XmlNode> children = new ArrayList<>();
    String text = "";

    XmlNode(String name) {
        this.name = name;
    }

    String attr(String key) {
        return attrs.get(key);
    }

    XmlNode attr(String key, Object value) {
        if (value != null) {
            attrs.put(key, String.valueOf(value));
        }
        return this;
    }

    XmlNode child(String childName) {
        for (XmlNode c : children) {
            if (c.name.equals(childName)) {
                return c;
            }
        }
        return null;
    }

    List<XmlNode> all(String childName) {
        List<XmlNode> list = new ArrayList<>();
        for (XmlNode c : children) {
            if (c.name.equals(childName)) {
                list.add(c);
            }
        }
        return list;
    }

    XmlNode add(XmlNode c) {
        children.add(c);
        return this;
    }

    XmlNode text(String value) {
        text = value == null ? "" : value;
        return this;
    }

    XmlNode copy() {
        XmlNode n = new XmlNode(name);
        n.attrs.putAll(attrs);
        n.text = text;
        for (XmlNode c : children) {
            n.children.add(c.copy());
        }
        return n;
    }

    /** The part of a jid before '@' ("12@m.chat.example/3" gives "12"). */
    static String local(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty() && text.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(escape(text));
        for (XmlNode c : children) {
            c.write(sb);
        }
        sb.append("</").append(name).append('>');
    }

    /** Everything after the element name up to '>', as the start tag of an unclosed element. */
    String startTag() {
        String s = toString();
        return s.endsWith("/>") ? s.substring(0, s.length() - 2) + ">" : s.substring(0, s.indexOf('>') + 1);
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

    static XmlNode parse(String xml) throws IOException {
        Parser p = new Parser(new java.io.StringReader(xml));
        p.skipSpaceAndDecl();
        return p.element();
    }

    /** Reads elements one at a time from a stream of characters. */
    static final class Parser {
        private final PushbackReader in;

        Parser(Reader reader) {
            in = new PushbackReader(reader, 4);
        }

        private int read() throws IOException {
            int c = in.read();
            if (c < 0) {
                throw new java.io.EOFException();
            }
            return c;
        }

        private int peek() throws IOException {
            int c = in.read();
            if (c >= 0) {
                in.unread(c);
            }
            return c;
        }

        /** Skips blanks and <?..?> declarations; true when there was a blank. */
        boolean skipSpaceAndDecl() throws IOException {
            boolean blank = false;
            while (true) {
                int c = peek();
                if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                    read();
                    blank = true;
                } else if (c == '<') {
                    read();
                    int d = peek();
                    if (d == '?') {
                        while (read() != '>') {
                            // skip the declaration
                        }
                    } else {
                        in.unread('<');
                        return blank;
                    }
                } else {
                    return blank;
                }
            }
        }

        /** True when the next thing is an end tag (which is consumed). */
        boolean atEndTag() throws IOException {
            int c = read();
            int d = peek();
            if (c == '<' && d == '/') {
                while (read() != '>') {
                    // consume the end tag
                }
                return true;
            }
            in.unread(c);
            return false;
        }

        /** Reads a start tag; its element is returned without children, and closed if it was empty. */
        XmlNode startTag(boolean[] empty) throws IOException {
            if (read() != '<') {
                throw new IOException("element expected");
            }
            XmlNode node = new XmlNode(name());
            while (true) {
                skipBlanks();
                int c = read();
                if (c == '/') {
                    read();
                    empty[0] = true;
                    return node;
                }
                if (c == '>') {
                    empty[0] = false;
                    return node;
                }
                in.unread(c);
                String key = name();
                skipBlanks();
                read();
                skipBlanks();
                int quote = read();
                StringBuilder value = new StringBuilder();
                for (int v = read(); v != quote; v = read()) {
                    value.append((char) v);
                }
                node.attrs.put(key, unescape(value.toString()));
            }
        }

        XmlNode element() throws IOException {
            boolean[] empty = new boolean[1];
            XmlNode node = startTag(empty);
            if (empty[0]) {
                return node;
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int c = read();
                if (c == '<') {
                    int d = peek();
                    if (d == '/') {
                        while (read() != '>') {
                            // consume the end tag
                        }
                        String t = text.toString();
                        node.text = t.trim().isEmpty() ? "" : unescape(t);
                        return node;
                    }
                    in.unread(c);
                    node.children.add(element());
                } else {
                    text.append((char) c);
                }
            }
        }

        private void skipBlanks() throws IOException {
            int c;
            while ((c = peek()) == ' ' || c == '\n' || c == '\r' || c == '\t') {
                read();
            }
        }

        private String name() throws IOException {
            StringBuilder sb = new StringBuilder();
            while (true) {
                int c = peek();
                if (c < 0 || c == ' ' || c == '>' || c == '/' || c == '=' || c == '\n' || c == '\r' || c == '\t') {
                    return sb.toString();
                }
                sb.append((char) read());
            }
        }
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int end = c == '&' ? s.indexOf(';', i) : -1;
            if (end < 0) {
                sb.append(c);
                continue;
            }
            String entity = s.substring(i + 1, end);
            switch (entity) {
                case "lt": sb.append('<'); break;
                case "gt": sb.append('>'); break;
                case "amp": sb.append('&'); break;
                case "quot": sb.append('"'); break;
                case "apos": sb.append('\''); break;
                default:
                    if (entity.startsWith("#x")) {
                        sb.append((char) Integer.parseInt(entity.substring(2), 16));
                    } else if (entity.startsWith("#")) {
                        sb.append((char) Integer.parseInt(entity.substring(1)));
                    } else {
                        sb.append(s, i, end + 1);
                    }
            }
            i = end;
        }
        return sb.toString();
    }
}
