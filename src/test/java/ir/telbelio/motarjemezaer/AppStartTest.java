/*
 * Runs Robolectric checks of app start and the dashboard. The first test resolves the launcher
 * intent to confirm that the splash screen is the launcher and that G is the application class. It
 * then advances the main looper to show that the splash waits more than 1.4 seconds but no more
 * than 1.5 before starting the dashboard and finishing. The second test clicks each dashboard
 * button and checks the intent it starts: the index with id 1, search, favourites, an ACTION_EDIT
 * link, and the text screen with id -2 and the about title.
 */
package ir.telbelio.motarjemezaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashIsTheLauncherAndOpensTheDashboardAfterItsDelay() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof G);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // The fullscreen flag must already be set on the window once setup finishes.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // 1400 ms of looper time is still before the delay, so nothing has been started yet.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 100 ms passes the delay, so the dashboard intent now appears and the splash is
        // finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // getNextStartedActivity consumes each intent, so every click below is checked against its
        // own intent only.
        dashboard.findViewById(R.id.button_1_btn).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FehrestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", -1));

        dashboard.findViewById(R.id.button_2_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.button_3_btn).performClick();
        assertEquals(FavoritesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.button_4_btn).performClick();
        intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("http://cafebazaar.ir/app/ir.telbelio.motarjemezaer/?l=fa", intent.getDataString());

        dashboard.findViewById(R.id.button_5_btn).performClick();
        intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ShowTextActivity.class.getName(), intent.getComponent().getClassName());
        // -2 is the id the text screen treats as the about page; ReadingTest's about helper opens
        // it the same way.
        assertEquals(-2, intent.getIntExtra("id", 0));
        assertEquals(dashboard.getString(R.string.about), intent.getStringExtra("title"));
    }
}
