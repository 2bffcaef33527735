/*
 * Turns a long into a text token by its decimal form: convert(42, ...) gives "42" and convert(-7,
 * ...) gives "-7".
 */
package app.codes;

/**
 * Stand-in for the missing hidden-strings codec: it recovers no text and reads no table. It
 * returns a token made from the value's decimal digits, so one id always gives the same token
 * and two ids never share one.
 */
public class LongCodec {
    public static String convert(final long value, final String[] digits) {
        return Long.toString(value);
    }
}
