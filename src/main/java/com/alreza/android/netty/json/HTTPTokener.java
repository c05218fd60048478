package com.alreza.android.netty.json;

import java.text.ParseException;

/**
 * A JSONTokener with an additional method for parsing tokens of HTTP headers.
 */
public class HTTPTokener extends JSONTokener {
	 /**
     * Construct a HTTPTokener from a string.
     *
     * @param s     A source string.
     */
    public HTTPTokener (String s) {
        super(s);
    }


    /**
     * Get the next token or string. This is used in parsing HTTP headers.
     *
     * @throws ParseException
     * @return A String.
     */
    public String nextToken() throws ParseException {
        StringBuffer sb = new StringBuffer();
        char         c;
        char         q;
        // Leading whitespace is skipped before the token starts.
        do {
            c = next();
        } while (Character.isWhitespace(c));
        // A quoted token returns the text between matching quotes, without the quotes. For
        // example, "a b" c yields a b. A control character before the closing quote is an error.
        if (c == '"' || c == '\'') {
            q = c;
            for (;;) {
                c = next();
                if (c < ' ') {
                    throw syntaxError("Unterminated string.");
                }
                if (c == q) {
                    return sb.toString();
                }
                sb.append(c);
            }
        }
        // An unquoted token ends at whitespace or at a zero character.
        for (;;) {
            if (c == 0 || Character.isWhitespace(c)) {
                return sb.toString();
            }
            sb.append(c);
            c = next();
        }
    }
}
