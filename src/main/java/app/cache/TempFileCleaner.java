/*
 * Collects deletable items in a public list and, on clear, deletes each one. A failed delete is
 * logged as a warning and does not stop the loop. The constructor only creates the system temp
 * directory if it is missing.
 */
package app.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempFileCleaner implements Clearable {
    public final List<Deletable> files;

    public TempFileCleaner() {
        File file = new File(System.getProperty("java.io.tmpdir"));
        if (!file.exists()) {
            file.mkdirs();
        }
        files = new ArrayList<>();
    }

    @Override
    public void clear() {
        for (Deletable file : files) {
            try {
                file.delete();
            } catch (Exception e) {
                Logger.getLogger(TempFileCleaner.class.getName()).log(Level.WARNING, "could not delete file ", e);
            }
        }
        // The list is emptied even for entries whose delete failed, so they are not retried on a
        // later clear.
        files.clear();
    }
}
