/*
 * Tests TaskManager's persistent queue using NoteTask, a BaseTask that records its text in the
 * static done list and reports back through TaskCallback. Tasks reach the worker either through
 * enqueue or as rows inserted straight into the task table with getTaskDao. Inserting rows
 * directly lets a test place tasks ahead of others, or leave them behind for the next login. Each
 * test clears done after logging in, because the list is shared between tests and with the
 * worker's thread. The waits then count entries in done, and the assertions check their order.
 */
package com.meltavex.chimesns.android.taskqueue;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.logIn;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.database.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.Expose;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The persistent task queue: the worker runs stored tasks in order, retries, and resumes on login. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueJobsTest {
    /**
     * Synchronized because the worker adds entries from its own thread while the test thread reads
     * the size and contents.
     */
    static final List<String> done = Collections.synchronizedList(new ArrayList<String>());

    /** A task as the app's tasks are: stored as JSON, run by the worker, told back through the callback. */
    public static class NoteTask extends BaseTask {
        @Expose
        String text;
        @Expose
        int failuresLeft;

        /**
         * A no-argument constructor for building the task when it is read back from its stored
         * row.
         */
        NoteTask() {
        }

        NoteTask(long id, String text, int failuresLeft) {
            this.id = id;
            this.text = text;
            this.failuresLeft = failuresLeft;
        }

        @Override
        public void execute(TaskCallback callback) {
            // "hold" records itself but never calls back, leaving the worker waiting on it; the
            // session-key test relies on this.
            if (text.equals("hold")) {
                done.add(text);
                return;
            }
            // "boom" throws out of execute before recording anything, so it leaves no entry in
            // done.
            if (text.equals("boom")) {
                throw new IllegalStateException("boom");
            }
            done.add(text);
            // Post-decrement compares the old value: with failuresLeft 1 the first run sees 1,
            // reports a failure with retry true and leaves 0; the next run sees 0 and succeeds.
            if (failuresLeft-- > 0) {
                callback.onFailure(this, true);
            } else {
                callback.onSuccess(this);
            }
        }
    }

    @Test
    public void theWorkerRunsTasksInOrderRetryingAFailureAtTheTail() {
        signUpAndLogIn("5557004001", "Tia", "Task");
        done.clear();
        // The first two wait in storage, so the retry can't be stored ahead of a task still to come.
        DbUtils.getUserDataBase().getTaskDao().insert(TaskHolder.fromTask(new NoteTask(1, "first, fails once", 1)));
        DbUtils.getUserDataBase().getTaskDao().insert(TaskHolder.fromTask(new NoteTask(2, "boom", 0)));
        // Enqueueing task 3 sets the worker going, and it takes the two stored rows first.
        TaskManager.getInstance().enqueue(new NoteTask(3, "second", 0));
        await(() -> done.size() == 3);
        // Traced: task 1 runs and fails, and its retry goes behind task 3; task 2 throws and adds
        // nothing; task 3 runs; task 1 runs again and succeeds. That gives three entries.
        assertEquals("[first, fails once, second, first, fails once]", done.toString());
        // The table ends empty, so the thrown task's row is removed as well as the succeeded ones.
        await(() -> DbUtils.getUserDataBase().getTaskDao().getAllTasks().isEmpty());
    }

    @Test
    public void aTaskLeftInTheDatabaseRunsOnTheNextLogin() {
        signUpAndLogIn("5557004002", "Rex", "Resume");
        done.clear();
        // Inserted directly rather than enqueued, so the task only sits in this user's database
        // when the session ends.
        DbUtils.getUserDataBase().getTaskDao().insert(TaskHolder.fromTask(new NoteTask(7, "left over", 0)));
        AccountManager.INSTANCE.logoutSync();
        // Logging in again as the same user is what should start the worker on the leftover row.
        assertEquals("login", logIn("5557004002", "secret99"));
        await(() -> done.size() == 1);
        assertEquals("left over", done.get(0));
    }

    /** A task stored by an older version, whose fields no longer read, as the head row of its class. */
    private static void insertUnreadable(long id) {
        // Built through fromTask so the row has the columns a real NoteTask row has; only its json
        // is replaced below.
        TaskHolder old = TaskHolder.fromTask(new NoteTask(id, "old", 0));
        // The text field becomes a JSON object where a String is expected, so the row can no
        // longer be read into a NoteTask; the id is kept so the row keeps its place.
        old.json = "{\"id\":" + id + ",\"text\":{\"en\":\"old\"}}";
        DbUtils.getUserDataBase().getTaskDao().insert(old);
    }

    @Test
    public void aStoredTaskThatNoLongerReadsDoesNotHoldBackTheTasksAfterIt() {
        signUpAndLogIn("5557004004", "Uma", "Unread");
        done.clear();
        insertUnreadable(21);
        TaskManager.getInstance().enqueue(new NoteTask(22, "after the old one", 0));
        await(() -> done.size() == 1);
        // Only the new task recorded anything: the unreadable row was passed over rather than run
        // or left blocking.
        assertEquals("after the old one", done.get(0));
    }

    @Test
    public void aStoredTaskThatNoLongerReadsDoesNotStopTheOthersResumingOnTheNextLogin() {
        signUpAndLogIn("5557004005", "Ola", "Older");
        done.clear();
        insertUnreadable(31);
        // A readable leftover stored after the unreadable row, which must still run at login.
        DbUtils.getUserDataBase().getTaskDao().insert(TaskHolder.fromTask(new NoteTask(32, "left over", 0)));
        AccountManager.INSTANCE.logoutSync();
        assertEquals("login", logIn("5557004005", "secret99"));
        await(() -> done.size() == 1);
        assertEquals("left over", done.get(0));
    }

    @Test
    public void aRejectedSessionKeySuspendsTheQueueLogsOutAndOpensTheEntryScreen() {
        signUpAndLogIn("5557004003", "Sue", "Suspend");
        Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible();
        done.clear();
        TaskManager.getInstance().enqueue(new NoteTask(11, "hold", 0));
        // The held task has run, and the worker now waits on a callback that never comes.
        await(() -> done.size() == 1);
        // With this code and message, handleErrorCode returns false; the next two checks show that
        // it logged the user out and started AccountEntryActivity.
        assertFalse(Methods.handleErrorCode(120003, "session key rejected", true));
        assertFalse(AccountManager.INSTANCE.isLogin());
        assertStarts(AccountEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The held task never called back; only a suspended worker starts the next task anew.
        TaskManager.getInstance().enqueue(new NoteTask(12, "after expiry", 0));
        // A second entry shows the new task ran even though the held task never finished.
        await(() -> done.size() == 2);
    }
}
