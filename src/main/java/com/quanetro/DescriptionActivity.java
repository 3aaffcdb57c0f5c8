/*
 * Shows the HTML description of one pill. The "pill" extra names a raw resource, whose bytes are
 * read in full, decoded as UTF-8 and loaded into a WebView as a text/html string.
 */
package com.quanetro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DescriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desciption);

        // This is the list item string that MainActivity puts in, used directly as the raw
        // resource name.
        String pill = getIntent().getStringExtra("pill");
        int page = getResources().getIdentifier(pill, "raw", getPackageName());
        WebView webview = (WebView) findViewById(R.id.webview);
        // With no base URL, relative links in the page have nothing to resolve against.
        webview.loadDataWithBaseURL(null, readPage(page), "text/html", "UTF-8", null);
    }

    private String readPage(int page) {
        InputStream in = getResources().openRawResource(page);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after every byte is collected keeps a multi-byte UTF-8 character from
            // being split between two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // A failure while closing is ignored, so it cannot replace the returned text or an
                // exception already on its way out.
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
