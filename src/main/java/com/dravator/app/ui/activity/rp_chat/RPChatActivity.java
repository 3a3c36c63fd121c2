/*
 * Shows a single chat page in the layout's frame container, adding a fresh chat fragment only when
 * the activity is first created.
 */
package com.dravator.app.ui.activity.rp_chat;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wxfg.pfdwj.R;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.app.ui.fragment.chat_rp.RPChatFragment;

public class RPChatActivity extends AppBaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_rp_chat;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity keeps the chat fragment restored from its saved state.
        if (savedInstanceState != null) {
            return;
        }
        // Starts with an empty argument bundle.
        Fragment fragment = new RPChatFragment();
        fragment.setArguments(new Bundle());
        // The fragment is added without a tag, so it can only be found again by its container id.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id._FrameLayout, fragment)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment);
    }

}
