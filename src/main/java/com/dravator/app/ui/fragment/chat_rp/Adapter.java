/*
 * Feeds a chat-style list from data, choosing one of three row layouts per message and wiring a
 * tap on each envelope row. The first open of an envelope draws a random amount, adds it to a
 * stored counter and redraws the row. Every open then launches the result page with the message's
 * extras.
 */
package com.dravator.app.ui.fragment.chat_rp;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.ui.activity.rp_result.RPResultActivity;
import com.dravator.app.ui.view.RPView;
import com.dravator.common.data.CommonData;
import com.wxfg.pfdwj.R;

import java.util.ArrayList;

import unnamed.RandomUtil;

/**
 * The group's rows: others' text on the left, own text on the right, red envelopes drawn with
 * RPView. The caller assigns activity and data before the list is attached.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_SELF = 1;
    private static final int TYPE_RED_ENVELOPE = 2;

    public FragmentActivity activity;
    public ArrayList<ChatMessage> data;

    /** The argument is ignored. */
    public Adapter(int i) {
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = data.get(position);
        // The envelope type is tested before isSelf, so an envelope sent by the viewer still gets
        // the envelope layout.
        if (message.messageType == MessageType.RED_ENVELOPE) {
            return TYPE_RED_ENVELOPE;
        }
        return message.isSelf ? TYPE_SELF : TYPE_OTHER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_RED_ENVELOPE ? R.layout.adapter_chat_rp
                : viewType == TYPE_SELF ? R.layout.adapter_chat_self : R.layout.adapter_chat_other;
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMessage message = data.get(position);
        holder.avatarView.setImageResource(message.avatarRes);
        holder.nicknameView.setText(message.nickname);
        // A null rpView is how a text row is recognised here, so the text layouts must not contain
        // _RPView.
        if (holder.rpView == null) {
            holder.contentView.setText(message.content);
            return;
        }
        // The icon follows the reward type: COIN shows the coin art, and any other type, null
        // included, shows the active art.
        holder.rpView.setType(message.rewardType == RewardType.COIN ? R.mipmap.ic_coin_show : R.mipmap.ic_active_show);
        holder.rpView.setOpen(message.isOpened);
        // A new listener is set on each bind, capturing the message at that position.
        holder.rpView.setOnClickListener(v -> open(message));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The first open draws an amount of 1 to 49, adds it to the coins or active points that
     * AppConfigManager reads and marks the envelope opened; every open shows the result page,
     * which draws the claim list on the first and reloads it later.
     */
    private void open(ChatMessage message) {
        boolean first = !message.isOpened;
        if (first) {
            // nextInt(49) gives 0 to 48, so adding 1 gives 1 to 49; a draw of 0 yields 1.
            message.amount = RandomUtil.random.nextInt(49) + 1;
            // The stored key follows the reward type. For example, a COIN envelope of 12 raises a
            // stored coin count of 30 to 42.
            String key = message.rewardType == RewardType.COIN ? "coin" : "active";
            CommonData.get().putInt(key, CommonData.get().getInt(key, 0) + message.amount);
            message.isOpened = true;
            // indexOf finds the row by identity, since ChatMessage keeps Object's equals; the
            // redraw shows the opened state.
            notifyItemChanged(data.indexOf(message));
        }
        // The amount is sent as a string. FIRST lets the result page tell a fresh open from a
        // repeat.
        activity.startActivity(new Intent(activity, RPResultActivity.class)
                .putExtra(":RP_TYPE", message.rewardType.name())
                .putExtra(":AVATAR", message.avatarRes)
                .putExtra(":AMOUNT", String.valueOf(message.amount))
                .putExtra(":NICKNAME", message.nickname)
                .putExtra(":FIRST", first)
                .putExtra(":ID", message.id));
    }

    /**
     * Looks up all four views at once; any view a layout lacks stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nicknameView;
        final TextView contentView;
        final RPView rpView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id._ImageViewAvatar);
            nicknameView = itemView.findViewById(R.id._TextViewNickname);
            contentView = itemView.findViewById(R.id._TextViewContent);
            rpView = itemView.findViewById(R.id._RPView);
        }
    }

    public enum MessageType {
        TEXT, RED_ENVELOPE
    }

    public enum RewardType {
        COIN, ACTIVE
    }

    /** A text line or a red envelope; amount is what opening the envelope gave the viewer. */
    public static class ChatMessage {
        /**
         * Defaults to text, so only messages set to RED_ENVELOPE get the envelope row.
         */
        public MessageType messageType = MessageType.TEXT;
        public String content;
        public boolean isSelf;
        public boolean isOpened;
        public int avatarRes;
        public String nickname;
        public String id;
        public RewardType rewardType;
        public int amount;

        public ChatMessage() {
        }

        /**
         * Builds a text message; the envelope fields keep their defaults: unopened, amount 0 and
         * rewardType null.
         */
        public ChatMessage(String content, boolean isSelf, int avatarRes, String nickname) {
            this.content = content;
            this.isSelf = isSelf;
            this.avatarRes = avatarRes;
            this.nickname = nickname;
        }
    }
}
