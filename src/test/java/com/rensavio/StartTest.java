/*
 * Runs the app from a cold launch through splash, guide and login to the home screen, and after
 * each stage prints the visible texts and renders the whole window. launch replaces the base
 * class's start so it can wait for the splash's launch data and then the guide before handing back
 * the activity. show walks the decor view with texts and rewrites one PNG, so only the last screen
 * drawn stays on disk.
 */
package com.rensavio;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.AppTest;
import com.rensavio.guides.GuideFragment;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/** The start command: prints each first screen's texts and draws it to target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashGuideLoginThenHome() {
        // The same phone and password are used to log in below.
        user("13800000001", "abc123");
        toLogin();
        assertTrue(top() instanceof LoginIndexFragment);
        show();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        show();
    }

    @Override
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        step(100);
        show();
        // Waits until the launch preferences hold a times entry before moving on past the splash.
        until("splash data", () -> activity.getSharedPreferences("launch", 0).contains("times"));
        step(3400);
        waitFor(GuideFragment.class);
        show();
        return activity;
    }

    private void show() {
        View decor = activity.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        texts(decor, sb);
        System.out.print(sb);
        // The bitmap is sized to the decor view, so the window must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden view's whole subtree is skipped. Visible texts come out depth-first, and empty
        // ones are left out.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
