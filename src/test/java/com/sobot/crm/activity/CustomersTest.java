/*
 * Runs the customer centre screens against the stub server shared through WocrmTestBase. Its
 * customer records are both the screens' data and the place where results are read back. Tests
 * launch an activity, act on views by id or text, and poll with waitFor, shows and on until the
 * app catches up. Creation, edits and merges are checked in the stub's customers list, where a
 * count of four shows whether a change kept the record count or added a record.
 */
package com.sobot.crm.activity;

import com.sobot.wocrm.WocrmTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sobot.crmlibrary.model.SobotCustomerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The customer centre: list and search, a customer's details and contact records, creating and
 * editing a customer, and merging customers that share a phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomersTest extends WocrmTestBase {

    /**
     * Turns the stub's stored JSON for one id into the model that the info screen takes as its
     * extra; get() throws if no record has that id.
     */
    private SobotCustomerModel customer(String id) {
        JsonObject c = data.customers().stream().filter(o -> id.equals(o.get("id").getAsString())).findFirst().get();
        return new com.google.gson.Gson().fromJson(c, SobotCustomerModel.class);
    }

    @Test
    public void listsAndSearchesCustomers() {
        // The list shows every stub customer before any search text is typed.
        device.launch(SobotCRMActivity.class, 300);
        assertTrue(device.screen(), shows("Lily Chen"));
        assertTrue(shows("Mark Stone"));
        device.type("work_order_user_search_etSearch", "Mark");
        // The filtered list arrives later, so the test waits for the non-matching name to
        // disappear instead of checking at once.
        assertTrue(device.screen(), waitFor(() -> device.find("Lily Chen") == null));
        assertNotNull(device.find("Mark Stone"));
    }

    @Test
    public void showsDetailsAndContactRecords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SobotCustomerInfoActivity.class);
        // The info screen takes its customer through the SOBOT_CUSTOMER_ONE extra, built here from
        // stub record u1.
        intent.putExtra("SOBOT_CUSTOMER_ONE", customer("u1"));
        device.launch(intent, 300);
        assertTrue(device.screen(), shows("Lily Chen"));
        assertTrue(device.screen(), shows("Acme Ltd"));
        // The tab is found by its label read from the crm resources, so the text matches the
        // running language.
        device.click(RuntimeEnvironment.getApplication().getString(com.sobot.crm.R.string.wd_contact_records));
        assertTrue(device.screen(), shows("Printer does not power on"));
    }

    @Test
    public void contactRecordsStillShowWhenTheTicketStatusConfigFails() {
        // The ticket status config endpoint answers 200 with an empty body, and contact records
        // must still be listed without it.
        server.route("/ws-service/ticketStatusConfig/getTicketStatusInfoList", r -> com.sobot.stub.StubServer.status(200, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SobotCustomerInfoActivity.class);
        intent.putExtra("SOBOT_CUSTOMER_ONE", customer("u1"));
        device.launch(intent, 300);
        device.click(RuntimeEnvironment.getApplication().getString(com.sobot.crm.R.string.wd_contact_records));
        assertTrue(device.screen(), shows("Printer does not power on"));
    }

    @Test
    public void createsCustomerAfterTheFormIsComplete() {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotCreateCustomerActivity.class).putExtra("workFlag", false), 300);
        // Saving with an empty nickname is refused with a toast.
        device.click("btn_werge_save");
        assertTrue(toasted("The nickname cannot be empty"));
        device.type("create_work_order_user_nickname", "Olga Brown");
        device.click("btn_werge_save");
        // customerNamed reads the stub's records, so this waits until the new customer is stored
        // there.
        assertTrue(waitFor(() -> customerNamed("Olga Brown") != null));
    }

    @Test
    public void rejectsMalformedAndRepeatedPhones() {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotCreateCustomerActivity.class).putExtra("workFlag", false), 300);
        // device.top() is the activity now shown. Its checkForm is called directly, to test the
        // form's rules without typing.
        SobotCreateCustomerActivity form = (SobotCreateCustomerActivity) device.top();
        java.util.List<String> none = java.util.Collections.emptyList();
        // checkForm returns an error message, or null when the name, phones and emails all pass;
        // here "12ab" fails the phone check.
        assertEquals("The phone number is not valid", form.checkForm("Ann", java.util.Arrays.asList("12ab"), none));
        // A number entered twice is refused even though each copy is valid on its own.
        assertEquals("The same phone number is entered twice", form.checkForm("Ann", java.util.Arrays.asList("123456", "123456"), none));
        assertEquals("The email address is not valid", form.checkForm("Ann", none, java.util.Arrays.asList("ann@")));
        assertNull(form.checkForm("Ann", java.util.Arrays.asList("123456"), java.util.Arrays.asList("ann@example.test")));
    }

    @Test
    public void editFromTheInfoScreenKeepsTheChange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SobotCustomerInfoActivity.class);
        intent.putExtra("SOBOT_CUSTOMER_ONE", customer("u3"));
        device.launch(intent, 300);
        // The edit form for this customer opens from sobot_tv_right in the title.
        assertTrue(device.screen(), shows("sobot_tv_right"));
        device.click("sobot_tv_right");
        assertTrue(on(SobotCreateCustomerActivity.class));
        device.type("create_work_order_user_nickname", "Nora Park-Lee");
        device.click("btn_werge_save");
        assertTrue(waitFor(() -> customerNamed("Nora Park-Lee") != null));
        // The renamed record keeps id u3 and the total stays 4, so the edit changed the existing
        // customer instead of adding one.
        assertEquals("u3", customerNamed("Nora Park-Lee").get("id").getAsString());
        assertEquals(4, data.customers().size());
    }

    @Test
    public void aPhoneOfAnotherCustomerLeadsToMergingThem() {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotCreateCustomerActivity.class).putExtra("workFlag", false), 300);
        device.type("create_work_order_user_nickname", "Lily C.");
        // This number already belongs to Lily Chen in the stub, so saving leads to the merge
        // screen instead of a plain create.
        device.type("create_work_order_user_phone", "13900000001");
        device.click("btn_werge_save");
        assertTrue(device.screen(), on(SobotMergeCustomerActivity.class));
        assertTrue(device.screen(), shows("Lily C."));
        assertTrue(device.screen(), shows("Lily Chen"));
        // The same button id first confirms the merge choice, then the preview.
        device.click("btn_werge_save");
        assertTrue(on(SobotMergePreviewActivity.class));
        device.click("btn_werge_save");
        assertTrue(device.screen(), waitFor(() -> customerNamed("Lily C.") != null));
        // Only the new name remains, carrying the shared phone, and the count is still 4: the new
        // customer and Lily Chen became one record.
        assertNull(customerNamed("Lily Chen"));
        assertEquals("13900000001", customerNamed("Lily C.").get("tel").getAsString());
        assertEquals(4, data.customers().size());
    }
}
