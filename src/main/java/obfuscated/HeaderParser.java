package obfuscated;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper class for parsing headers with parameters
 * 
 * 
 */
public final class HeaderParser {
    /**
     * Class that encapsulates a Content-Type, such as text/plain
     */
    public final static class ContentType
            implements Cloneable,
            Serializable {
        /**
         * A fixed serialVersionUID keeps serialized forms compatible when fields change.
         */
        private static final long serialVersionUID = -6693571907475992044L;

        private String primaryType;

        private String subType;

        private Hashtable<String, String> parameters;

        private Hashtable<String, Object> extensions;

        /**
         * Creates an empty ContentType that gets filled in by the parser
         */
        public ContentType() {
            // parameters and extensions stay null until parseParameters fills them.
            // parseHeader(null) returns this state, where getParameter, putParameter and clone
            // throw NullPointerException.
            this.primaryType = null;
            this.subType = null;
            this.parameters = null;
            this.extensions = null;
        }

        public ContentType(String primaryType, String subType) {
            this.primaryType = primaryType;
            this.subType = subType;
            this.parameters = new Hashtable<String, String>();
            this.extensions = new Hashtable<String, Object>();
        }

        /**
         * Clones the content type
         * 
         * @return Clone
         */
        public Object clone() {
            ContentType ct =
                    new ContentType(this.primaryType, this.subType);
            // Hashtable.clone is shallow: new tables, but the same keys and values. Extension
            // values may be shared mutable objects.
            ct.parameters = (Hashtable) this.parameters.clone();
            ct.extensions = (Hashtable) this.extensions.clone();
            return ct;
        }

        /**
         * Determines if the other content type is of the same base type e.g.
         * text/plain and text/html have the same base type but text/plain and
         * image/jpeg do not
         * 
         * @param other The other content type
         * @return if they are of the same base type
         */
        public boolean hasSameBaseType(ContentType other) {
            if (other == null)
                return false;
            return this.getBaseType().equals(other.getBaseType());
        }

        /**
         * Gets the base type of the content type e.g. text/plain
         * 
         * @return Type/subType
         */
        public String getBaseType() {
            // A null primary type or subtype is rendered as "null", so an empty instance gives
            // "null/null".
            return new StringBuilder(String
                    .valueOf(this.primaryType)).append("/")
                    .append(this.subType).toString();
        }

        /**
         * Gets the parameter
         * 
         * @param name The name of the parameter
         * @return The value
         */
        public String getParameter(String name) {
            return this.parameters.get(name);
        }

        /**
         * Adds a parameter
         * 
         * @param name The name of the parameter
         * @param value The value
         */
        public void putParameter(String name, String value) {
            if (value == null)
                return;
            // One pair of surrounding quotes is stripped: "\"utf-8\"" is stored as utf-8. "\"\""
            // becomes empty and is not stored.
            if (value.length() > 1 && value.charAt(0) == '\"'
                    && value
                            .charAt(value.length() - 1) == '\"') {
                value = value.substring(1, value.length() - 1);
            }

            if (value.length() == 0)
                return;

            this.parameters.put(name, value);
        }

        /**
         * Gets the primary type of the content type e.g. text
         * 
         * @return The type
         */
        public String getPrimaryType() {
            return this.primaryType;
        }

        /**
         * Gets the sub type of the content type e.g. plain
         * 
         * @return The sub type
         */
        public String getSubType() {
            return this.subType;
        }
    }

    /**
     * Parses the header and returns a ContentType representing the raw ContentType specified.
     * 
     * @param contentType The content type to parse
     * @return A canonical representation of the content type.
     */
    public static ContentType parseHeader(String contentType) {
        if (instance == null)
            instance = new HeaderParser();

        ContentType ct = new ContentType();

        // A null header returns an empty ContentType instead of throwing.
        if (contentType != null) {
            ParseCursor pc = new ParseCursor();
            // Both steps share one cursor, so parameters are parsed from where the subtype ended.
            parseContentType(contentType, ct, pc);
            parseParameters(contentType, ct, pc);
        }

        return ct;
    }

    
    private static int skipNonToken(String s, int i) {
        // Skips every character outside '!'..'~', such as spaces, tabs and non-ASCII, so "text /
        // plain" parses.
        for (; i < s.length() && !isTokenChar(s.charAt(i)); i++)
            ;
        return i;
    }

    private static void parseContentType(String h, ContentType ct, ParseCursor pc) {

        // Types and parameter names are lowercased; parameter values keep their case. "Text/HTML"
        // becomes text/html.
        String primaryType = parseToken(h, pc).toLowerCase();
        ct.primaryType = primaryType;

        pc.position = skipNonToken(h, pc.position);

        // A missing slash throws IllegalArgumentException, so "text" alone is rejected.
        if (pc.position >= h.length() || h.charAt(pc.position) != '/')
            throw new IllegalArgumentException();

        pc.position++;

        String subType = parseToken(h, pc).toLowerCase();
        ct.subType = subType;
    }

    private static String parseToken(String s, ParseCursor pc) {
        StringBuilder token = new StringBuilder();

        pc.position = skipNonToken(s, pc.position);
        // A token cannot start at a separator or at the end of input. Either case throws
        // IllegalArgumentException.
        if (pc.position >= s.length()
                || isSeparator(s.charAt(pc.position))) {
            throw new IllegalArgumentException();
        }

        // Stops at the first separator or non-token character: "plain;charset=x" yields plain.
        do {
            token = token.append(s.charAt(pc.position++));
        } while ((pc.position < s.length())
                && isTokenChar(s.charAt(pc.position))
                && !isSeparator(s.charAt(pc.position)));

        return token.toString();
    }

    private static boolean isTokenChar(char c) {
        // Printable ASCII only, 0x21 to 0x7E. Space is excluded.
        return (c >= '!') && (c <= '~');
    }

    private static boolean isSeparator(char c) {
        return (c == '(') || (c == ')') || (c == '[') || (c == ']')
                || (c == '<') || (c == '>') || (c == '@') || (c == ',')
                || (c == ';') || (c == ':') || (c == '\\') || (c == '\"')
                || (c == '/') || (c == '?') || (c == '=');
    }

    private static void parseParameters(String h, ContentType ct, ParseCursor pc) {
        ct.parameters = new Hashtable<String, String>();
        ct.extensions = new Hashtable<String, Object>();
        while (true) {
            pc.position = skipNonToken(h, pc.position);
            if (pc.position < h.length()) {
                // After the subtype, only ';' may start more text. "text/plain x" throws
                // IllegalArgumentException.
                if (h.charAt(pc.position) == ';') {
                    pc.position++;
                    parseParameter(h, ct, pc);
                } else {
                    throw new IllegalArgumentException();
                }
            } else {
                break;
            }
        }
    }
    
    private static void parseParameter(String h, ContentType ct, ParseCursor pc) {
        String parameterId = parseToken(h, pc).toLowerCase();

        pc.position = skipNonToken(h, pc.position);

        // Every name needs '=' and a value: "; charset" or "; charset=" throws.
        if (pc.position < h.length() && h.charAt(pc.position) == '=') {
            pc.position++;
            pc.position = skipNonToken(h, pc.position);
            if (pc.position >= h.length()) {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }

        String parameterValue = null;
        if (h.charAt(pc.position) == '\"') {
            parameterValue = parseQuotedValue(h, pc);
        } else {
            parameterValue = parseToken(h, pc);
        }

        // Stored directly without putParameter's stripping or empty check. A repeated name keeps
        // the later value.
        ct.parameters.put(parameterId, parameterValue);
    }

    private static String parseQuotedValue(String s, ParseCursor pc) {
        StringBuilder qValue = new StringBuilder();
        // Steps past the opening quote.
        pc.position++;
        if (pc.position >= s.length()) {
            throw new IllegalArgumentException();
        }

        // true means the next character is literal. A backslash is dropped and the character after
        // it is kept: a\"b gives a"b, and a\\b gives a\b.
        boolean ignoreEscaped = true;
        do {
            if (s.charAt(pc.position) == '\"' && ignoreEscaped) {
                pc.position++;
                return qValue.toString();
            } else {
                char c = s.charAt(pc.position++);

                if (ignoreEscaped) {
                    if (c == '\\') {
                        ignoreEscaped = false;
                    }
                } else {
                    ignoreEscaped = true;
                }

                if (ignoreEscaped) {
                    qValue.append(c);
                }
            }

        } while (pc.position != s.length());

        // Reaching the end of input without an unescaped closing quote throws
        // IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    /**
     * Every value is written in quotes. Parameter order follows Hashtable enumeration, not the
     * order parsed.
     */
    private static String toHeaderString(ContentType ct) {
        StringBuilder header = new StringBuilder();
        header.append(ct.getBaseType());
        for (Enumeration keys =
                ct.parameters.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            String value =
                    ct.parameters.get(key);
            header.append("; ");
            header.append(key);
            header.append("=\"");
            header.append(value);
            header.append('\"');
        }
        return header.toString();
    }

    /**
     * One cursor is shared by all parse steps, so each step continues where the previous one
     * stopped.
     */
    private final static class ParseCursor {
        int position = 0;

    }

    private static HeaderParser instance = null;
}
