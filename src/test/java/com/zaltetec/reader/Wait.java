package com.zaltetec.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Runs main-looper messages until a condition holds: replies of background requests arrive there, and
 * each round moves the clock one frame so that views lay out what arrived.
 */
public final class Wait {
    private Wait() {
    }

    public static void forMain(BooleanSupplier done, long timeoutMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (true) {
            main.idleFor(Duration.ofMillis(16)); // one frame, so views lay out what arrived
            if (done.getAsBoolean()) return;
            long leftMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
            if (leftMs <= 0) throw new AssertionError("not done within " + timeoutMs + " ms");
            ((ShadowPausedLooper) main).poll(Math.min(leftMs, 100));
        }
    }
}
