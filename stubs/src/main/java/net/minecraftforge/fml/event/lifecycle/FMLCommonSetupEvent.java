// Stand-in for Forge 47 net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Posted on each mod bus; work given to enqueueWork runs after every listener, on the main thread. */
public class FMLCommonSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) {}

    private final List<Work> queue = new ArrayList<>();

    public FMLCommonSetupEvent() {}

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(new Work(work, done));
        return done;
    }

    /** Stand-in: the loader runs the queued work in order; a failure fails the loading. */
    public void runQueuedWork() {
        while (!queue.isEmpty()) {
            Work w = queue.remove(0);
            try {
                w.task.run();
                w.done.complete(null);
            } catch (RuntimeException | Error ex) {
                w.done.completeExceptionally(ex);
                throw ex;
            }
        }
    }
}
