package unnamed;

import android.view.View;

/** A tap on the marquee keeps it scrolling: a marquee runs only while its view is selected. */
public class MarqueeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        v.setSelected(true);
    }
}
