/*
 * Resolves a content Uri to a file-system path by querying its DATA column with the caller's
 * selection and reading the first row. Null comes back when the query gives no cursor or no rows,
 * lacks the column so getColumnIndexOrThrow throws, or fails otherwise; the cursor is closed in
 * every case.
 */
package app.iptv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaPathResolver {

    public static String getFilePathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String filePath = null;
        String[] projection = {
                MediaStore.Images.Media.DATA
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // no path for this uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }
}
