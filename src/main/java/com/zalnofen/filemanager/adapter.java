package com.zalnofen.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class adapter extends BaseAdapter {

    private Context context;
    private List<String> fileInFolder;
    private List<String> absolutePaths;

    public adapter(Context context, List<String> fileInFolder, List<String> absolutePaths) {

        // 1. Context of the application (Class from where this adapter is called)
        // 2. The list of files you are going to show in a ListView

        this.context = context;
        this.fileInFolder = fileInFolder;
        this.absolutePaths = absolutePaths;
    }


    @Override
    public int getCount() {
        return fileInFolder.size(); // Return the number of files in the array added by this adapter
        }

    @Override
    public Object getItem(int position) {
        return fileInFolder.get(position); // Return what is in the position of the array (the file in that position)
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each entry is read as a path, and getName keeps only the last segment, so
        // "/sdcard/a/b.jpg" shows as "b.jpg".
        File file = new File(fileInFolder.get(position));
        String fileName = file.getName();

        View eachRow = View.inflate(context, R.layout.files_row, null); // Inflate the XML layout of the file row in the ListView
        TextView  tv = eachRow.findViewById(R.id.textView); // Get a reference of the text view (where you write the file name) so the adapter can change it
        // Directories get no image here and keep whatever the layout gives this view. The else
        // binds to the inner if, so only non-image files get the file icon. The extension check is
        // case-sensitive, so ".JPG" gets the plain file icon.
        ImageView iv = eachRow.findViewById(R.id.imageView);

        // If the file is a regular file
        if (file.isFile())
            if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg"))
                Picasso.get().load(file).into(iv);
            else
                iv.setImageResource(R.drawable.file);

         tv.setText(fileName); // Set the text to represent the list view each row (the file name)

       return eachRow; // Return the row view of the ListView for that file
    }
}
