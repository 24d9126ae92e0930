/*
 * Launches the app with no shortcut action, then prints the home title, the fragment in the main
 * container, the ad container's view structure and every visible non-empty text, walking the
 * window's view tree depth first. Finally it renders the decor view into a bitmap and writes it as
 * a PNG.
 */
package com.selmevel.relaxingnaturesounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevel.relaxingnaturesounds.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, prints what the home screen shows and saves it as
 * target/home.png. An example run by the README's start command, left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A null action opens the home section, the same start the launcher gives; get() returns
        // the created activity.
        MainActivity activity = AppHost.launch(null).get();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.textView_home_title)).getText());
        System.out.println("Section shown: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_fragments).getClass().getSimpleName());
        ViewGroup ads = activity.findViewById(R.id.linearLayout_home_adContainer);
        // An empty container prints "empty"; otherwise the whole subtree under it is flattened by
        // describe.
        System.out.println("Ad container: " + (ads.getChildCount() == 0 ? "empty" : describe(ads)));
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so this needs a measured window. NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }

    /**
     * Joins class names depth first with " > ". Siblings and nesting print alike: a group A
     * holding B and C gives "A > B > C", the same as A holding B holding C.
     */
    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(" > ").append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden group's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
