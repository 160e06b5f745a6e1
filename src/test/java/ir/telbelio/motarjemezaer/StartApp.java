/*
 * Starts the app's launcher activity the way a home screen would and runs the main looper for 1.5
 * seconds so that whatever it starts after a delay gets queued. It then builds that next activity
 * and prints both class names.
 */
package ir.telbelio.motarjemezaer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a home screen does: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity in this package that answers MAIN with the LAUNCHER category;
        // if there is none, get(0) throws.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Showing " + activity.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // This is null if the launcher started nothing within the 1.5 seconds, and the next line
        // then throws NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing " + activity.getClass().getSimpleName());
    }
}
