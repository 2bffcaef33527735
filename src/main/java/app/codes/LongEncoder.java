package app.codes;

public class LongEncoder {
    private static final String[] digits = new String[3];

    static {
        digits[0] = "";
        digits[1] = "";
        digits[2] = "";
    }

    /**
     * Converts a long value with this class's digit table.
     * @param value the value to be converted
     * @return the converted string
     */
    public static String encode(final long value) {
        return LongCodec.convert(value, digits);
    }

    public static String decode(final long value) { return encode(value); }
}
