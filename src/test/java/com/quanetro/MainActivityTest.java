/*
 * Drives MainActivity under Robolectric. Each test starts it from the package's launch Intent,
 * then inspects rows built through the adapter, the search filter, the Intent a tap starts, and
 * the options menu. The row helpers call getView directly, so they test the adapter's own binding
 * rather than what the ListView has laid out.
 */
package com.quanetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView lister;

    @Before
    public void startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quanetro");
        // Confirms that the manifest makes MainActivity the launcher entry before starting it with
        // that Intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        lister = (ListView) activity.findViewById(R.id.lister);
    }

    private View row(int position) {
        // Passing null for convertView makes each call inflate a fresh row, so no earlier picture
        // can linger.
        return lister.getAdapter().getView(position, null, lister);
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.text1)).getText().toString();
    }

    private ImageView picture(int position) {
        return (ImageView) row(position).findViewById(R.id.img);
    }

    /** Types into the search box, then waits for the filter's thread and runs its result. */
    private ListAdapter search(String text, int expectedCount) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.inputSearch)).setText(text);
        ListAdapter adapter = lister.getAdapter();
        // Filter results come back from a background thread, so the loop sleeps and drains the
        // main looper up to 500 times, about five seconds, until the count matches. A timeout then
        // shows up as a count mismatch in the assert below.
        for (int i = 0; i < 500 && adapter.getCount() != expectedCount; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedCount, adapter.getCount());
        return adapter;
    }

    @Test
    public void listShowsEveryPillWithNameAndPicture() {
        // The expected 471 names, first "abana" and last "zyvox", follow the pills resource in XML
        // order.
        assertEquals(471, lister.getAdapter().getCount());
        assertEquals("abana", name(0));
        assertEquals("zyvox", name(470));
        // abana has a drawable of the same name, so its row shows a picture.
        assertNotNull(picture(0).getDrawable());
    }

    @Test
    public void pillWithoutDrawableShowsNoPictureEvenInARecycledRow() {
        int zerit = 0;
        while (!name(zerit).equals("zerit")) {
            zerit++;
        }
        // The next row has a picture, so reusing it for zerit checks that getView clears the image
        // rather than keeping the neighbour's.
        View recycled = row(zerit + 1);
        assertNotNull(((ImageView) recycled.findViewById(R.id.img)).getDrawable());
        View row = lister.getAdapter().getView(zerit, recycled, lister);
        assertNull(((ImageView) row.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void searchNarrowsTheListAndClearingShowsAll() throws InterruptedException {
        ListAdapter adapter = search("zy", 5);
        for (int i = 0; i < 5; i++) {
            // ArrayAdapter's filter keeps names that start with the typed text, or that contain a
            // word starting with it. Here all five matches start with "zy".
            assertEquals(true, ((String) adapter.getItem(i)).startsWith("zy"));
        }
        search("nosuchpill", 0);
        // An empty query brings back all 471 names.
        search("", 471);
    }

    @Test
    public void tapOnAFilteredRowStartsTheDescriptionOfThatPill() throws InterruptedException {
        search("ze", 5);
        // Position 2 in the "ze" results is zerit, which shows that the extra comes from the
        // filtered items rather than the full list.
        lister.performItemClick(row(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("zerit", started.getStringExtra("pill"));
    }

    @Test
    public void optionsMenuHoldsSettings() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Checks that the menu resource inflated by onCreateOptionsMenu holds an item with the
        // settings id and the title Settings.
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
