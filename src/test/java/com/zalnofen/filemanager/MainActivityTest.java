/*
 * Runs MainActivity under Robolectric against a real storage folder and checks the rows it
 * renders: their order, item values, names, and which icon each kind of entry gets. Each test has
 * its providers registered and the storage folder created first, then fills the folder and calls
 * startApp, which builds the activity and drains the main looper before the list is read.
 */
package com.zalnofen.filemanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Storage root the tests fill before starting the app, since MainActivity reads it only once,
     * in onCreate.
     */
    private File storage;

    // Android creates the package's providers before the app starts; Robolectric leaves that to the host.
    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void createProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
        storage = Environment.getExternalStorageDirectory();
        // mkdirs makes sure the folder exists, so listFiles returns an array; the missing-folder
        // test deletes it later.
        storage.mkdirs();
    }

    private ListView startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running pending main-thread work lays out the list, so rows exist as children before the
        // helpers look them up by name.
        shadowOf(getMainLooper()).idle();
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textView)).getText().toString().equals(name))
                return row;
        }
        throw new AssertionError("no row " + name);
    }

    private ImageView image(ListView list, String name) {
        return row(list, name).findViewById(R.id.imageView);
    }

    @Test
    public void listsTheStorageFolderInItsOwnOrder() throws Exception {
        new File(storage, "notes.txt").createNewFile();
        new File(storage, "album.jpg").mkdir();
        // The expected order is read back from listFiles after the files are created, because that
        // order is not guaranteed to be sorted.
        File[] entries = storage.listFiles();

        ListView list = startApp();

        assertEquals(entries.length, list.getAdapter().getCount());
        assertEquals(entries.length, list.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i].getPath(), list.getAdapter().getItem(i));
            assertEquals(i, list.getAdapter().getItemId(i));
            assertEquals(entries[i].getName(), ((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
    }

    @Test
    public void emptyOrMissingFolderShowsAnEmptyList() {
        assertEquals(0, startApp().getAdapter().getCount());

        // The folder is still empty here, so delete removes it and listFiles returns null, which
        // exercises the null branch in onCreate.
        storage.delete();
        assertEquals(0, startApp().getAdapter().getCount());
    }

    @Test
    public void pictureGetsItsOwnThumbnail() throws Exception {
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(storage, "photo.png"));

        ImageView iv = image(startApp(), "photo.png");
        // The thumbnail arrives later, so this polls up to 100 times, sleeping in real time and
        // advancing the looper 100 ms each round.
        for (int i = 0; i < 100 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(iv.getDrawable() instanceof BitmapDrawable);
        // The 7 by 5 size shows the bitmap came from the file itself and not from a fixed icon.
        assertEquals(7, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        assertEquals(5, ((BitmapDrawable) iv.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void otherFilesGetTheFileIconAndDirectoriesNone() throws Exception {
        new File(storage, "notes.txt").createNewFile();
        // An empty file with an upper-case image extension still gets the file icon, and a
        // directory named like an image gets no icon.
        new File(storage, "X.JPG").createNewFile();
        new File(storage, "album.jpg").mkdir();
        new File(storage, "docs").mkdir();

        ListView list = startApp();

        assertEquals(R.drawable.file, shadowOf(image(list, "notes.txt").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.file, shadowOf(image(list, "X.JPG").getDrawable()).getCreatedFromResId());
        assertNull(image(list, "album.jpg").getDrawable());
        assertNull(image(list, "docs").getDrawable());
    }
}
