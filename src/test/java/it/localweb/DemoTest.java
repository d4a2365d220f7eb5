/*
 * Opens the demo request form from login and fills it. It then checks the error row's messages in
 * order, a failed send, a successful send that shows the confirmation screen, and the way back to
 * login.
 */
package it.localweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.localweb.standin.StandInServer;
import it.localweb.ui.demo.DemoActivity;
import it.localweb.ui.demo.DemoSpashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    /**
     * Every call taps enter and expects the error row to show exactly the given string resource.
     */
    private static void send(DemoActivity demo, int message) {
        Harness.click(demo, R.id.btn_enter);
        assertEquals(View.VISIBLE, demo.layout_errors.getVisibility());
        assertEquals(demo.getString(message), demo.txt_error.getText().toString());
    }

    @Test
    public void demoRequestChecksTermsFieldsAndPhoneThenConfirms() {
        LoginActivity login = LoginTest.login();
        Harness.click(login, R.id.try_demo);
        DemoActivity demo = Harness.next(login, DemoActivity.class);
        Harness.type(demo, R.id.txtFullName, "Anna Verdi");
        Harness.type(demo, R.id.textUserName, "anna@example.com");
        Harness.type(demo, R.id.textPhoneNr, "+393331112223");
        // The order proves the checks: terms checkbox first, then any empty field, then the phone
        // format.
        send(demo, R.string.txt_no_checked);
        Harness.click(demo, R.id.checkbox_terms);
        send(demo, R.string.txt_fill_all);
        Harness.type(demo, R.id.txt_business_name, "Bar Verdi");
        // A number with a + prefix or a 00 prefix is rejected, and only the bare ten digits pass.
        send(demo, R.string.txt_phone_error);
        Harness.type(demo, R.id.textPhoneNr, "00393331112223");
        send(demo, R.string.txt_phone_error);

        Harness.type(demo, R.id.textPhoneNr, "3331112223");
        // With this path dropped, the send ends in the connection error message. Dropping null
        // afterwards lets the next send succeed.
        StandInServer.drop("/registerUser");
        Harness.click(demo, R.id.btn_enter);
        // The failure comes back asynchronously, so the test waits on the main looper.
        assertTrue(Harness.idleUntil(demo.layout_errors::isShown));
        assertEquals(demo.getString(R.string.txt_error_con), demo.txt_error.getText().toString());
        StandInServer.drop(null);
        Harness.click(demo, R.id.btn_enter);
        // The error row is hidden as soon as enter is tapped, before the reply arrives.
        assertEquals(View.GONE, demo.layout_errors.getVisibility());
        DemoSpashScreen sent = Harness.next(demo, DemoSpashScreen.class);
        Harness.click(sent, R.id.layout_request_send);
        Harness.next(sent, LoginActivity.class);
    }
}
