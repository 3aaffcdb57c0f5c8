/*
 * Lists every pill name from the pills XML resource in a searchable ListView, and opens
 * DescriptionActivity for a tapped row. readPills builds the name list once in onCreate. The
 * adapter shows each name with the drawable of the same name. The search box feeds the adapter's
 * filter, and the click listener reads the name back from the adapter, so a tap in a filtered list
 * still sends the name shown in that row.
 */
package com.quanetro;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

public class MainActivity extends Activity {

    /**
     * Kept as a field so the click listener and the text watcher reach the same adapter and its
     * filtered contents.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new ArrayAdapter<String>(this, R.layout.my_list_item, R.id.text1, readPills()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ImageView img = (ImageView) row.findViewById(R.id.img);
                // The pill name is looked up as a drawable resource name, and getIdentifier gives
                // 0 when no drawable has that name.
                int id = getResources().getIdentifier(getItem(position), "drawable", getPackageName());
                if (id != 0) {
                    img.setImageResource(id);
                } else {
                    // Clearing the image matters because convertView may be a recycled row that
                    // still shows another pill's picture.
                    img.setImageDrawable(null);
                }
                return row;
            }
        };
        ListView lister = (ListView) findViewById(R.id.lister);
        lister.setAdapter(adapter);
        lister.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DescriptionActivity.class);
                // getItem reads the filtered items. For example, position 2 after searching "ze"
                // is the third match, not the third pill overall.
                intent.putExtra("pill", adapter.getItem(position));
                startActivity(intent);
            }
        });

        EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs off the main thread, and the list changes once the result is
                // posted back, not within this call.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private ArrayList<String> readPills() {
        ArrayList<String> pills = new ArrayList<String>();
        XmlResourceParser parser = getResources().getXml(R.xml.pills);
        try {
            int event;
            // Walks every parse event until the document ends; only start tags named pill add a
            // name, so the list keeps document order.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("pill")) {
                    // nextText returns the element's text and moves to its end tag, so each pill
                    // element is expected to hold text only.
                    pills.add(parser.nextText());
                }
            }
        } catch (XmlPullParserException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The parser is closed whether parsing finished or threw.
            parser.close();
        }
        return pills;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
