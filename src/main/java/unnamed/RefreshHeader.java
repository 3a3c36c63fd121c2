package unnamed;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/** The news list's pull-to-refresh header: SmartRefreshLayout's classic arrow and text. */
public class RefreshHeader extends ClassicsHeader {

    public RefreshHeader(Context context) {
        super(context);
    }
}
