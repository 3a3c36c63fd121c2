package com.wxfg.pfdwj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Waiting for work that crosses RxJava's io threads and the main looper. */
public final class Looping {
    private Looping() {
    }

    /** Runs the main looper (its clock too, so frames and animations run) until done, for up to ~10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Holds the work given to RxJava's io scheduler from now on in the returned list, for the test
     * to run in the order it picks; RxJavaPlugins.reset() gives the io scheduler back.
     */
    public static List<Runnable> holdIo() {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        return held;
    }
}
