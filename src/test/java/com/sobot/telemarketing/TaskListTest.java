/*
 * Tests the telemarketing task list and a task's contact list against the stub server. The first
 * test hosts the list fragment, checks the agent only sees its own tasks and their executed
 * counts, filters by search, and opens a task. The second opens a task's details and checks its
 * contacts and the executed and unexecuted counts. The third overrides the tasks route to return a
 * full page of 20 and then a page without a list, and checks that loading more stops cleanly with
 * the 20 tasks kept.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sobot.stub.StubServer;
import com.sobot.telemarketing.activity.SobotTMTaskContactDetailActivity;
import com.sobot.telemarketing.activity.SobotTMTaskDetailsActivity;
import com.sobot.telemarketing.fargment.SobotTMTaskListFragment;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** The telemarketing tab's task list, and a task's contacts with their counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class TaskListTest extends TmTestBase {

    @Test
    public void agentSeesOnlyItsTasksSearchesAndOpensOne() {
        signInTm();
        host(new SobotTMTaskListFragment());
        assertTrue(device.screen(), shows("Spring renewal"));
        assertTrue(shows("Customer survey"));
        // Another team's task must not appear in this agent's list.
        assertNull("another team's task", device.find("Other team task"));
        // contacts, executed contacts and the execute rate come from the task's contacts
        assertEquals("2", ((android.widget.TextView) device.find("call_tast_exexuted_num")).getText().toString());

        device.type("et_search_input", "spring");
        assertTrue(waitFor(() -> device.find("Customer survey") == null));
        // The search narrows the list, keeping only the tasks that match "spring".
        assertTrue(shows("Spring leads"));

        device.click("Spring renewal");
        assertTrue(on(SobotTMTaskDetailsActivity.class));
    }

    @Test
    public void taskDetailsListContactsWithUnexecutedAndExecutedCounts() {
        signInTm();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotTMTaskDetailsActivity.class)
                .putExtra("taskId", "t1").putExtra("taskName", "Spring renewal").putExtra("status", 2), 300);
        assertTrue(device.screen(), shows("Zhang Wei"));
        assertTrue(shows("Li Na"));
        assertTrue(shows("Wang Fang"));
        // r1 was never dialled; r2 and r3 were
        assertTrue(device.screen(), shows("Unexecuted 1"));
        assertTrue(shows("Executed 2"));

        device.click("Zhang Wei");
        assertTrue(on(SobotTMTaskContactDetailActivity.class));
    }

    @Test
    public void loadingMoreTasksWhenTheNextPageHasNoListEndsTheList() {
        signInTm();
        // a full first page of 20 tasks, then a page whose data carries no list
        AtomicBoolean askedNextPage = new AtomicBoolean();
        server.route("/callservice/tm/tm-outbound/agents/campaigns", r -> {
            JsonObject data = new JsonObject();
            // Page 1 returns exactly 20 tasks, a full page, so the list asks for the next one; any
            // later page gets data without a list.
            if (r.json().getAsJsonObject().get("currPage").getAsInt() == 1) {
                JsonArray list = new JsonArray();
                for (int i = 1; i <= 20; i++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("campaignId", "p" + i);
                    t.addProperty("campaignName", "Task " + i);
                    t.addProperty("state", 2);
                    list.add(t);
                }
                data.add("list", list);
            } else {
                askedNextPage.set(true);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.add("data", data);
            return StubServer.json(o);
        });
        host(new SobotTMTaskListFragment());
        assertTrue(device.screen(), shows("Task 1"));
        SobotRefreshLayout srl = (SobotRefreshLayout) device.find("sobot_srl_call");
        ((RecyclerView) device.find("sobot_rv_call_task")).scrollBy(0, 100000);
        assertTrue(waitFor(askedNextPage::get));
        device.run(500);
        // A page without a list must end loading, leaving the refresh layout idle rather than
        // stuck.
        assertEquals(RefreshState.None, srl.getState());
        // The missing list adds nothing, so the adapter keeps the first 20 tasks.
        assertEquals(20, ((RecyclerView) device.find("sobot_rv_call_task")).getAdapter().getItemCount());
    }
}
