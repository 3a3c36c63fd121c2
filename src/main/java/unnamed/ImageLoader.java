package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wxfg.pfdwj.R;

/** Loads pictures by address through Glide; a missing one shows the load-error art. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).placeholder(R.mipmap.ic_load_error_1).error(R.mipmap.ic_load_error_1).into(view);
    }

    /** With corners rounded by radius dp. */
    public static void load(ImageView view, String url, int radius) {
        int px = Math.max(1, Math.round(radius * view.getResources().getDisplayMetrics().density));
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(px))
                .placeholder(R.mipmap.ic_load_error_1).error(R.mipmap.ic_load_error_1).into(view);
    }

    /** A viewer's avatar: one of the stock avatars, picked by the viewer id. */
    public static void loadAvatar(ImageView view, String viewerId) {
        int index = viewerId == null ? 0 : Math.floorMod(viewerId.hashCode(), 35);
        int res = view.getResources().getIdentifier(ResourceNames.indexedName("ic_n_avatar_", index), "mipmap", view.getContext().getPackageName());
        view.setImageResource(res != 0 ? res : R.mipmap.ic_default_avatar);
    }
}
