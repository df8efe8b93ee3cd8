package cn.garmevio.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Run by {@link Start}, not by surefire: starts the stub server, points the app at it, launches
 * ui/StartActivity from a launcher intent as the system does, then follows each screen the app
 * starts, printing the texts it shows and writing a PNG of it to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    private static final int MAX_SCREENS = 6;

    @Test
    public void tour() throws Exception {
        System.out.println("stub server: " + TestServer.start());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), "cn.garmevio.photo.ui.StartActivity");
        File dir = new File("target/start");
        dir.mkdirs();
        for (int n = 1; n <= MAX_SCREENS && intent != null; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // the splash waits 2 s before its work, the next screen opens after up to 1.5 s more
            for (int i = 0; i < 8 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                agree();
            }
            View decor = activity.getWindow().getDecorView();
            File png = new File(dir, n + "-" + cls.getSimpleName() + ".png");
            writePng(decor, png);
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            System.out.println("screen " + n + ": " + cls.getName() + " (" + png.getPath() + ")");
            for (String t : texts) {
                System.out.println("    " + t);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            View hangOut = activity.findViewById(R.id.tv_hang_out);
            if (intent == null && hangOut != null && hangOut.isShown()) {
                // the login screen: look around as a visitor, as its button offers
                System.out.println("click: " + ((TextView) hangOut).getText());
                hangOut.performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** A dialog asking for agreement (the privacy terms) is printed and agreed to, as a user would. */
    private static void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View view, File file) throws Exception {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
