/*
 * Calls the headless SobotTMOpenApi through await(), which turns its callback into an array of
 * code, message and data. The test expects queries to fail before sign-in and to return the stub
 * service's state and extension lists after it. It then checks that a caller-ID rule switch with
 * empty values is refused, that a valid switch succeeds, and that the queried rules show the
 * chosen number as set.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/** The headless API: queries reach the call service and the caller-ID rule is switched on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiTest extends TmTestBase {

    /**
     * Index 0 holds the result code, 1 the message and 2 the data, filled from the single callback
     * call.
     */
    private Object[] await(BiConsumer<Context, SobotResultBlock> call) {
        AtomicReference<Object[]> r = new AtomicReference<>();
        call.accept(RuntimeEnvironment.getApplication(), (code, msg, data) -> r.set(new Object[]{code, msg, data}));
        assertTrue(waitFor(() -> r.get() != null));
        return r.get();
    }

    @Test
    public void queriesAnswerFromTheServiceAndTheCallerIdRuleIsSwitched() {
        // Before sign-in the query fails without data.
        assertEquals(SobotResultCode.CODE_FAILED, await((c, b) -> SobotTMOpenApi.queryStates(c, b))[0]);
        signInTm();
        Object[] states = await((c, b) -> SobotTMOpenApi.queryStates(c, b));
        assertEquals(SobotResultCode.CODE_SUCCEEDED, states[0]);
        assertEquals(4, ((List<?>) states[2]).size());
        // the idle extensions: 8003 is bound elsewhere
        assertEquals(2, ((List<?>) await((c, b) -> SobotTMOpenApi.queryUnusedExts(c, b))[2]).size());

        // Empty type and number are refused.
        Object[] refused = await((c, b) -> SobotTMOpenApi.switchOutBoudRoutesRules(c, "", "", "", b));
        assertEquals(SobotResultCode.CODE_FAILED, refused[0]);
        assertEquals(SobotResultCode.CODE_SUCCEEDED, await((c, b) -> SobotTMOpenApi.switchOutBoudRoutesRules(c, "3", "", "4000000200", b))[0]);
        String rules = String.valueOf(await((c, b) -> SobotTMOpenApi.queryOutBoudRoutesRules(c, b))[2]);
        // Either field order is accepted; [^}]* keeps both fields inside the same JSON object.
        assertTrue(rules, rules.matches("(?s).*\"number\":\"4000000200\"[^}]*\"hasSet\":true.*")
                || rules.matches("(?s).*\"hasSet\":true[^}]*\"number\":\"4000000200\".*"));
    }
}
