package app.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class ResolveTask implements Runnable {
    public final Intent[] intents;
    public final ArrayList<?> candidates;
    public final Context context;
    public final CountDownLatch latch;

    /**
     * intents must have at least one element, since run() writes slot 0.
     */
    public ResolveTask(Intent[] intents, ArrayList<?> candidates, Context context, CountDownLatch latch) {
        this.intents = intents;
        this.candidates = candidates;
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Stores the resolved intent in the shared slot, then releases the waiting thread.
        intents[0] = IntentResolver.resolveIntent(candidates, context);
        // Counting down after the write lets a thread returning from await() see intents[0].
        latch.countDown();
    }
}
