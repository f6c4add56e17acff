// Stand-in for ObjectBox's io.objectbox.BoxStore, in plain Java: the native engine is replaced by
// rows kept in memory and written, one file per entity, to the store's directory on each commit,
// so a new BoxStore on the same directory reads them back.
package io.objectbox;

import app.db.cursor.CursorThreadPool;
import app.db.cursor.FieldCache;
import app.store.ChangePublisher;
import app.store.EntityInfo;
import io.objectbox.exception.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A counter value, never 0 from the first store on, where the real store keeps a native pointer
 * here.
 */
public class BoxStore implements Closeable {
    private static final AtomicLong HANDLES = new AtomicLong();

    public final long handle = HANDLES.incrementAndGet();
    public final File directory;
    public final Map<Class<?>, String> dbNameByClass = new HashMap<>();
    public final Map<Class<?>, EntityInfo<?>> propertiesByClass = new HashMap<>();
    public final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    public final Set<Transaction> transactions = Collections.newSetFromMap(new WeakHashMap<>());
    public final ExecutorService threadPool = new CursorThreadPool(this);
    public final ChangePublisher objectClassPublisher = new ChangePublisher(this);
    public final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();
    public final Object txCommitCountLock = new Object();
    public volatile int commitCount;
    private volatile boolean closed;

    /** Committed rows per entity id: object id to (property id to value). */
    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();
    private final Map<Integer, Long> lastIds = new HashMap<>();

    BoxStore(File directory, List<EntityInfo<?>> entityInfos) {
        this.directory = directory;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DbException("Could not create directory: " + directory);
        }
        for (EntityInfo<?> info : entityInfos) {
            dbNameByClass.put(info.getEntityClass(), info.getDbName());
            propertiesByClass.put(info.getEntityClass(), info);
            load(info);
        }
    }

    /**
     * Returns a new counter value as the transaction handle, or 0 when the store handle is 0; the
     * real method is native and opens a native transaction.
     */
    public static long nativeBeginTx(long store) {
        return store == 0 ? 0 : HANDLES.incrementAndGet();
    }

    public void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only marks the store closed and stops the thread pool, while the real close also closes the
     * open transactions and frees the native store.
     */
    @Override
    public void close() {
        closed = true;
        threadPool.shutdown();
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        if (!propertiesByClass.containsKey(entityClass)) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, entityClass));
    }

    @SuppressWarnings("unchecked")
    private void load(EntityInfo<?> info) {
        File file = fileOf(info);
        TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        long lastId = 0;
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                lastId = in.readLong();
                rows = (TreeMap<Long, Map<Integer, Object>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new DbException("Could not read " + file, e);
            }
        }
        tables.put(info.getEntityId(), rows);
        lastIds.put(info.getEntityId(), lastId);
    }

    private File fileOf(EntityInfo<?> info) {
        return new File(directory, info.getDbName() + ".rows");
    }

    synchronized long nextId(int entityId, long key) {
        long id = key != 0 ? Math.max(key, lastIds.get(entityId)) : lastIds.get(entityId) + 1;
        lastIds.put(entityId, id);
        return key != 0 ? key : id;
    }

    /** The rows of an entity as the given transaction (or none) sees them. */
    public synchronized TreeMap<Long, Map<Integer, Object>> rows(int entityId, Transaction tx) {
        TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>(tables.get(entityId));
        Map<Long, Map<Integer, Object>> pending = tx == null ? null : tx.pending.get(entityId);
        if (pending != null) {
            for (Map.Entry<Long, Map<Integer, Object>> e : pending.entrySet()) {
                if (e.getValue() == null) {
                    rows.remove(e.getKey());
                } else {
                    rows.put(e.getKey(), e.getValue());
                }
            }
        }
        return rows;
    }

    /** Applies a transaction's changes and writes the changed entities; returns their ids. */
    synchronized int[] commit(Transaction tx) {
        checkOpen();
        if (tx.pending.isEmpty()) {
            return null;
        }
        int[] changed = new int[tx.pending.size()];
        int i = 0;
        // Each changed entity's file is replaced in turn, one rename per entity, rather than all
        // entities being committed in one native step as in the real store.
        for (EntityInfo<?> info : propertiesByClass.values()) {
            if (!tx.pending.containsKey(info.getEntityId())) {
                continue;
            }
            TreeMap<Long, Map<Integer, Object>> rows = rows(info.getEntityId(), tx);
            File file = fileOf(info);
            File temp = new File(directory, file.getName() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
                out.writeLong(lastIds.get(info.getEntityId()));
                out.writeObject(rows);
            } catch (IOException e) {
                throw new DbException("Could not write " + file, e);
            }
            if (!temp.renameTo(file)) {
                throw new DbException("Could not replace " + file);
            }
            tables.put(info.getEntityId(), rows);
            changed[i++] = info.getEntityId();
        }
        tx.pending.clear();
        return changed;
    }

    /**
     * Builds an entity from a stored row: through the constructor that takes every property in
     * order, else through the no-arg constructor and the fields named like the properties.
     */
    <T> T toEntity(EntityInfo<T> info, long id, Map<Integer, Object> row) {
        Property<T>[] properties = info.getAllProperties();
        Object[] values = new Object[properties.length];
        Class<?>[] types = new Class<?>[properties.length];
        for (int i = 0; i < properties.length; i++) {
            Property<T> p = properties[i];
            values[i] = convert(p.isId ? Long.valueOf(id) : row.get(p.id), p.type);
            types[i] = p.type;
        }
        try {
            Class<T> cls = info.getEntityClass();
            try {
                Constructor<T> all = cls.getDeclaredConstructor(types);
                all.setAccessible(true);
                return all.newInstance(values);
            } catch (NoSuchMethodException e) {
                Constructor<T> none = cls.getDeclaredConstructor();
                none.setAccessible(true);
                T entity = none.newInstance();
                for (int i = 0; i < properties.length; i++) {
                    if (values[i] != null) {
                        field(cls, properties[i].name).set(entity, values[i]);
                    }
                }
                return entity;
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not create " + info.getEntityName(), e);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Map<Class<?>, Map<String, Field>> cache = FieldCache.INSTANCE.fieldCache;
        synchronized (cache) {
            Map<String, Field> fields = cache.computeIfAbsent(cls, c -> new HashMap<>());
            Field field = fields.get(name);
            for (Class<?> c = cls; field == null && c != null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    fields.put(name, field);
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) {
                throw new NoSuchFieldException(cls.getName() + "." + name);
            }
            return field;
        }
    }

    /** Stored values are Long, Integer, Float, Double or String; returns one of the given type. */
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            if (!type.isPrimitive()) {
                return null;
            }
            value = 0L;
        }
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return value;
    }
}
