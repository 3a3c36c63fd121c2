package com.dravator.app.ui.fragment.chat_rp;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Adds each message to the list on the main thread. While hidden the list is not redrawn
 * (onHiddenChanged does it on return); at the end of the list it follows the new message.
 */
public final class MessageConsumer implements Consumer<Adapter.ChatMessage> {
    private final RPChatFragment fragment;

    public MessageConsumer(RPChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Adapter.ChatMessage message) {
        fragment.messages.add(message);
        fragment.messageCount++;
        if (fragment.hidden) {
            return;
        }
        int last = fragment.messages.size() - 1;
        fragment.adapter.notifyItemInserted(last);
        if (fragment.autoScroll) {
            fragment.messageList.scrollToPosition(last);
        }
    }
}
