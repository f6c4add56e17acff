/*
 * OkHttp callback that saves a successful response body to a file, creating the target directory
 * first, copying in 2048-byte chunks and closing both streams in finally, where close failures are
 * only printed.
 */
package app.iptv.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes a response body to dir/fileName. A failed call only null-checks the holder; an HTTP error
 * or a failed copy is thrown to the caller, and the partial file is deleted.
 */
public class StreamToFileSaver implements Callback {
    public final ClientHolder clientHolder;
    public final String dir;
    public final String fileName;

    public StreamToFileSaver(ClientHolder clientHolder, String dir, String fileName) {
        this.clientHolder = clientHolder;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Objects.requireNonNull(clientHolder);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An error page is not the video.
        if (!response.isSuccessful()) {
            // Closing releases the connection before throwing; the status code is still readable
            // afterward.
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        byte[] fileReader = new byte[2048];

        File directory = new File(dir);
        if (!directory.exists()) {
            // If the directory still cannot be created, opening the file below throws, and the
            // catch deletes and rethrows.
            directory.mkdirs();
        }

        File destinationFile = new File(directory, fileName);

        try {
            ResponseBody body = response.body();
            // A null body creates no file and returns normally.
            if (body != null) {
                inputStream = body.source().inputStream();

                body.contentLength();

                fileOutputStream = new FileOutputStream(destinationFile);

                int read;
                // read returns -1 at end of stream, and each write uses only the bytes read, so a
                // final chunk of 500 bytes writes 500, not 2048.
                while ((read = inputStream.read(fileReader)) != -1) {
                    fileOutputStream.write(fileReader, 0, read);
                    Objects.requireNonNull(clientHolder);
                }

                fileOutputStream.flush();
                Objects.requireNonNull(clientHolder);
            }
        } catch (Exception e) {
            Objects.requireNonNull(clientHolder);
            // Deletion runs before finally closes the streams, and the exception then leaves
            // onResponse for the caller.
            destinationFile.delete();
            throw e;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
