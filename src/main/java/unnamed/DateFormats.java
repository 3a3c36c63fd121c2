package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Day keys: dateFormat for daily ad counts, dayFormat for the heartbeat. */
public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private DateFormats() {
    }
}
