package com.dravator.app.ui.fragment.lucky_wheel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Does nothing with items because the reporting stream completes without emitting any.
 */
public final class LuckyWheelFragment$2$1 implements Consumer<Object> {

    @Override
    public final void accept(Object obj) {
    }
}
