package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.dravator.app.graphql.gen.types.GCAppSettings;
import com.dravator.app.graphql.gen.types.GCGameSkinOfSkinV1;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.h5.H5Activity;
import com.dravator.common.data.CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens what a My-tab button or menu row names. Only the FAQ has an address (the server's app
 * settings), so it alone opens a page; the others use the system or a toast.
 */
public final class PageOpener {
    private PageOpener() {
    }

    public static void open(Context context, String name) {
        GCAppSettings settings = AppConfigManager.getInstance().getConfig();
        switch (name) {
            case "设置":
                // The app's own page in the system settings (permissions, notifications).
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)));
                break;
            case "个人信息":
                GCViewer viewer = CommonData.get().getViewer();
                String nickname = viewer != null && viewer.getUser() != null ? viewer.getUser().getNickname() : "游客用户";
                ToastUtil.show("昵称：" + nickname + "\nID：" + CommonData.get().getUserId());
                break;
            case "我的收藏":
                List<String> names = new ArrayList<>();
                for (GCGameSkinOfSkinV1 skin : AppConfigManager.getInstance().getCollectedSkins().values()) {
                    names.add(skin.getName());
                }
                ToastUtil.show(names.isEmpty() ? "暂无收藏" : "我的收藏：" + TextUtils.join("、", names));
                break;
            case "兑换记录":
                // An exchange keeps no record (SkinAdapter only takes the coins), so there is none to list.
                ToastUtil.show("暂无兑换记录");
                break;
            case "常见问题":
                String url = settings == null ? null : settings.getFaqUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show("暂未开放");
                    return;
                }
                context.startActivity(new Intent(context, H5Activity.class).putExtra("_TITLE", name).putExtra("_URL", url));
                break;
            case "客服邮箱":
                String email = settings == null ? null : settings.getServiceEmail();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.show("暂未开放");
                    return;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                } catch (ActivityNotFoundException e) {
                    // No mail app: show the address instead.
                    ToastUtil.show("客服邮箱：" + email);
                }
                break;
            default:
                break;
        }
    }
}
