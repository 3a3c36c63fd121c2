/*
 * Runs a simulated red-envelope group chat: it fills a message list with random text or
 * red-envelope messages built from nickname and content pools, and lets the user post their own
 * text. The messages list is shared with the adapter, so every change is followed by
 * notifyDataSetChanged. onCreateView wires the buttons, the list and a scroll listener, then
 * streams from MessageSource on an io thread to MessageConsumer on the main thread, handing this
 * fragment to both.
 */
package com.dravator.app.ui.fragment.chat_rp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.StringUtil;
import unnamed.RandomUtil;
import unnamed.ToastUtil;
import unnamed.ChatScrollListener;

public class RPChatFragment extends Fragment implements View.OnClickListener {

    public static final int groupNumber;

    static {
        // nextInt(1000) gives 0..999, so the number lies in 2000..2999. It is chosen once when the
        // class loads, so every instance in a process shows the same title, e.g. "手气红包群(2345)".
        groupNumber = 2000 + RandomUtil.random.nextInt(1000);
    }

    public RecyclerView messageList;
    public EditText inputEdit;
    /**
     * The same list object becomes adapter.data, so any code that changes it must notify the
     * adapter.
     */
    public final ArrayList<Adapter.ChatMessage> messages = new ArrayList<>();
    public boolean hidden;
    public Adapter adapter;
    /**
     * Pool for random text; it and nicknames must be non-empty before createRandomMessage, since
     * nextInt(0) throws IllegalArgumentException.
     */
    public final ArrayList<String> contents = new ArrayList<>();

    public final ArrayList<String> nicknames = new ArrayList<>();

    public int messageCount = 0;
    public boolean autoScroll = false;

    public final Adapter.ChatMessage createRandomMessage() {
        String nickname = nicknames.get(RandomUtil.random.nextInt(nicknames.size()));
        String content = contents.get(RandomUtil.random.nextInt(contents.size()));
        int avatarRes = -1;
        // Builds a mipmap field name from the prefix and an index from 0 to 34. If the field is
        // missing, the exception is printed and avatarRes stays -1.
        String format = StringUtil.format("ic_n_avatar_", RandomUtil.random.nextInt(35));
        try {
            Field f = com.dravator.app.R.mipmap.class.getDeclaredField(format);
            // For a static field getInt ignores its argument, so passing the Field itself works.
            avatarRes = f.getInt(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (RandomUtil.random.nextInt(100) > 65) { // 约 34% 的概率是红包消息
            Adapter.RewardType rewardType;
            // Coin and active rewards are split evenly. Each red envelope gets a fresh UUID,
            // starts unopened, and leaves content unset.
            if (RandomUtil.random.nextBoolean()) {
                rewardType = Adapter.RewardType.COIN;
            } else {
                rewardType = Adapter.RewardType.ACTIVE;
            }
            Adapter.ChatMessage message = new Adapter.ChatMessage();
            message.messageType = Adapter.MessageType.RED_ENVELOPE;
            message.isSelf = false;
            message.isOpened = false;
            message.avatarRes = avatarRes;
            message.nickname = nickname;
            message.id = UUID.randomUUID().toString();
            message.rewardType = rewardType;
            return message;
        } else {
            return new Adapter.ChatMessage(content, false, avatarRes, nickname);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id._TextViewSend) {
            String input = inputEdit.getText().toString();
            if (input == null) {
                ToastUtil.show("请输入内容");
                return;
            }
            if (input.trim().length() == 0) {
                ToastUtil.show("请输入内容");
                return;
            }
            // The user's own messages always use the default avatar, the nickname "游客", and isSelf
            // true.
            messages.add(new Adapter.ChatMessage(input, true, R.mipmap.ic_default_avatar, "游客"));
            adapter.notifyDataSetChanged();
            if (autoScroll) {
                // Jumps to the last index only when autoScroll is set; otherwise the current
                // position is kept.
                messageList.getLayoutManager().scrollToPosition(messages.size() - 1);
            }
            inputEdit.setText("");
        } else if (v.getId() == R.id._ImageViewRefresh) {
            // Refresh replaces the whole list with exactly 40 random messages, and messageCount is
            // reset first so it also ends at 40.
            messages.clear();
            messageCount = 0;
            for (int i = 0; i < 40; i++) {
                Adapter.ChatMessage message = createRandomMessage();
                messages.add(message);
                messageCount++;
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id._ImageViewBack) {
            try {
                // getActivity returns null once the fragment is detached, and the catch absorbs
                // the resulting exception.
                getActivity().finish();
            } catch (Exception ignore) {
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hbq, container, false);
        ((TextView) view.findViewById(R.id._TextViewTitle)).setText("手气红包群(" + groupNumber + ")");
        // 返回
        view.findViewById(R.id._ImageViewBack).setOnClickListener(this);
        // 刷新
        view.findViewById(R.id._ImageViewRefresh).setOnClickListener(this);
        // 输入框
        this.inputEdit = view.findViewById(R.id._EditTextInput);
        // 发送按钮
        view.findViewById(R.id._TextViewSend).setOnClickListener(this);
        // 消息列表
        this.messageList = view.findViewById(R.id._RecyclerView);
        FragmentActivity activity = getActivity();
        this.adapter = new Adapter(0);
        adapter.activity = activity;
        adapter.data = messages;
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setAdapter(adapter);
        // 设置滚动监听
        messageList.addOnScrollListener(new ChatScrollListener(this));

        Flowable.create(new MessageSource(RPChatFragment.this), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageConsumer(RPChatFragment.this));

        return view;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            // Redraws when the fragment becomes visible again, so changes made to messages while
            // it was hidden show up.
            adapter.notifyDataSetChanged();
        }
    }

}
