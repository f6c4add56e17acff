package nginx;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled nginx asset folder into the app's data directory.
 */
public class NginxInstaller {
    /** Where the asset folder is copied to; set by the caller before install. */
    public static String installDir;

    public static void install(Context context, String assetPath) {
        try {
            copy(context.getAssets(), assetPath, new File(installDir));
        } catch (IOException e) {
            Log.e("NginxHelper", "copy of assets/" + assetPath + " failed", e);
        }
    }

    /** A path with children is a folder and is copied entry by entry; one without is a file. */
    public static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
