/*
 * Tests the two-step photo picker. The first step is a folder list built from the folders stored
 * in the database. The second is a grid of one folder's images read through FakeMediaStore.
 * twoFolders writes three images in two folders and installs them in the fake store, so folder
 * names, covers and grid paths all come from those files. Chosen photos go to the database and are
 * read back from there.
 */
package com.velmeria.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.velmeria.AppTest;
import com.velmeria.FakeMediaStore;
import com.velmeria.MainActivity;
import com.velmeria.R;
import com.velmeria.model.PhotoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class SelectPhotosTest extends AppTest {

    /**
     * Files made by twoFolders: sea and hill share Holiday, and kid is alone in Family.
     */
    private File sea, hill, kid;

    private void twoFolders() throws Exception {
        sea = image("Holiday", "sea.jpg", 40, 30);
        hill = image("Holiday", "hill.jpg", 40, 30);
        kid = image("Family", "kid.jpg", 30, 40);
        FakeMediaStore.install(sea, hill, kid);
    }

    @Test
    public void foldersShowWithShowAllAndOpenTheirGrid() throws Exception {
        twoFolders();
        db().insertDirectory("Holiday", "0");
        db().insertDirectory("Family", "0");
        // Empty is stored but has no images in the fake store. The list holds only three entries
        // (show-all first, then Holiday and Family), so a folder without images is left out.
        db().insertDirectory("Empty", "0");
        SelectPhotos folders = Robolectric.buildActivity(SelectPhotos.class).setup().get();

        assertEquals(folders.getString(R.string.show_all), folders.directoryNames.get(0));
        assertEquals(3, folders.directoryNames.size());
        assertTrue(folders.directoryNames.contains("Holiday") && folders.directoryNames.contains("Family"));
        // The cover at index 0, the show-all row, is kid's file.
        assertEquals(kid.getAbsolutePath(), folders.coverPaths.get(0));

        ListView list = (ListView) folders.findViewById(R.id.galleryList);
        int row = folders.directoryNames.indexOf("Family");
        // The row is found by name because the order of the two folders after show-all is not
        // fixed here. Clicking it opens the grid with the folder name in the dir extra.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent grid = shadowOf(folders).getNextStartedActivity();
        assertEquals(SelectPhotos2.class.getName(), grid.getComponent().getClassName());
        assertEquals("Family", grid.getStringExtra("dir"));
    }

    @Test
    public void nextNeedsAChosenPhoto() throws Exception {
        SelectPhotos folders = Robolectric.buildActivity(SelectPhotos.class).setup().get();
        // With nothing chosen, next only shows a toast and stays. One stored photo is enough to
        // move on.
        folders.nextButton.performClick();
        assertEquals(folders.getString(R.string.select_photos_01), ShadowToast.getTextOfLatestToast());
        assertFalse(folders.isFinishing());

        PhotoItem photo = new PhotoItem();
        photo.setImageUri("file:///a.jpg");
        photo.setQuantity("1");
        db().insertPhoto(photo);
        folders.nextButton.performClick();
        assertEquals(ManagePhotos.class.getName(), shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshRescansTheStorage() throws Exception {
        twoFolders();
        SelectPhotos folders = Robolectric.buildActivity(SelectPhotos.class).setup().get();
        // With no folders stored, only show-all appears even though the fake store holds images.
        // The list comes from the database until refresh scans the storage and stores the two
        // folders.
        assertEquals(1, folders.directoryNames.size());
        folders.refreshButton.performClick();
        idleUntil(() -> folders.directoryNames.size() == 3);
        assertTrue(db().getDirectories().keySet().contains("Holiday"));
        assertEquals(2, db().getDirectoryCount());
    }

    @Test
    public void backClearsChosenPhotosAndReturnsToTheMenu() throws Exception {
        PhotoItem photo = new PhotoItem();
        photo.setImageUri("file:///a.jpg");
        photo.setQuantity("1");
        db().insertPhoto(photo);
        // After back, this file in velmeria_cache must be gone along with the chosen photos.
        File cached = new File(image("velmeria_cache", "123", 4, 4).getPath());
        SelectPhotos folders = Robolectric.buildActivity(SelectPhotos.class).setup().get();
        folders.backButton.performClick();
        assertEquals(0, db().getAllPhotos().size());
        assertFalse(cached.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
    }

    private SelectPhotos2 grid(String dir) {
        Intent intent = new Intent().putExtra("dir", dir);
        return Robolectric.buildActivity(SelectPhotos2.class, intent).setup().get();
    }

    @Test
    public void selectStoresTheCheckedPhotos() throws Exception {
        twoFolders();
        // shore.png is counted in Holiday, so the Holiday grid holds three paths.
        File shore = image("Holiday", "shore.png", 40, 30);
        FakeMediaStore.install(sea, hill, kid, shore);
        SelectPhotos2 photos = grid("Holiday");
        assertEquals(3, photos.paths.size());
        GridView gridView = (GridView) photos.findViewById(R.id.gridview);
        // Boxes 0 and 2 are checked through views the adapter builds, which marks those two photos
        // as chosen.
        for (int i : new int[] { 0, 2 }) {
            ((CheckBox) gridView.getAdapter().getView(i, null, gridView).findViewById(R.id.checkBox1)).setChecked(true);
        }
        photos.selectButton.performClick();

        ArrayList stored = db().getAllPhotos();
        assertEquals(2, stored.size());
        PhotoItem first = (PhotoItem) stored.get(0);
        // Each stored row gets the file URI of its path, quantity "1" and the file name. Select
        // then returns to the folder list.
        assertEquals("file://" + photos.paths.get(0), first.getImageUri());
        assertEquals("1", first.getQuantity());
        assertEquals(new File((String) photos.paths.get(0)).getName(), first.getFileName());
        assertEquals(SelectPhotos.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectWithNothingCheckedStoresNothing() throws Exception {
        twoFolders();
        // The show-all name opens a grid over all three images. Select with nothing checked shows
        // a toast and stores nothing.
        SelectPhotos2 photos = grid(app.getString(R.string.show_all));
        assertEquals(3, photos.paths.size());
        photos.selectButton.performClick();
        assertEquals(photos.getString(R.string.select_photos_01), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getAllPhotos().size());
    }
}
