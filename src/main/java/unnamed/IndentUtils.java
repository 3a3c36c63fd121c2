/*
 * Splits keeping trailing empty pieces, drops at most one blank line at each end, then cuts the
 * smallest leading-whitespace count from every non-blank line.
 */
package unnamed;

/** Removes blank first and last lines and the indent common to all non-blank lines. */
public final class IndentUtils {
    private IndentUtils() {
    }

    public static String trimIndent(String text) {
        String[] lines = text.split("\n", -1);
        int from = 0;
        int to = lines.length;
        if (to > 0 && lines[0].trim().isEmpty()) from++;
        if (to > from && lines[to - 1].trim().isEmpty()) to--;
        int indent = Integer.MAX_VALUE;
        for (int i = from; i < to; i++) {
            String line = lines[i];
            if (line.trim().isEmpty()) continue;
            int n = 0;
            while (n < line.length() && Character.isWhitespace(line.charAt(n))) n++;
            indent = Math.min(indent, n);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (i > from) sb.append('\n');
            String line = lines[i];
            // Blank lines become empty, so indent, still Integer.MAX_VALUE when all lines are
            // blank, never reaches substring.
            sb.append(line.trim().isEmpty() ? "" : line.substring(indent));
        }
        return sb.toString();
    }
}
