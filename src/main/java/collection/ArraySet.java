/*
 * Stores the set in two parallel arrays, hashes kept in ascending order and elements at the
 * matching index. Lookups binary-search the hashes and then scan the run of equal hashes for an
 * equal element. Insertions and removals shift the tail. Arrays of length 4 and 8 are pooled in
 * static, class-locked caches shared by all instances: recycle pushes them in and allocate pops
 * them out.
 */
package collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import app.iptv.util.CommonUtils;

/**
 * 基于数组的Set实现类，小集合的占用空间较少，不支持并发访问。
 * @param <E> 集合中元素的类型
 */
public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * Shared by every empty set; any add to them first grows, so these arrays are never written
     * to.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];
    /**
     * Head of a linked list of cached arrays: slot 0 points to the next cached array and slot 1
     * holds its hash array. Each list holds at most 10.
     */
    public static Object[] largeArrayCache;
    public static Object[] smallArrayCache;
    public static int largeCacheSize;
    public static int smallCacheSize;
    /**
     * Only the first size slots are live, and hashes[i] is the hash of elements[i] (0 for null).
     */
    public Object[] elements;
    public int[] hashes;
    public int size;

    public ArraySet() {
        this(0);
    }

    public ArraySet(int capacity) {
        // Capacity 0 shares the empty arrays; any other capacity goes through allocate and may
        // reuse a cached 4- or 8-slot pair.
        if (capacity == 0) {
            this.hashes = EMPTY_INTS;
            this.elements = EMPTY_OBJECTS;
        } else {
            allocate(capacity);
        }
        this.size = 0;
    }

    /**
     * Caches only arrays whose hash array has length 4 or 8, and only while that cache holds fewer
     * than 10; all others are left to the garbage collector.
     */
    public static void recycle(int[] hashes, Object[] elements, int size) {
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (largeCacheSize < 10) {
                    elements[0] = largeArrayCache;
                    elements[1] = hashes;
                    // Clears the old element references so a cached array keeps nothing alive;
                    // slots 0 and 1 now hold the link and the hash array.
                    for (int i = size - 1; i >= 2; i--) {
                        elements[i] = null;
                    }
                    largeArrayCache = elements;
                    largeCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (smallCacheSize < 10) {
                    elements[0] = smallArrayCache;
                    elements[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        elements[i] = null;
                    }
                    smallArrayCache = elements;
                    smallCacheSize++;
                }
            }
        }
    }

    /**
     * Pops a cached pair when one of sizes 4 or 8 is requested and available, clearing the link
     * slots before use; otherwise it allocates new arrays.
     */
    public final void allocate(int size) {
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (largeArrayCache != null) {
                    Object[] array = largeArrayCache;
                    this.elements = array;
                    // The next cached array becomes the head of the list.
                    largeArrayCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    largeCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (smallArrayCache != null) {
                    Object[] array = smallArrayCache;
                    this.elements = array;
                    smallArrayCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }
        // Reached for any other size, or when the matching cache is empty.
        this.hashes = new int[size];
        this.elements = new Object[size];
    }

    @Override
    public boolean add(E value) {
        int hash;
        int index;
        // null is stored with hash 0, so it sorts among elements whose hash is 0.
        if (value == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = value.hashCode();
            index = indexOfValue(value, hash);
        }
        // Already present: the set is left unchanged.
        if (index >= 0) {
            return false;
        }
        // A miss returns the complement of the insertion slot, e.g. -3 gives slot 2, which keeps
        // the hashes in order.
        index = ~index;
        int size = this.size;
        int[] oldHashes = this.hashes;
        // Growth when full: from 0 to 3 it goes to 4, from 4 to 7 to 8, and from 8 up by half
        // again, e.g. 8 to 12 and 12 to 18.
        if (size >= oldHashes.length) {
            int n;
            if (size >= 8) {
                n = size + (size >> 1);
            } else if (size >= 4) {
                n = 8;
            } else {
                n = 4;
            }
            Object[] oldElements = this.elements;
            allocate(n);
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldElements, 0, this.elements, 0, oldElements.length);
            }
            // The old arrays are recycled only after their contents were copied; a 4- or 8-slot
            // pair goes back to the cache.
            recycle(oldHashes, oldElements, this.size);
        }
        // Shifts the tail one slot right to open the insertion slot.
        if (index < this.size) {
            int[] currentHashes = this.hashes;
            System.arraycopy(currentHashes, index, currentHashes, index + 1, this.size - index);
            Object[] currentElements = this.elements;
            System.arraycopy(currentElements, index, currentElements, index + 1, this.size - index);
        }
        this.hashes[index] = hash;
        this.elements[index] = value;
        this.size++;
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // Pre-sizes to the sum of both sizes, e.g. 3 + 5 gives allocate(8), so the loop below
        // doesn't grow repeatedly; duplicates just leave spare room.
        int newSize = collection.size() + this.size;
        int[] oldHashes = this.hashes;
        if (oldHashes.length < newSize) {
            Object[] oldElements = this.elements;
            allocate(newSize);
            int currentSize = this.size;
            if (currentSize > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, currentSize);
                System.arraycopy(oldElements, 0, this.elements, 0, this.size);
            }
            recycle(oldHashes, oldElements, this.size);
        }
        boolean added = false;
        for (E value : collection) {
            // Becomes true if any element was new.
            added |= add(value);
        }
        return added;
    }

    @Override
    public void clear() {
        int currentSize = this.size;
        if (currentSize != 0) {
            // Returns the arrays to the cache and goes back to the shared empty arrays; an already
            // empty set is left as is.
            recycle(this.hashes, this.elements, currentSize);
            this.hashes = EMPTY_INTS;
            this.elements = EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    @Override
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object element : collection) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equal to any Set of the same size whose contains accepts each element here; a
        // NullPointerException or ClassCastException from that set counts as not equal.
        if (object instanceof Set) {
            Set<?> set = (Set) object;
            if (this.size != set.size()) {
                return false;
            }
            int i = 0;
            while (i < this.size) {
                try {
                    if (!set.contains(this.elements[i])) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException | ClassCastException ignored) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public final int indexOfNull() {
        int n = this.size;
        if (n == 0) {
            return -1;
        }
        // A non-negative result lands somewhere in the run of hash-0 slots, which is then scanned
        // right and then left for a null.
        int index = CommonUtils.binarySearchInt(this.hashes, n, 0);
        if (index < 0 || this.elements[index] == null) {
            return index;
        }
        int end = index + 1;
        while (end < n && this.hashes[end] == 0) {
            if (this.elements[end] == null) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == 0; i--) {
            if (this.elements[i] == null) {
                return i;
            }
        }
        // On a miss, end is the first slot after the run, so add inserts there and the order
        // holds.
        return ~end;
    }

    public final int indexOfValue(Object value, int hash) {
        int n = this.size;
        if (n == 0) {
            return -1;
        }
        // Same search as indexOfNull, but matching by equals.
        int index = CommonUtils.binarySearchInt(this.hashes, n, hash);
        if (index < 0 || value.equals(this.elements[index])) {
            return index;
        }
        int end = index + 1;
        while (end < n && this.hashes[end] == hash) {
            if (value.equals(this.elements[end])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (value.equals(this.elements[i])) {
                return i;
            }
        }
        // E.g. hashes [1,5,5,9] and a new value with hash 5: both 5 slots fail equals, end stops
        // at 3, and -4 is returned, so add inserts at slot 3.
        return ~end;
    }

    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfValue(key, key.hashCode());
    }

    @Override
    public int hashCode() {
        // Sum of the element hashes, with null counting 0, as the Set contract requires; overflow
        // wraps.
        int result = 0;
        int[] hashes = this.hashes;
        int size = this.size;
        for (int i = 0; i < size; i++) {
            result += hashes[i];
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // Walks the live slots by index; remove() takes out the element last returned.
        return new Iterator<E>() {
            // Slot of the element that next() returns next.
            int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public E next() {
                if (index >= size) throw new java.util.NoSuchElementException();
                return (E) elements[index++];
            }

            @Override
            public void remove() {
                // Steps back so the element shifted into the removed slot is the next one
                // returned.
                removeAt(--index);
            }
        };
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        for (Object o : collection) {
            removed |= remove(o);
        }
        return removed;
    }

    /**
     * Removing the last element recycles the arrays and goes back to the shared empty ones.
     * Otherwise the tail shifts left in place, unless the arrays have more than 8 slots and the
     * size is below a third of that, in which case they are shrunk.
     */
    public E removeAt(int index) {
        Object old = this.elements[index];
        int n = this.size;
        int newCapacity = 8;
        if (n <= 1) {
            recycle(this.hashes, this.elements, n);
            this.hashes = EMPTY_INTS;
            this.elements = EMPTY_OBJECTS;
            this.size = 0;
        } else {
            int[] oldHashes = this.hashes;
            int nsize;
            if (oldHashes.length <= 8 || n >= oldHashes.length / 3) {
                n--;
                this.size = n;
                if (index < n) {
                    System.arraycopy(oldHashes, index + 1, oldHashes, index, n - index);
                    System.arraycopy(this.elements, index + 1, this.elements, index, this.size - index);
                }
                // Clears the vacated last slot so it no longer references the moved element.
                this.elements[this.size] = null;
            } else {
                nsize = this.size;
                if (nsize > 8) {
                    // Shrink example: 36 slots and size 11, with 11 < 36/3 = 12, gives 11 + 5 = 16
                    // slots; a size of 8 or less gives 8.
                    newCapacity = nsize + (nsize >> 1);
                }
                Object[] oldElements = this.elements;
                allocate(newCapacity);
                this.size--;
                // Copies the prefix before index, then the suffix after it one slot left, into the
                // smaller arrays.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldElements, 0, this.elements, 0, index);
                }
                n = this.size;
                if (index < n) {
                    System.arraycopy(oldHashes, index + 1, this.hashes, index, n - index);
                    System.arraycopy(oldElements, index + 1, this.elements, index, this.size - index);
                }
            }
        }
        return (E) old;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean removed = false;
        // Runs backward so each removal shifts only elements already visited.
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(elements[i])) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[this.size];
        System.arraycopy(this.elements, 0, result, 0, this.size);
        return result;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        if (array.length < this.size) {
            // A too-small array is replaced by a new one of the same component type and exact
            // size; a larger one gets null right after the last element, as
            // Collection.toArray(T[]) requires.
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), this.size);
        }
        System.arraycopy(this.elements, 0, array, 0, this.size);
        if (array.length > this.size) {
            array[this.size] = null;
        }
        return array;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Sizes the buffer for about 14 characters per element.
        StringBuilder buffer = new StringBuilder(this.size * 14);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = this.elements[i];
            // A set that contains itself prints "(this Set)" instead of recursing into its own
            // toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
