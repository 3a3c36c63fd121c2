package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Prices in yuan with two decimals, e.g. 19.99. */
public final class PriceFormatter {
    public static final DecimalFormat FORMAT = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private PriceFormatter() {
    }
}
