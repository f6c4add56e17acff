/*
 * Converts bitmaps to and from Base64 text and looks up a video's micro thumbnail in the
 * MediaStore by its file path.
 */
package app.iptv.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Flag 0 is Base64.DEFAULT, the same flag decodeFromBase64 uses, so the two methods
        // round-trip a PNG.
        return Base64.encodeToString(byteArray, 0);
    }

    /**
     * Malformed Base64 throws inside decode and is turned into null; bytes that are not an image
     * make decodeByteArray return null as well.
     */
    public static Bitmap decodeFromBase64(String str) {
        try {
            byte[] decode = Base64.decode(str, 0);
            return BitmapFactory.decodeByteArray(decode,0, decode.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The row lookup uses the context's resolver while the thumbnail comes through the
     * contentResolver argument; a failed query or no matching row returns null.
     */
    public static Bitmap getVideoThumbnail(Context context, ContentResolver contentResolver, String str) {
        Cursor cursor;
        try {
            ContentResolver queryResolver = context.getContentResolver();
            String[] projection = {"_data", "_id"};
            cursor = queryResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", new String[]{str}, null);
        } catch (Exception e) {
            cursor = null;
        }

        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    // Stays 0 if moveToFirst fails, in which case the thumbnail is requested for
                    // id 0.
                    int i = 0;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_id");
                        int dataColumnIndex = cursor.getColumnIndex("_data");
                        // Walks every matching row and keeps the last _id, so with two rows for
                        // one path the second row's id is used.
                        while (true) {
                            i = cursor.getInt(columnIndex);
                            String string = cursor.getString(dataColumnIndex);
                            System.out.println(i + " " + string);
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    cursor.close();
                    // The cursor is already closed at this point; MICRO_KIND asks for the smallest
                    // thumbnail, decoded as ARGB_8888 without dithering.
                    return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, i, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                }
                cursor.close();
            } catch (Exception e2) {
                cursor.close();
                return null;
            }
        }
        return null;
    }
}
