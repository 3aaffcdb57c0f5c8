/*
 * Checks the path from a tap in the main list to the page loaded. It finds the pill's row, clicks
 * it, captures the Intent that MainActivity started, and builds DescriptionActivity from that
 * Intent, so the extra arrives exactly as the app writes it.
 */
package com.quanetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    /** Taps the pill's row on the main screen and opens the description it asks for. */
    private String pageShownFor(String pill) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lister = (ListView) main.findViewById(R.id.lister);
        int position = 0;
        // Scans from the top of the unfiltered list until the name matches, which gives the row's
        // position.
        while (!lister.getAdapter().getItem(position).equals(pill)) {
            position++;
        }
        // A null view is enough because the listener uses only the position.
        lister.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();

        // Starting from the captured Intent, rather than a hand-made one, tests the extra name
        // that MainActivity actually puts in.
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        WebView webview = (WebView) description.findViewById(R.id.webview);
        assertEquals("text/html", shadowOf(webview).getLastLoadDataWithBaseURL().mimeType);
        return shadowOf(webview).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsThePillsOwnPage() {
        // Covers both ends of the alphabet; each raw page is expected to hold only a heading with
        // the pill's name.
        assertEquals("<h1>abana</h1>\n", pageShownFor("abana"));
        assertEquals("<h1>zerit</h1>\n", pageShownFor("zerit"));
    }
}
