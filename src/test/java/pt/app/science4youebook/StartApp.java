/*
 * Runs the app headless under Robolectric from the command line and prints each screen after every
 * scripted user action. main hands the arguments to the JUnit run through a system property. start
 * then launches the package's launcher activity and feeds action and value pairs to act, which
 * works on the reader when one is open and on the main screen otherwise. The two controllers
 * record which screen is live, and its static helpers also serve Pag_principalTest.
 */
package pt.app.science4youebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import dalvik.system.CloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone would, with Robolectric standing in for the phone, and prints what
 * each screen shows after every user action. It only does the host's part: it is no test, checks
 * nothing, and surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String USAGE = "usage: StartApp [es|pt] [pick LABEL | tap N | highlight 1|2 | link URL | back]...";

    /**
     * Null once the main screen has finished, which start reports as the app being closed.
     */
    private ActivityController<? extends Activity> main;
    /**
     * Non-null only while a reader opened from the main screen is live; actions and output go to
     * it first.
     */
    private ActivityController<? extends Activity> reader;

    public static void main(String[] args) {
        // The sandbox loads this class anew, so the arguments travel as a system property.
        System.setProperty("startapp.args", String.join("\n", args));
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // As on a phone, the leak warnings of debug builds stay off for this release build.
        CloseGuard.setEnabled(false);
        String all = System.getProperty("startapp.args", "");
        // Splitting an empty string yields one empty element, so no arguments is handled apart to
        // give an empty list.
        List<String> args = all.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(all.split("\n")));
        // Only es or pt as the first argument is a language; anything else is taken as the first
        // action.
        if (!args.isEmpty() && (args.get(0).equals("es") || args.get(0).equals("pt"))) {
            String language = args.remove(0);
            RuntimeEnvironment.setQualifiers(language);
            // Both the resource qualifiers and the JVM default locale are set before launch so
            // resources and Locale lookups agree.
            Locale.setDefault(new Locale(language));
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(activityClass(launch), launch).setup();
        printMain();
        Iterator<String> it = args.iterator();
        while (it.hasNext()) {
            String action = it.next();
            String value = action.equals("back") || !it.hasNext() ? null : it.next();
            if (!act(action, value)) {
                System.out.println(USAGE);
                return;
            }
            // Output follows the state act left: the reader's current URL, the main screen, or the
            // closed app.
            if (reader != null) {
                System.out.println("Reader: " + ((WebView) reader.get().findViewById(R.id.ebookonline)).getUrl());
            } else if (main != null) {
                printMain();
            } else {
                System.out.println("The app was closed.");
                return;
            }
        }
    }

    /** Does one user action on the live screen; false when the action is not known there. */
    private boolean act(String action, String value) throws Exception {
        if (action.equals("back")) {
            Activity top = (reader != null ? reader : main).get();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (top.isFinishing() && reader != null) {
                reader.pause().stop().destroy();
                reader = null;
                // As when the system returns to the screen underneath, main is restarted and
                // resumed once the reader is torn down.
                main.restart().resume();
            } else if (top.isFinishing()) {
                main.pause().stop().destroy();
                main = null;
            }
            return true;
        }
        if (value == null) {
            return false;
        }
        if (reader != null) {
            if (!action.equals("link")) {
                return false;
            }
            WebView web = reader.get().findViewById(R.id.ebookonline);
            // The link goes through the reader's WebViewClient as a tap on a page link would.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, value);
            pageLoaded(web);
            return true;
        }
        Activity screen = main.get();
        if (action.equals("pick")) {
            Spinner spinner = screen.findViewById(R.id.spinner);
            // The label must match a spinner entry exactly; an unknown one is rejected like an
            // unknown action.
            int position = labels(spinner).indexOf(value);
            if (position < 0) {
                return false;
            }
            spinner.setSelection(position);
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (action.equals("tap") && value.matches("\\d+")) {
            shadowOf((ListView) screen.findViewById(R.id.lv_ver_brinquedo)).performItemClick(Integer.parseInt(value));
        } else if (action.equals("highlight") && value.matches("[12]")) {
            // An empty highlight has no size on the screen, so there is nothing to tap.
            ImageView highlight = screen.findViewById(value.equals("1") ? R.id.bt_destaque : R.id.bt_destaque1);
            if (highlight.getDrawable() != null) {
                highlight.performClick();
            }
        } else {
            return false;
        }
        // Only an action that launched an activity switches screens; an empty highlight starts
        // nothing and main stays live.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // main is paused and stopped, not destroyed, so back from the reader can restart it.
            main.pause().stop();
            reader = Robolectric.buildActivity(activityClass(next), next).setup();
            // The reader's first page is recorded too, so back from a followed link returns to the
            // book.
            pageLoaded((WebView) reader.get().findViewById(R.id.ebookonline));
        }
        return true;
    }

    /** The phone's web engine keeps every page it loads in the WebView's history. */
    private static void pageLoaded(WebView web) {
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
    }

    private void printMain() {
        Activity screen = main.get();
        System.out.println("Highlights: " + highlight(screen, R.id.bt_destaque) + ", " + highlight(screen, R.id.bt_destaque1));
        System.out.println("Categories: " + String.join(" | ", labels((Spinner) screen.findViewById(R.id.spinner))));
        List<String> names = covers((ListView) screen.findViewById(R.id.lv_ver_brinquedo));
        System.out.println("Covers (" + names.size() + "): " + String.join(", ", names));
    }

    /** The image names of the list's covers, in order. */
    static List<String> covers(ListView list) {
        Adapter covers = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < covers.getCount(); i++) {
            // Each row is built fresh through getView with no recycled view, and every row is
            // expected to be an ImageView.
            names.add(imageName((ImageView) covers.getView(i, null, list)));
        }
        return names;
    }

    static List<String> labels(Spinner spinner) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            labels.add(spinner.getItemAtPosition(i).toString());
        }
        return labels;
    }

    /** The highlight's image, and the row id that a tap on it sends to the reader. */
    private static String highlight(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        if (view.getDrawable() == null) {
            return "(empty)";
        }
        view.performClick();
        // The click reveals the id the highlight would send; taking its intent here keeps act from
        // mistaking it for a launch the user asked for.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        return imageName(view) + " (opens id " + opened.getStringExtra("id") + ")";
    }

    static String imageName(ImageView view) {
        Drawable image = view.getDrawable();
        // The shadow records which resource the drawable was created from; that resource's entry
        // name is what gets printed and compared.
        return image == null ? "(empty)" : view.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // asSubclass makes a component that is not an Activity fail here with a
        // ClassCastException.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
