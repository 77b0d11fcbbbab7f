/*
 * Parses JSON held in one string as a pull reader: peek reads the next token ahead, and the begin,
 * end and next methods check that token and consume it, so a caller walks the text with hasNext
 * and the method matching each value. The reader keeps a stack of scopes, one per open array or
 * object above the document's own, which tells peek whether a comma, a colon, a name or the end
 * must come next. Malformed text raises a JsonException naming the character position; asking for
 * the wrong token raises IllegalStateException.
 */
package com.tapjoy.internal;

import java.util.Arrays;

/**
 * The factory that {@link JsonReader.Factory#getInstance()} uses when none has been set: it reads
 * the whole text first, so a reader fails only on malformed JSON, with a {@link JsonException}.
 */
final class DefaultJsonReaderFactory extends JsonReader.Factory {
    /**
     * The single shared instance; the constructor is private, so no other is made.
     */
    static final DefaultJsonReaderFactory INSTANCE = new DefaultJsonReaderFactory();

    private DefaultJsonReaderFactory() {
    }

    @Override
    public JsonReader parse(String value) {
        return new TextReader(value);
    }

    /**
     * Reads JSON text (RFC 8259) held in a string, one token at a time.
     */
    static final class TextReader extends JsonReader {
        /**
         * Scope codes kept on the stack: an EMPTY scope has had nothing read in it yet, a NONEMPTY
         * one expects a separator before its next item, and DANGLING_NAME is an object whose name
         * has been read but not its value.
         */
        private static final int EMPTY_DOCUMENT = 0;
        private static final int NONEMPTY_DOCUMENT = 1;
        private static final int EMPTY_ARRAY = 2;
        private static final int NONEMPTY_ARRAY = 3;
        private static final int EMPTY_OBJECT = 4;
        private static final int DANGLING_NAME = 5;
        private static final int NONEMPTY_OBJECT = 6;

        private final String text;
        private int pos;
        /**
         * Starts with room for 32 scopes and grows in push; depth counts the entries in use, the
         * document's own scope included.
         */
        private int[] stack = new int[32];
        private int depth = 1;

        /** The token read ahead by peek, or null. */
        private JsonToken peeked;
        /** The text of a peeked name, string, number or boolean. */
        private String peekedText;

        TextReader(String text) {
            this.text = text;
            stack[0] = EMPTY_DOCUMENT;
        }

        @Override
        public JsonToken peek() {
            // A token read ahead stays peeked until a next, begin or end method consumes it, so
            // repeated peeks and hasNext calls read nothing more.
            if (peeked != null) {
                return peeked;
            }
            int top = stack[depth - 1];
            switch (top) {
                case EMPTY_ARRAY:
                case NONEMPTY_ARRAY:
                    // Marked non-empty before the check, so after the first element every later
                    // one must be preceded by a comma.
                    stack[depth - 1] = NONEMPTY_ARRAY;
                    if (nextNonWhitespace() == ']') {
                        pos++;
                        return peeked = JsonToken.END_ARRAY;
                    }
                    if (top == NONEMPTY_ARRAY) {
                        expectChar(',', "',' or ']'");
                    }
                    return peeked = readValueToken();
                case EMPTY_OBJECT:
                case NONEMPTY_OBJECT:
                    if (nextNonWhitespace() == '}') {
                        pos++;
                        return peeked = JsonToken.END_OBJECT;
                    }
                    if (top == NONEMPTY_OBJECT) {
                        expectChar(',', "',' or '}'");
                    }
                    // Names must be quoted strings; the scope then becomes DANGLING_NAME so the
                    // next peek expects the colon and then the value.
                    if (nextNonWhitespace() != '"') {
                        throw syntaxError("Expected a name");
                    }
                    pos++;
                    peekedText = readString();
                    stack[depth - 1] = DANGLING_NAME;
                    return peeked = JsonToken.NAME;
                case DANGLING_NAME:
                    expectChar(':', "':'");
                    stack[depth - 1] = NONEMPTY_OBJECT;
                    return peeked = readValueToken();
                case EMPTY_DOCUMENT:
                    stack[depth - 1] = NONEMPTY_DOCUMENT;
                    return peeked = readValueToken();
                // Reached in NONEMPTY_DOCUMENT, once the top-level value is read: only trailing
                // whitespace may follow, so text such as "1 2" fails here.
                default:
                    if (nextNonWhitespace() != -1) {
                        throw syntaxError("Expected the end of the text");
                    }
                    return peeked = JsonToken.END_DOCUMENT;
            }
        }

        @Override
        public boolean hasNext() {
            // Because hasNext peeks, it can throw a JsonException on malformed text before any
            // value method is called.
            JsonToken token = peek();
            return token != JsonToken.END_ARRAY && token != JsonToken.END_OBJECT
                && token != JsonToken.END_DOCUMENT;
        }

        @Override
        public void beginArray() {
            consume(JsonToken.BEGIN_ARRAY);
            push(EMPTY_ARRAY);
        }

        @Override
        public void endArray() {
            consume(JsonToken.END_ARRAY);
            // consume has already checked the ']', so dropping depth returns to the enclosing
            // scope, which was marked non-empty when this array was peeked.
            depth--;
        }

        @Override
        public void beginObject() {
            consume(JsonToken.BEGIN_OBJECT);
            push(EMPTY_OBJECT);
        }

        @Override
        public void endObject() {
            consume(JsonToken.END_OBJECT);
            depth--;
        }

        @Override
        public String nextName() {
            consume(JsonToken.NAME);
            return peekedText;
        }

        @Override
        public String nextString() {
            JsonToken token = peek();
            // A number is also returned as its text, exactly as written, for example "-0.5e+3".
            if (token != JsonToken.STRING && token != JsonToken.NUMBER) {
                throw new IllegalStateException("Expected a string but was " + token + atPosition());
            }
            peeked = null;
            return peekedText;
        }

        @Override
        public boolean nextBoolean() {
            consume(JsonToken.BOOLEAN);
            // peekedText holds the literal that readLiteral matched, either "true" or "false".
            return peekedText.equals("true");
        }

        @Override
        public void nextNull() {
            consume(JsonToken.NULL);
        }

        private void consume(JsonToken expected) {
            JsonToken token = peek();
            if (token != expected) {
                throw new IllegalStateException("Expected " + expected + " but was " + token + atPosition());
            }
            peeked = null;
        }

        private void push(int scope) {
            // When full, the stack doubles: at depth 32 it grows to 64 entries.
            if (depth == stack.length) {
                stack = Arrays.copyOf(stack, depth * 2);
            }
            stack[depth++] = scope;
        }

        /**
         * Reads the token that starts the next value; strings, numbers and literals are read
         * whole.
         */
        private JsonToken readValueToken() {
            int c = nextNonWhitespace();
            switch (c) {
                case -1:
                    throw syntaxError("Unexpected end of the text");
                case '[':
                    pos++;
                    return JsonToken.BEGIN_ARRAY;
                case '{':
                    pos++;
                    return JsonToken.BEGIN_OBJECT;
                case '"':
                    pos++;
                    peekedText = readString();
                    return JsonToken.STRING;
                case 't':
                    return readLiteral("true", JsonToken.BOOLEAN);
                case 'f':
                    return readLiteral("false", JsonToken.BOOLEAN);
                case 'n':
                    return readLiteral("null", JsonToken.NULL);
                default:
                    if (c == '-' || (c >= '0' && c <= '9')) {
                        peekedText = readNumber();
                        return JsonToken.NUMBER;
                    }
                    throw syntaxError("Unexpected character '" + (char) c + "'");
            }
        }

        private JsonToken readLiteral(String literal, JsonToken token) {
            // Matches the whole word from pos, so a partial word such as "tru" throws.
            if (!text.startsWith(literal, pos)) {
                throw syntaxError("Expected " + literal);
            }
            pos += literal.length();
            peekedText = literal;
            return token;
        }

        /**
         * Reads a number: an optional minus, an integer part without leading zeros, then an
         * optional fraction and exponent, each with at least one digit.
         */
        private String readNumber() {
            int start = pos;
            if (charAt(pos) == '-') {
                pos++;
            }
            // A leading zero ends the integer part: in "0123" only "0" is read, and the following
            // '1' then fails where a separator or the end of the text is expected.
            if (charAt(pos) == '0') {
                pos++;
            } else if (skipDigits() == 0) {
                throw syntaxError("Expected a digit");
            }
            if (charAt(pos) == '.') {
                pos++;
                if (skipDigits() == 0) {
                    throw syntaxError("Expected a digit after '.'");
                }
            }
            if (charAt(pos) == 'e' || charAt(pos) == 'E') {
                pos++;
                if (charAt(pos) == '+' || charAt(pos) == '-') {
                    pos++;
                }
                if (skipDigits() == 0) {
                    throw syntaxError("Expected a digit in the exponent");
                }
            }
            // Traced on "-0.5e+3": minus, zero, fraction 5, exponent +3, and that whole text is
            // returned; "1." throws for want of a fraction digit.
            return text.substring(start, pos);
        }

        private int skipDigits() {
            int start = pos;
            while (charAt(pos) >= '0' && charAt(pos) <= '9') {
                pos++;
            }
            return pos - start;
        }

        /**
         * Reads the rest of a string whose opening quote has been read, and its closing quote.
         */
        private String readString() {
            StringBuilder sb = new StringBuilder();
            while (true) {
                // charAt gives -1 past the end, so a string cut off before its closing quote is
                // reported as unterminated instead of raising an index error.
                int c = charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                } else if (c == -1) {
                    throw syntaxError("Unterminated string");
                } else if (c < 0x20) {
                    throw syntaxError("Unescaped control character in a string");
                } else if (c != '\\') {
                    sb.append((char) c);
                    continue;
                }
                c = charAt(pos++);
                switch (c) {
                    case '"':
                    case '\\':
                    case '/':
                        sb.append((char) c);
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u':
                        int code = 0;
                        // Consumes exactly four hex digits, building the code one digit at a time:
                        // the digits 0, 0, 4 and A give 4*16+10 = 0x4A. A non-hex character, or
                        // the end of the text (-1), makes Character.digit return -1 and the escape
                        // fails.
                        for (int end = pos + 4; pos < end; pos++) {
                            int digit = Character.digit(charAt(pos), 16);
                            if (digit < 0) {
                                throw syntaxError("Expected four hex digits after \\u");
                            }
                            code = code * 16 + digit;
                        }
                        sb.append((char) code);
                        break;
                    default:
                        throw syntaxError("Bad escape");
                }
            }
        }

        private void expectChar(char expected, String what) {
            if (nextNonWhitespace() != expected) {
                throw syntaxError("Expected " + what);
            }
            pos++;
        }

        /**
         * Skips whitespace and returns the next character without consuming it, or -1 at the end.
         */
        private int nextNonWhitespace() {
            int c;
            // Only space, tab, newline and carriage return count as whitespace, as JSON defines
            // it.
            while ((c = charAt(pos)) == ' ' || c == '\t' || c == '\n' || c == '\r') {
                pos++;
            }
            return c;
        }

        private int charAt(int i) {
            return i < text.length() ? text.charAt(i) : -1;
        }

        private String atPosition() {
            return " at character " + pos;
        }

        /**
         * Returned rather than thrown, so each caller writes throw before the call and the
         * compiler sees that path end.
         */
        private JsonException syntaxError(String message) {
            return new JsonException(message + atPosition());
        }
    }
}
