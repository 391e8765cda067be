/*
 * Runs the launched home screen once as a demonstration rather than a check: it prints the action
 * bar title, each popular title and the news titles of the rows laid out. It then draws the
 * window's decor view into a bitmap and writes it out as a PNG file. The NATIVE graphics mode is
 * what makes that drawing produce real pixels, and the qualifiers give the window a fixed phone
 * width, height and density.
 */
package org.lorronix;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorronix.activity.DsGuideActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches DsGuideActivity against the stand-in server, prints what the
 * home screen shows and saves it as target/home.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        DsGuideActivity activity = launchApp().get();
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        System.out.println("Popular news:");
        LinearLayout popular = activity.findViewById(R.id.main_popular_news);
        for (int i = 0; i < popular.getChildCount(); i++) {
            System.out.println("  " + ((TextView) popular.getChildAt(i)).getText());
        }
        System.out.println("News:");
        RecyclerView list = activity.findViewById(R.id.main_recycler);
        // Only rows the RecyclerView has laid out are its children, so this prints the titles on
        // screen rather than the whole list; rows without a news_title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.news_title);
            if (title != null) System.out.println("  " + title.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream fails if the target folder does not exist; PNG is lossless, so the
        // quality value of 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
