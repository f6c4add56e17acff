package ad.bridge;

import android.net.Uri;

import java.io.File;
import java.util.Objects;

public class ImageFileHandler implements MessageHandler {
    public final AdImageView imageView;

    @Override
    public void handle(AdMessage message) {

        // Messages for other images, containers or sessions are ignored.
        if (!AdImageView.matchesMessage(this.imageView, message)) return;

        AdImageView image = this.imageView;
        Objects.requireNonNull(image);

        // filePath is set before loading, so it names the file being shown.
        image.filePath = message.data.getString("filepath");
        image.setImageURI(Uri.fromFile(new File(image.filePath)));
    }

    public ImageFileHandler(AdImageView image) {
        this.imageView = image;
    }
}
