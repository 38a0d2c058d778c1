package social.dtftonight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import social.dtftonight.co.activity.RegisterActivity;
import social.dtftonight.co.activity.RouterActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The README's start command: a first start of the launcher against the server stand-in, printing the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void startsTheApp() throws Exception {
        TestApp.start();
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        // Nothing is stored on a first start, so the launcher's next screen is expected to be
        // registration.
        Intent next = shadowOf(router).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the age picker scrolls to its preset age
        StringBuilder shown = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        print(screen.getWindow().getDecorView(), shown);
        System.out.print(shown);
        assertEquals(RegisterActivity.class, screen.getClass());
    }

    private static void print(View view, StringBuilder out) {
        // getGlobalVisibleRect returns false when no part of the view is on screen. Skipping a
        // hidden group also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;   // hidden, or scrolled out of sight (the age picker shows three ages)
        }
        // Checked before TextView because EditText is a TextView; its hint is printed because the
        // field starts empty.
        if (view instanceof EditText) {
            out.append("  [").append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
