package com.syveza.printApp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric from its launcher activity, as the manifest declares it, and
 * drives it as a user would. Not a test: run it with
 *   mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.action=..]
 *       [-Dstart.file=PATH -Dstart.type=MIME] [-Dstart.extras=key=value,..] [-Dstart.steps="..;.."]
 *       [-Dstart.shots=DIR]
 * Steps, separated by ';': "tap:TEXT" or "tap:#id_name" (a view, list row or dialog button by
 * its text or id), "type:#id_name=TEXT" (into a field), "back", "wait:MS". After the start and
 * each step it prints the texts on the screen and saves a picture of it (start.shots, default
 * target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String action = System.getProperty("start.action");
        if (action != null && !action.isEmpty()) {
            intent = new Intent(action);
            intent.setComponent(new ComponentName(app.getPackageName(), "com.syveza.printApp.SplashScreen"));
        }
        String file = System.getProperty("start.file");
        if (file != null && !file.isEmpty()) {
            Uri uri = Uri.fromFile(new File(file).getAbsoluteFile());
            String type = System.getProperty("start.type");
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType(type);
            } else {
                intent.setDataAndType(uri, type);
            }
        }
        String extras = System.getProperty("start.extras");
        if (extras != null && !extras.isEmpty()) {
            for (String kv : extras.split(",")) {
                int eq = kv.indexOf('=');
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        launch(intent);
        report("start");
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            step(step);
            report(step);
        }
    }

    /** Starts the activity an intent names, then whatever it starts in turn. */
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /** Runs the main looper and follows the activities and services that were started. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            while (service != null) {
                if (service.getComponent() != null) {
                    Class<? extends android.app.Service> type = Class.forName(
                            service.getComponent().getClassName()).asSubclass(android.app.Service.class);
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                }
                service = shadowOf(app).getNextStartedService();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                for (ActivityController<? extends Activity> c : stack) {
                    Intent fromActivity = shadowOf(c.get()).getNextStartedActivity();
                    if (fromActivity != null) {
                        next = fromActivity;
                        break;
                    }
                }
            }
            if (next == null) {
                dropFinished();
                return;
            }
            if (next.getComponent() == null) {
                System.out.println("[start] an intent for another app: " + next);
                continue;
            }
            launch(next);
            return;
        }
    }

    private void dropFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.get(i).pause().stop().destroy();
                stack.remove(i);
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = top();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private void step(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            long ms = Long.parseLong(step.substring(5));
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } else if (step.startsWith("tap:")) {
            View view = find(screen(), step.substring(4));
            if (view == null) {
                System.out.println("[start] nothing to tap: " + step.substring(4));
            } else {
                tap(view);
            }
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            int eq = rest.indexOf('=');
            View view = find(screen(), rest.substring(0, eq));
            if (view instanceof EditText) {
                ((EditText) view).setText(rest.substring(eq + 1));
            } else {
                System.out.println("[start] no field: " + rest.substring(0, eq));
            }
        } else if (step.equals("enter")) {
            View focus = top() == null ? null : top().getCurrentFocus();
            if (focus != null) {
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
        } else {
            System.out.println("[start] unknown step: " + step);
        }
        settle();
    }

    private static void tap(View view) {
        View v = view;
        while (v != null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        view.performClick();
    }

    private View find(View root, String key) {
        if (root == null) {
            return null;
        }
        if (key.startsWith("#")) {
            int id = root.getResources().getIdentifier(key.substring(1), "id", root.getContext().getPackageName());
            return id == 0 ? null : root.findViewById(id);
        }
        if (root instanceof TextView && root.isShown()
                && key.equalsIgnoreCase(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + " -> " + (activity == null ? "(no activity)" : activity.getClass().getName()));
        View root = screen();
        if (root == null) {
            return;
        }
        texts(root, "  ");
        File dir = new File(System.getProperty("start.shots", "target/shots"));
        dir.mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  [picture] " + out.getPath());
    }

    private static void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[field] " : "") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
