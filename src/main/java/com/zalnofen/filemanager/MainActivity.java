/*
 * Lists the entries of the external storage root in a ListView, handing the adapter two parallel
 * lists, display paths and absolute paths, in the order listFiles returns them.
 */
package com.zalnofen.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> fileInFolder = new ArrayList<>();
        List<String> absolutePaths = new ArrayList<>();

        File[] files = Environment.getExternalStorageDirectory().listFiles(); // null when the folder can't be read
        // An unreadable or missing folder leaves both lists empty, so the screen shows an empty
        // list instead of failing.
        if (files != null)
            for (File file : files) {
                fileInFolder.add(file.getPath()); // The adapter shows the last segment of this path
                absolutePaths.add(file.getAbsolutePath());
            }

        ListView listView = new ListView(this);
        listView.setAdapter(new adapter(this, fileInFolder, absolutePaths));
        setContentView(listView);
    }
}
