/*
 * Checks TaskManager's queue with StepTask, a task that is ready at once, logs its name when
 * executed and stays running until the test calls finish. Because each task only moves on when
 * finish is called, every test controls exactly when the manager goes to the next one. The tests
 * show four rules. Tasks run one at a time in the order they came, and a task with a lower
 * priority number pauses the running one and runs first. A finished task that is not retainable
 * keeps its class out until clearAll, and a MenuController holds the queue until hide ends it.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The task queue of the main screen, which runs its background work (the city-data sync after
 * start), its back and exit tasks and its outside requests one at a time.
 */
public class TaskManagerTest {

    /**
     * Ready at once; running until finish is called. Each run is logged by name.
     */
    static class StepTask extends Task {
        final String name;
        /**
         * Shared by all tasks of one test, so its order records when the manager ran each task.
         */
        final List log;

        StepTask(String name, int priority, List log) {
            this.name = name;
            this.log = log;
            setPriority(priority);
        }

        @Override
        protected void prepare(TaskManager manager) {
            // Being prepared at once lets the manager execute it in the same call that queues it.
            setStatus(STATUS_PREPARED);
        }

        @Override
        protected void execute(TaskManager manager) {
            log.add(name);
            // Staying RUNNING holds the queue until finish is called.
            setStatus(STATUS_RUNNING);
        }

        void finish() {
            // COMPLETE lets the manager drop this task and run the next, as the log after each
            // finish shows.
            setStatus(STATUS_COMPLETE);
        }
    }

    /**
     * A second class, since the manager tells finished non-retainable tasks apart by class.
     */
    static class OtherTask extends StepTask {
        OtherTask(String name, int priority, List log) {
            super(name, priority, log);
        }
    }

    @Test
    public void tasksRunOneAtATimeInTheOrderTheyCame() {
        List log = new ArrayList();
        TaskManager manager = new TaskManager();
        StepTask first = new StepTask("first", 5, log);
        StepTask second = new StepTask("second", 5, log);
        manager.execute(first);
        manager.execute(second);
        // The second task waits while the first runs, and both still count as queued.
        assertEquals("[first]", log.toString());
        assertEquals(2, manager.getTaskCount());

        first.finish();
        assertEquals("[first, second]", log.toString());
        second.finish();
        assertEquals(0, manager.getTaskCount());
    }

    @Test
    public void anUrgentTaskPausesTheRunningOneWhichRunsAgainAfterIt() {
        List log = new ArrayList();
        TaskManager manager = new TaskManager();
        StepTask sync = new StepTask("sync", 5, log);
        StepTask back = new StepTask("back", 0, log);
        manager.execute(sync);
        manager.execute(back);
        assertEquals("[sync, back]", log.toString());
        // The paused sync falls back to PREPARED; once back finishes, sync is executed again and
        // logged a second time.
        assertEquals(Task.STATUS_PREPARED, sync.getStatus());

        back.finish();
        assertEquals("[sync, back, sync]", log.toString());
        assertEquals(Task.STATUS_RUNNING, sync.getStatus());
    }

    @Test
    public void aFinishedTaskThatIsNotRetainableKeepsItsClassOutUntilClearAll() {
        List log = new ArrayList();
        TaskManager manager = new TaskManager();
        StepTask once = new StepTask("once", 5, log);
        once.setRetainable(false);
        manager.execute(once);
        once.finish();

        manager.execute(new StepTask("again", 5, log));
        manager.execute(new OtherTask("other", 5, log));
        // again has the same class as the finished once and is not run, while other, of a
        // different class, is.
        assertEquals("[once, other]", log.toString());

        manager.clearAll(true);
        manager.execute(new StepTask("after clear", 5, log));
        assertTrue(log.contains("after clear"));
    }

    @Test
    public void anOutsideRequestHoldsTheQueueUntilItsHandlerEndsIt() {
        List log = new ArrayList();
        TaskManager manager = new TaskManager();
        MenuController request = new MenuController(null);
        manager.execute(request);
        manager.execute(new StepTask("after", 9, log));
        // The request stays RUNNING, and the task after it does not start even though it came
        // later.
        assertEquals(Task.STATUS_RUNNING, request.getStatus());
        assertEquals("[]", log.toString());

        // hide with COMPLETE ends the request, and the queued task runs at once.
        request.hide(Task.STATUS_COMPLETE);
        assertEquals(Task.STATUS_COMPLETE, request.getStatus());
        assertEquals("[after]", log.toString());
    }
}
