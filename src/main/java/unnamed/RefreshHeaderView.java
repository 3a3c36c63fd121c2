package unnamed;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/** The skin list's pull-to-refresh header: SmartRefreshLayout's classic arrow and text. */
public class RefreshHeaderView extends ClassicsHeader {

    public RefreshHeaderView(Context context) {
        super(context);
    }
}
