package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.ui.fragment.chat_rp.RPChatFragment;

/** Follows new messages only while the list sits at its end, so reading older ones is not disturbed. */
public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    private final RPChatFragment fragment;

    public ChatScrollListener(RPChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        fragment.autoScroll = !recyclerView.canScrollVertically(1);
    }
}
