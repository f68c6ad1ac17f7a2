package com.sobot.workorderlibrary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.wocrm.WocrmTestBase;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseSeconndCode;
import com.sobot.workorderlibrary.api.model.SobotTicketModel;
import com.sobot.workorderlibrary.api.model.SobotWOSearchParamModel;
import com.sobot.workorderlibrary.api.model.SobotWOSecondItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The ticket requests the ticket form and lists make: a created ticket is listed and found by
 * search, a reply is kept, accepting only takes a ticket nobody handles, a deleted ticket leaves
 * the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketServiceTest extends WocrmTestBase {

    /** Waits for one callback of a request and hands back its result. */
    private <T> T await(java.util.function.Consumer<SobotResultCallBack<T>> request) {
        final Object[] out = new Object[2];
        request.accept(new SobotResultCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
                out[1] = "ok";
            }

            @Override
            public void onFailure(Exception e, String msg) {
                out[1] = "failed: " + msg;
            }
        });
        assertTrue("no answer", waitFor(() -> out[1] != null));
        assertEquals("ok", out[1]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    private SobotOrderService service() {
        return new SobotOrderServiceImpl(RuntimeEnvironment.getApplication());
    }

    private List<SobotWOSecondItemModel> search(String queryType, String text) {
        SobotWOSearchParamModel param = new SobotWOSearchParamModel();
        param.setPageNo(1);
        param.setPageSize(20);
        param.setQueryType(queryType);
        param.setQueryContent(text);
        return await(cb -> service().searchOrder(this, param, cb));
    }

    private JsonObject ticket(String id) {
        return data.tickets().stream().filter(t -> id.equals(t.get("ticketId").getAsString())).findFirst().get();
    }

    @Test
    public void aCreatedTicketIsListedAndFound() {
        SobotTicketModel model = new SobotTicketModel();
        model.setTicketTitle("Screen flickers");
        model.setTicketContent("The monitor flickers after 10 minutes.");
        model.setTicketStatus("0");
        model.setCustomerId("u2");
        await(cb -> service().addNewAppServiceTicket(this, model, cb));
        assertNotNull(ticketTitled("Screen flickers"));

        List<SobotWOSecondItemModel> byTitle = search("2", "flickers");
        assertEquals(1, byTitle.size());
        assertEquals("Screen flickers", byTitle.get(0).getTicketTitle());
        // the title is no ticket number, and the description search looks at the description only
        assertEquals(0, search("3", "flickers").size());
        assertEquals(1, search("1", "10 minutes").size());
        assertEquals(0, search("2", "10 minutes").size());
    }

    @Test
    public void aReplyIsKept() {
        SobotTicketModel model = new SobotTicketModel();
        model.setTicketId("t1001");
        model.setTicketStatus("2");
        model.setReplyContent("The technician comes on Monday.");
        await(cb -> service().addNewAppTicketReplyInfo(this, 1, model, 0, 1, cb));
        assertTrue(ticket("t1001").get("replies").toString().contains("The technician comes on Monday."));
        assertEquals(2, ticket("t1001").get("ticketStatus").getAsInt());
    }

    @Test
    public void acceptingTakesOnlyATicketNobodyHandles() {
        String first = await(cb -> service().acceptOrder(this, "t1002", cb));
        assertTrue(first, first.contains("\"code\":\"1\""));
        assertEquals("a100", ticket("t1002").get("dealUserId").getAsString());

        String taken = await(cb -> service().acceptOrder(this, "t1001", cb));
        assertTrue(taken, taken.contains("already handled by Tina Ticket"));
        assertEquals("a102", ticket("t1001").get("dealUserId").getAsString());
    }

    @Test
    public void aDeletedTicketLeavesTheSearch() {
        assertEquals(1, search("5", "delivery").size());
        this.<SobotWOBaseSeconndCode>await(cb -> service().deleteOrder(this, "t1003", cb));
        assertEquals(0, search("5", "delivery").size());
    }
}
