/*
 * LinkedList of Tasks that runs them one at a time through a Handler, each posted with its own
 * duration as delay. The overridden add methods insert and then try to start, but nothing runs
 * until setStarted(true). runNext cancels the current task, takes the head and posts its execute;
 * the task then calls Callback2.finish(true) to go on, or finish(false) to empty the queue.
 */
package app.core;

import android.os.Handler;

import java.util.Collection;
import java.util.LinkedList;

public class TaskQueue extends LinkedList<Task> {
    private final Handler handler;
    private boolean running = false;
    private boolean started;
    private Task current = null;

    @Override
    public void add(int index, Task task) {
        insertAt(index, task);
    }

    @Override
    public boolean add(Task task) {
        return enqueue(task);
    }

    @Override
    public void addFirst(Task task) {
        addFirstTask(task);
    }

    @Override
    public void addLast(Task task) {
        addLastTask(task);
    }

    /**
     * Setting false leaves an already posted task alone; runNext simply takes no further task
     * until started again.
     */
    public void setStarted(boolean started) {
        this.started = started;
        if (started) {
            tryStart();
        }
    }

    public synchronized boolean enqueue(Task i) {
        Boolean ret = super.add(i);
        tryStart();
        return ret;
    }

    /**
     * While a task is in flight, additions only wait their turn; the chain is advanced by finish,
     * not here.
     */
    public synchronized void tryStart() {
        if (!running && started) {
            running = true;
            runNext();
        }
    }

    @Override
    public synchronized void clear() {
        // Queued tasks are cancelled before removal, then the current one, and pending posted
        // executes are dropped so none fires after clearing.
        for (int taskIndex = 0; taskIndex < this.size(); taskIndex++) {
            get(taskIndex).cancel();
        }

        super.clear();

        if (current != null) {
            current.cancel();
        }

        // remove all pending runnables
        handler.removeCallbacksAndMessages(null);
        running = false;
        current = null;
    }

    /**
     * Also reached from finish(true), so a task that has just finished still receives cancel
     * before the next one starts.
     */
    public synchronized void runNext() {

        // cancel current
        if (current != null) {
            current.cancel();
        }

        if (size() > 0 && started) {
            current = removeFirst();

            // The runnable reads the current field when it fires, not at posting time.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    current.execute(new Callback2());
                }
            }, current.getDuration());
        } else {
            running = false;
            current = null;
        }
    }

    public synchronized void addFirstTask(Task task) {
        super.addFirst(task);
        tryStart();
    }

    public synchronized void addLastTask(Task task) {
        super.addLast(task);
        tryStart();
    }

    @Override
    public synchronized boolean addAll(Collection<? extends Task> c) {
        Boolean ret = super.addAll(c);
        tryStart();
        return ret;
    }

    @Override
    public boolean addAll(int index, Collection<? extends Task> c) {
        boolean ret = super.addAll(index, c);
        tryStart();
        return ret;
    }

    public synchronized void insertAt(int idx, Task t) {
        super.add(idx, t);
        tryStart();
    }

    public class Callback2 {
        /**
         * Guards finish(true) so one callback advances the queue at most once; finish(false) is
         * unguarded and clears everything.
         */
        boolean done = false;

        public synchronized void finish(boolean cont) {
            if (cont) {
                if (!done) {
                    done = true;
                    runNext();
                }
            } else {
                clear();
                running = false;
                current = null;
            }
        }
    }

    public TaskQueue(Handler h) {
        handler = h;
    }
}
