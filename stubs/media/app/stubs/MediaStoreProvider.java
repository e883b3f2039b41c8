// Stand-in for the device's media store, which Robolectric does not have: a ContentProvider for
// the authority "media" over an in-memory SQLite table with the MediaStore.Video columns that the
// app reads. Tests and the start register it with Robolectric.setupContentProvider.
package app.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.TITLE + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.DATA + " TEXT, "
                + Media.DURATION + " INTEGER, " + Media.RESOLUTION + " TEXT, " + Media.DATE_ADDED + " INTEGER, "
                + Media.MIME_TYPE + " TEXT, " + Media.SIZE + " INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, byId(uri, selection), byId(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, byId(uri, selection), byId(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no media-store row");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A Uri that ends in a row id narrows the selection to that row. */
    private static String byId(Uri uri, String selection) {
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, Media._ID + " = ?") : selection;
    }

    private static String[] byId(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }
}
