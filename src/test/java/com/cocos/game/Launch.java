/*
 * Reads a list of steps from the "steps" system property and replays them against a started
 * AppActivity. It prints each step, every String a query returns and every JS line the step
 * causes. Steps are separated by ";" and their fields by "|". After each step the main looper runs
 * what is due and the new bridge lines are printed, so the output stays in step order.
 */
package com.cocos.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): runs AppActivity under Robolectric and plays the engine's and the
 * player's part, step by step as the system property "steps" lists them, and prints each step,
 * each String returned and each JS line that reaches the engine. Surefire's default includes skip
 * this class, so `mvn test` does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {
    @Test
    public void run() throws Exception {
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            // Padding with "|||" and a split limit of -1 keeps trailing empty fields, so a[1] to
            // a[3] always exist. "permit" gives permit and three empties, and
            // "ads|initSDK|app1|onInit" gives ads, initSDK, app1, onInit and then empties.
            String[] a = (step.trim() + "|||").split("\\|", -1);
            switch (a[0]) {
                case "ads":
                    AppActivity.adsMethod(a[1], a[2], a[3]);
                    break;
                case "system":
                    System.out.println("< " + AppActivity.systemMethod(a[1]));
                    break;
                case "umeng":
                    System.out.println("< " + AppActivity.umengMethod(a[1], a[2]));
                    break;
                case "tap":
                    view(activity, a[1]).performClick();
                    break;
                case "permit":
                    permit();
                    break;
                case "wait":
                    // images load on the image loader's own threads, in real time
                    Thread.sleep(Math.min(Long.parseLong(a[1]), 500));
                    // Real sleep is capped at 500 ms, while simulated time moves the full amount;
                    // a non-number throws NumberFormatException.
                    idle(Long.parseLong(a[1]));
                    break;
                case "shot":
                    screenshot(activity, a[1]);
                    break;
                default:
                    // A misspelt step stops the whole run.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            idle(0);
            for (String line : js()) {
                System.out.println("js: " + line);
            }
        }
    }

    // a view by its id name, the app's or Android's, in a showing dialog first, then in the activity
    private static View view(AppActivity activity, String name) {
        // getIdentifier returns 0 for an unknown name, so the app's ids take precedence over
        // Android's.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog's view wins over one with the same id in the activity.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view shows the id " + name);
        }
        return view;
    }

    // the activity's window, with a showing dialog drawn over its middle
    private static void screenshot(AppActivity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog: with a 1080 wide window and an 800 wide dialog, the shift is
            // 140.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("< " + file);
    }
}
