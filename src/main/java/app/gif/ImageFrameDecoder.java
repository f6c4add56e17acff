package app.gif;

import android.graphics.Bitmap;

import java.io.IOException;

import app.decode.Decoder;
import app.decode.Options;
import app.frame.FrameSource;
import app.pool.BitmapPool;
import app.resource.Resource;
import app.transform.BitmapResources;

/**
 * Adapts a decoder to FrameSource inputs by returning the source's current frame as a pooled
 * bitmap resource.
 */
public final class ImageFrameDecoder implements Decoder<FrameSource, Bitmap> {
  public final BitmapPool pool;

  public ImageFrameDecoder(BitmapPool pool) {
    this.pool = pool;
  }

  @Override
  public boolean handles(FrameSource source, Options options) throws IOException {
    // Accepts every FrameSource; no check on content or options is made.
    return true;
  }

  @Override
  public Resource<Bitmap> decode(FrameSource source, int width, int height, Options options)
      throws IOException {
    // Width, height and options are ignored, so the frame is returned at its own size.
    return BitmapResources.obtain(source.getFrame(), pool);
  }
}
