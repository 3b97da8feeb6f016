/*
 * Starts the launcher activity under Robolectric with native graphics, prints the tab titles and
 * the texts of the menu's visible buttons, and draws the decor view into a PNG. Printing walks the
 * view tree recursively and skips any view that is not VISIBLE, along with its children.
 */
package com.meldalix.blocksallinonelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as Android starts its launcher activity, prints the tabs and the buttons shown on
 * screen and saves a picture of it to target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        // One second of simulated time lets posted layout and start-up tasks run before views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabHost tabHost = (TabHost) activity.findViewById(R.id.blocksGameTabHost);
        System.out.println("Tabs (current: " + tabHost.getCurrentTabTag() + "):");
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            printTexts(tabHost.getTabWidget().getChildTabViewAt(i), "  tab: ");
        }
        System.out.println("Buttons of the menu:");
        printTexts(activity.findViewById(R.id.menuGameButtonsContainer), "  button: ");

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws;
        // try-with-resources closes the file whether compress returns or throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view, String prefix) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so each one prints its label here and its children are not
        // visited.
        if (view instanceof TextView) {
            System.out.println(prefix + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
