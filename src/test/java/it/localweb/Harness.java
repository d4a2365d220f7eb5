package it.localweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import it.localweb.standin.StandInServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the stand-ins' start, the main looper, and following started screens. */
public final class Harness {

    private Harness() {
    }

    /** Starts the stand-in server (once), resets its data and the in-memory Firebase database. */
    public static void reset() {
        StandInServer.start();
        StandInServer.reset();
        FirebaseDatabase.resetForTests();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), 15 s at most. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that {@code from} started last (waiting for it), created as Android would. */
    public static Activity next(Activity from) {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), started[0]);
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return launch(type, started[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity next = next(from);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Follows the screens that the given one starts right away, returning the last. */
    public static Activity follow(Activity shown) {
        Intent started;
        while ((started = shadowOf(shown).getNextStartedActivity()) != null) {
            try {
                shown = launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return shown;
    }

    /**
     * Signs in from the launcher as a user would (the stand-in's authorised account) and returns the
     * dashboard that login opens.
     */
    public static DashboardActivity signIn() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity login = follow(launch(SplashScreenActivity.class, launcher));
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.textUserName, "mario.rossi@example.com");
        type(login, R.id.txtPass, "Prova123");
        click(login, R.id.sign_in);
        return next(login, DashboardActivity.class);
    }

    /** Signs in, taps the drawer icon on the dashboard and then the given row of the drawer. */
    public static <T extends Activity> T fromDrawer(int row, Class<T> expected) {
        DashboardActivity home = signIn();
        click(home, R.id.ic_drawer);
        Activity drawer = next(home, it.localweb.ui.drawer.DrawerActivity.class);
        click(drawer, row);
        return next(drawer, expected);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
