package com.dravator.app.ui.fragment.chat_rp;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import unnamed.RandomUtil;

/**
 * The group's chatter: fills the fragment's nickname and content pools from assets (built on the
 * main thread), then emits a random message at once and one every 1 to 3 s until the fragment
 * is destroyed.
 */
public final class MessageSource implements FlowableOnSubscribe<Adapter.ChatMessage> {
    private final RPChatFragment fragment;
    private volatile boolean alive = true;

    public MessageSource(RPChatFragment fragment) {
        this.fragment = fragment;
        Context context = fragment.requireContext();
        if (fragment.nicknames.isEmpty()) {
            readLines(context, "rname.txt", fragment.nicknames);
        }
        if (fragment.contents.isEmpty()) {
            readLines(context, "rcontent.txt", fragment.contents);
        }
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                alive = false;
            }
        });
    }

    /** One entry a line, read like RPResultActivity reads rname.txt; a failure keeps what was read. */
    private static void readLines(Context context, String asset, List<String> into) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                into.add(line);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void subscribe(FlowableEmitter<Adapter.ChatMessage> emitter) {
        try {
            while (alive && !emitter.isCancelled()) {
                emitter.onNext(fragment.createRandomMessage());
                Thread.sleep(1000 + RandomUtil.random.nextInt(2000));
            }
        } catch (InterruptedException ignored) {
        }
        emitter.onComplete();
    }
}
