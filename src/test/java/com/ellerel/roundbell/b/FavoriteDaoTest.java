/*
 * Robolectric tests for FavoriteDao, reached through CommonAppMgr.getDb and its static database
 * field. One test shows that saving an item whose rowId is already set rewrites that row instead
 * of adding one, and that delete returns how many rows it removed. The other builds a version 1
 * table without pre_time, then opens a new FavoriteDao on it to check that the open adds the
 * column with a default of 30 and raises the version to 2.
 */
package com.ellerel.roundbell.b;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellerel.roundbell.CommonAppMgr;
import com.ellerel.roundbell.c.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDaoTest {
    private final CommonAppMgr app = (CommonAppMgr) RuntimeEnvironment.getApplication();

    @Test
    public void saveReplacesTheRowOfItsRowIdAndDeleteRemovesIt() {
        FavoriteDao dao = app.getDb();
        FavoriteItem item = new FavoriteItem();
        item.title = "Sparring";
        // The first save returns the new row id. Storing it in the item makes the second save
        // target that same row.
        item.rowId = (int) dao.save(item);
        item.title = "Bag work";
        long rowId = dao.save(item);
        Cursor cursor = dao.queryAll();
        assertEquals(1, cursor.getCount());
        assertEquals(rowId + " Bag work", cursor.getLong(0) + " " + cursor.getString(1));
        // Delete returns the number of rows removed: 1 the first time, 0 once the row is gone.
        assertEquals(1, dao.delete(rowId + ""));
        assertEquals(0, dao.delete(rowId + ""));
        assertEquals(0, dao.queryAll().getCount());
    }

    @Test
    public void opensAVersionOneDatabaseByAddingPreTime() {
        // The open static connection is closed before its file is deleted, so the version 1
        // database can be built in its place.
        FavoriteDao.database.close();
        app.deleteDatabase("roundbell.sqlite");
        SQLiteDatabase old = app.openOrCreateDatabase("roundbell.sqlite", 0, null);
        old.execSQL("create table TBL_FAVORITE(_id integer primary key autoincrement, fav_title text, round_count text, "
                + "training_time text, break_time text, sound_check text, vibration_check text, pre_bell_check text, sensor_check text)");
        old.execSQL("insert into TBL_FAVORITE(fav_title) values ('Old')");
        old.setVersion(1);
        old.close();
        // Opening upgrades the old file in place. The existing row gets pre_time 30, and the
        // static field now points at the new connection.
        new FavoriteDao(app).open();
        Cursor cursor = FavoriteDao.database.rawQuery("select fav_title, pre_time from TBL_FAVORITE", null);
        cursor.moveToFirst();
        assertEquals("Old 30", cursor.getString(0) + " " + cursor.getString(1));
        assertEquals(2, FavoriteDao.database.getVersion());
    }
}
