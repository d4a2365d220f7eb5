/*
 * Tests the bring-a-friend invitation flow through the Harness helpers. The first test reaches the
 * form from the drawer, sends a valid invitation and confirms it. It then expects the dashboard,
 * and idles five seconds to check that no second dashboard starts. The second test launches the
 * form directly while signed in. It checks that each of the three fields, left empty, blocks
 * sending, and that a server's 400 reply shows its code in the error text.
 */
package it.localweb.ui.bing_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BringFriendTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void aGoodInvitationConfirmsAndReturnsToTheDashboard() {
        BringFriendActivity invite = Harness.fromDrawer(R.id.layout_friend, BringFriendActivity.class);
        fill(invite, "Giorgio Bassi", "3471234567", "Bergamo");
        ConfirmFrendActivity confirm = Harness.next(invite, ConfirmFrendActivity.class);
        Harness.click(confirm, R.id.ic_confirm);
        Harness.next(confirm, DashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Idling five seconds runs any delayed task left by the confirm screen. A further started
        // activity would mean the dashboard was opened twice.
        assertNull("the delay opened a second dashboard", shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void aMissingFieldIsNotSentAndAServerErrorShowsItsMessage() {
        Harness.signIn();
        BringFriendActivity invite = Harness.launch(BringFriendActivity.class, null);
        String[][] missing = {{"", "3471234567", "Bergamo"}, {"Giorgio Bassi", "", "Bergamo"}, {"Giorgio Bassi", "3471234567", ""}};
        for (String[] c : missing) {
            // Hiding the error before each case makes `isShown` prove that this case showed it
            // again.
            invite.layout_error.setVisibility(View.GONE);
            fill(invite, c[0], c[1], c[2]);
            assertTrue(invite.layout_error.isShown());
            // A loader that never appeared means the empty field stopped the request before it was
            // sent.
            assertEquals(View.GONE, invite.layout_loading.getVisibility());
        }
        // Letters in the phone pass the empty-field check, so this request is sent. The expected
        // server reply is a 400, shown as "Response error. Code: 400".
        fill(invite, "Giorgio Bassi", "non ricordo", "Bergamo");
        // `idleUntil` returns whether the condition came true, so this fails if the loader never
        // hides.
        assertTrue(Harness.idleUntil(() -> !invite.layout_loading.isShown()));
        assertEquals("Response error. Code: 400", ((TextView) invite.findViewById(R.id.txt_error)).getText().toString());
        assertTrue(invite.layout_error.isShown());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    /**
     * Fills the form's three fields in order, then taps send, so each call submits once.
     */
    static void fill(BringFriendActivity invite, String name, String phone, String place) {
        Harness.type(invite, R.id.txtFullName, name);
        Harness.type(invite, R.id.txt_mobile, phone);
        Harness.type(invite, R.id.txt_location, place);
        Harness.click(invite, R.id.btn_send);
    }
}
