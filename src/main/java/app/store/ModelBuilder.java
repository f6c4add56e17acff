/*
 * Holds a private copy of model bytes and settings for a database, and can serialize a one-table
 * model with a given name.
 */
package app.store;

import app.buffer.BufferBuilder;

import java.io.File;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class ModelBuilder {

  public final List<EntityInfo<?>> entityInfos = new ArrayList<>();
  public final byte[] modelBytes;
  public File modelFile;
  public File dbDir;
  public String dbName;
  @Nullable
  public Object extraData;
  @Nullable
  public Object extraState;

  public ModelBuilder(byte[] modelBytes) {
    if (modelBytes == null) {
      throw new IllegalArgumentException("Model may not be null");
    }
    // A copy, so later changes to the caller's array don't reach this builder.
    this.modelBytes = Arrays.copyOf(modelBytes, modelBytes.length);

  }

  /**
   * Serializes a single model table holding the given name.
   */
  public byte[] buildModel(String name) {
    BufferBuilder builder = new BufferBuilder();
    // forceDefaults makes the zero ints in slots 3 and 4 get written rather than dropped as
    // defaults.
    builder.forceDefaults = true;
    int id = builder.createString(name);
    builder.startTable(15);
    builder.addOffsetField(0, id, 0);
    builder.addLong(2, 1048576, 0L);
    builder.addInt(3, 0, 0);
    builder.addInt(4, 0, 0);
    int i = builder.endTable();
    builder.align(builder.minAlign, 4);
    builder.addOffset(i);
    ((Buffer) builder.buffer).position(builder.space);
    builder.finished = true;
    return builder.toByteArray();
  }
}
