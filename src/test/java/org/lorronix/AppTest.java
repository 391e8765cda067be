package org.lorronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.lorronix.activity.DsGuideActivity;
import org.lorronix.manager.DataBaseManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Shared steps of the app's tests: the stand-in server, started once on a free port, with both
 * settings pointed at it; launching the app; waiting for what its background tasks show.
 */
public abstract class AppTest {

    private static HttpServer server;

    @Before
    public void pointSettingsAtStandIn() throws IOException {
        synchronized (AppTest.class) {
            if (server == null) {
                server = StandInServer.start(0);
            }
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ds.server", base);
        System.setProperty("ds.search", base + "/customsearch/v1");
    }

    /** Runs main-looper work until the condition holds, as a user waits for a screen to fill. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets running background tasks finish and their results reach the screen. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The user pulls the list down: the layout calls its refresh listener. */
    protected static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Launches the app as its users do and waits until the home page lists the news. */
    protected static ActivityController<DsGuideActivity> launchApp() throws Exception {
        ActivityController<DsGuideActivity> app = Robolectric.buildActivity(DsGuideActivity.class).setup();
        final RecyclerView list = app.get().findViewById(R.id.main_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return app;
    }

    /** Starts the activity of an intent that the app sent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // The first frame lays the screen out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return screen;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays out a list, then taps the view with the given id in its row at position. */
    protected static void tapInRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a share button handed to the chooser. */
    protected static String shared(Activity activity) {
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Browsing history rows: "id type tags" each, newest day first. */
    protected static String history() {
        Cursor cursor = DataBaseManager.getAllBrowsingHistory();
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getLong(cursor.getColumnIndex("articleID"))).append(' ')
                    .append(cursor.getString(cursor.getColumnIndex("browsingType"))).append(' ')
                    .append(cursor.getString(cursor.getColumnIndex("browsingTags"))).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    protected static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
