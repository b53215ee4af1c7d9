package com.qa.pronti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import com.qa.pronti.models.Invite2.EmailValidation;
import com.qa.pronti.models.user.Email;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the app under Robolectric as a user would: against the backend stand-in, from the activity it starts,
 * following the activities that it starts in turn.
 */
public final class AppRun {
    /**
     * Started once and shared by every test in the JVM.
     */
    private static Backend backend;
    private static int users;

    private AppRun() {
    }

    /** The backend stand-in of this run; the app's Globals.API_URL points at it. */
    public static Backend backend() {
        // Runs on every call, not only the first, because each test gets new files.
        forgetFileProviderRoots();
        if (backend == null) {
            // Retrofit and OkHttp behave as on a device (replies handed to the main thread) only on "Dalvik".
            System.setProperty("java.vm.name", "Dalvik");
            // Port 0 lets the system pick a free port, so the URL is only known after start.
            backend = Backend.start(0);
            System.setProperty("pronti.api", backend.url());
        }
        return backend;
    }

    /** FileProvider keeps the storage roots of the first test that used it, but each test has its own files directory. */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new user by e-mail through the app's own API and returns its token. */
    public static String signedInUser(String name) {
        JsonPlaceHolderAPI api = new Retrofit.Builder().baseUrl(backend().url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(JsonPlaceHolderAPI.class);
        String email = name.toLowerCase() + (++users) + "@example.com";
        try {
            // The reply is ignored. Registering first is what makes lastCode have a code for this
            // address.
            api.registerUserEmail(new Email(email)).execute();
            // An error reply leaves body() null, which throws NullPointerException here.
            return api.confirmRegistrationEmail(new EmailValidation(email, backend.lastCode(email))).execute().body().getToken();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main thread's messages and lets the network answer, until nothing happens for a while. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Stops after 10 idle rounds in a row (about 500 ms of quiet) or 400 rounds. A single busy
        // round resets the count.
        for (int quiet = 0, i = 0; quiet < 10 && i < 400; i++) {
            if (main.isIdle()) {
                quiet++;
                // Sleeps only when idle, giving network threads time to post replies.
                sleep(50);
            } else {
                quiet = 0;
            }
            // Runs every round, so replies posted during the sleep are handled.
            main.idle();
        }
    }

    /** Starts an activity as the system would, and lets it settle. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Follows the app's own activities that were started, up to the last one; an outside app's intent is left queued. */
    public static Activity follow(Activity current) {
        Intent next;
        // Stops at the first intent for another package and leaves it queued for the test.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // Removes the peeked intent before starting it; otherwise the loop would repeat
            // forever.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            current = start(next);
        }
        return current;
    }

    /** Clicks a view of the activity and follows what it starts. */
    public static Activity click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when no listener is set.
        if (!view.performClick())
            throw new IllegalStateException("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        settle();
        return follow(activity);
    }

    /** The texts that the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden subtrees entirely.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The fragments that the activity shows, the innermost last. */
    public static List<String> fragments(Activity activity) {
        List<String> names = new ArrayList<>();
        if (activity instanceof FragmentActivity)
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
                collect(fragment, names);
        return names;
    }

    private static void collect(Fragment fragment, List<String> names) {
        // An invisible fragment hides its children too. A parent is listed before its children.
        if (!fragment.isVisible())
            return;
        names.add(fragment.getClass().getName());
        for (Fragment child : fragment.getChildFragmentManager().getFragments())
            collect(child, names);
    }

    /** Draws the screen into a PNG (the test must run in GraphicsMode NATIVE). */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; settle keeps looping regardless.
            Thread.currentThread().interrupt();
        }
    }
}
