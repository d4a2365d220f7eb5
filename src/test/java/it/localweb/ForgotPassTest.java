/*
 * Drives the forgot-password form from login. It expects the fill-all message with one field
 * empty, the server's 404 reason phrase for a VAT number that does not match, and, for a matching
 * one, the sent screen, which goes on to login.
 */
package it.localweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import it.localweb.ui.forgot_password.ForgotPassActivity;
import it.localweb.ui.forgot_password.SendForgotPassword;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void forgotPasswordNeedsBothFieldsAndAMatchingAccount() {
        LoginActivity login = LoginTest.login();
        Harness.click(login, R.id.forgot_pass);
        ForgotPassActivity forgot = Harness.next(login, ForgotPassActivity.class);
        // A phone number alone is not enough, since the VAT field is required too.
        Harness.type(forgot, R.id.et_PhoneNumber, "333 1234567");
        Harness.click(forgot, R.id.btn_confirm);
        assertEquals(View.VISIBLE, forgot.layout_error.getVisibility());
        assertEquals(forgot.getString(R.string.txt_fill_all), forgot.txt_error.getText().toString());

        // The other account's VAT number: the server answers 404 and its reason phrase is shown.
        Harness.type(forgot, R.id.et_Piva, "09876543210");
        Harness.click(forgot, R.id.btn_confirm);
        assertTrue(Harness.idleUntil(() -> forgot.txt_error.getText().toString().equals("Not Found")));
        assertEquals(View.VISIBLE, forgot.layout_error.getVisibility());
        // A failed lookup starts no screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        Harness.type(forgot, R.id.et_Piva, "01234567890");
        Harness.click(forgot, R.id.btn_confirm);
        SendForgotPassword sent = Harness.next(forgot, SendForgotPassword.class);
        // Moves the looper clock 3.5 s ahead so the sent screen's delayed move to login runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Harness.next(sent, LoginActivity.class);
    }
}
