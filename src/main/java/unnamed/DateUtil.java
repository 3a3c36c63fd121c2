package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Day keys of the lucky wheel's per-day counts. */
public final class DateUtil {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateUtil() {
    }
}
