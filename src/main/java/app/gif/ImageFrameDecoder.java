package app.gif;

import android.graphics.Bitmap;

import java.io.IOException;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Adapts a decoder to GifDecoder inputs by returning the source's current frame as a pooled
 * bitmap resource.
 */
public final class ImageFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool pool;

  public ImageFrameDecoder(BitmapPool pool) {
    this.pool = pool;
  }

  @Override
  public boolean handles(GifDecoder source, Options options) throws IOException {
    // Accepts every GifDecoder; no check on content or options is made.
    return true;
  }

  @Override
  public Resource<Bitmap> decode(GifDecoder source, int width, int height, Options options)
      throws IOException {
    // Width, height and options are ignored, so the frame is returned at its own size.
    return BitmapResource.obtain(source.getNextFrame(), pool);
  }
}
