/*
 * Static helpers for several jobs: parsing an M3U playlist held in the shared playlistBuffer into
 * channel beans, formatting the Wi-Fi address, toggling the soft keyboard, hashing, argument
 * checks, binary search, size rounding, saturating request counters and comparing paging bundles.
 * The instance methods serve as a Lifecycle, a ViewModel factory and a Gson object constructor.
 * The public static strings and buffer are shared mutable state with no locking.
 */
package app.iptv.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.notification.NotificationState;
import app.util2.AppUtils;

import com.ralvivik.common.bean.sql.IPTVBean;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;


import app.buffer.BufferBuilder;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.gson.internal.ObjectConstructor;
import io.reactivex.plugins.RxJavaPlugins;

import org.fourthline.cling.model.meta.Device;
import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils implements Lifecycle, ViewModelProvider.Factory, ObjectConstructor {
    public static CommonUtils instance;

    public static String firstString = "";
    public static String secondString = "";
    public static String thirdString = "";
    public static String fourthString = "";
    public static String currentUrl = "";
    public static String currentTitle = "";
    public static String currentIcon = "";
    public static String iptvUrl = "";


    /**
     * parsePlaylist reads this buffer; while it is null, parsing yields an empty list.
     */
    public static StringBuffer playlistBuffer;

    public CommonUtils() {
    }

    public static List<IPTVBean> parsePlaylist() {
        List<IPTVBean> channels = new ArrayList<>();
        if (playlistBuffer != null) {
            Log.i("video_url4", "" + playlistBuffer);
            String text = playlistBuffer.toString();

            if (text.contains("#EXTINF:-1")) {

                // Index 0 holds the text before the first marker, so the loop starts at 1; the
                // index j becomes the channel id, so skipped entries leave gaps in the ids.
                String[] entries = text.split("#EXTINF:-1 ");

                for (int j = 1; j < entries.length; j++) {
                    if (!entries[j].contains("#") && entries[j].contains("group-title") && entries[j].contains(".m3u8")) {

                        // Only the first comma ends the attributes; the title may hold more.
                        String[] parts = entries[j].split(",", 2);

                        // A logo given after the group title is moved in front of it, so the
                        // name part below can run from one to the other.
                        int logoAt = parts[0].indexOf("tvg-logo");
                        if (logoAt > parts[0].indexOf("group-title")) parts[0] = parts[0].substring(logoAt) + " " + parts[0].substring(0, logoAt);

                        // With no tvg-logo, indexOf gives -1 and Math.max turns it into 0, so
                        // namePart runs from the start up to group-title.
                        String namePart  = parts[0].substring(Math.max(0, parts[0].indexOf("tvg-logo")) , parts[0].indexOf("group-title"));
                        String logo = "";
                        if (namePart.contains("http")){
                            logo = namePart.substring(namePart.indexOf("http"),namePart.length()-2);
                        }

                        Log.i("ssssssss",""+logo);

                        String url = parts[1].substring(parts[1].indexOf("http"));

                        String title = parts[1].substring(0,parts[1].length()-url.length()-1);

                        channels.add(new IPTVBean(j, "" + title.trim(), "" + url.trim(),""+logo));
                    }
                }
            }
        }

        return channels;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo == null){
            return "";
        }
        int ipAddress = wifiInfo.getIpAddress();
        String ip = (ipAddress & 0xff) + "."
                + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "."
                + (ipAddress >> 24 & 0xff);
        return ip;
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }


    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached to a window.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }


    /**
     * Builds the 32-character lowercase hex MD5 of the string's default-charset bytes and returns
     * its middle 16 characters (8 to 23), or null if MD5 is unavailable.
     */
    public static String md5Hash16(String str) {
        MessageDigest messageDigest;
        String code16 = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            /*字节数组转换为 十六进制 数*/
            byte[] bytes = messageDigest.digest();
            StringBuilder md5Str = new StringBuilder();
            for (byte b : bytes) {
                int bt = b&0xff;
                String bs = Integer.toHexString(bt);
                // Pads single-digit bytes so each byte takes two characters, e.g. 0x0a becomes
                // "0a".
                if (bs.length()==1)
                {
                    md5Str.append('0');
                }
                md5Str.append(bs);
            }
            code16 =  md5Str.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return code16;
    }





    /**
     * Uses the class's no-argument constructor by reflection; either reflective failure is wrapped
     * in a RuntimeException.
     */
    @Override
    public ViewModel create(Class modelClass) {
        try {
            return (ViewModel) modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

    /**
     * Listeners are started at once on registration, and removeListener does nothing.
     */
    @Override
    public void addListener(LifecycleListener viewModel) {
        viewModel.onStart();
    }

    public void onActivity(Activity activity) {

    }

    @Override
    public void removeListener(LifecycleListener viewModel) {

    }

    /**
     * Each call returns a new, empty TreeMap.
     */
    @Override
    public Object construct() {
        return new TreeMap<>();
    }


    /**
     * Shared zero-length arrays; with no elements, sharing them cannot leak writes.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the smallest 2^i − 12 (i from 4) that fits the size, e.g. 20 stays 20 and 21 becomes
     * 52; if none fits, the size comes back as is.
     */
    public static int roundUpToBufferSize(int size) {
        for (int i = 4; i < 32; ++i) {
            int val = (1 << i) - 12;
            if (size <= val) {
                return val;
            }
        }
        return size;
    }
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Integer.MIN_VALUE in either dimension fails the check; otherwise the image must be at most
     * 512 wide and 384 high.
     */
    public static boolean isSmallImageSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
                && width <= 512 && height <= 384;
    }
    /**
     * Searches the first size elements, which must be sorted ascending. It returns the match
     * index, or ~insertionPoint when missing: in [1,3,5], searching 4 ends with lo=2 and returns
     * -3. The unsigned shift keeps lo+hi from turning negative.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
    /**
     * Same contract as binarySearchInt, for long arrays.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    public static void checkArgument(
            boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
    public static void checkArgument(boolean expression, @Nullable String str) {
        if (!expression) {
            throw new IllegalArgumentException(str);
        }
    }

    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        } else {
            return value;
        }
    }

    public static Object requireNonNull(@Nullable Object obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static int checkNonNegative(int value, String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            return value;
        }
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Two nulls count as equal; otherwise o1.equals decides.
     */
    public static boolean equalsNullSafe(@Nullable Object o1, @Nullable Object o2) {
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }


    /**
     * Rounds via byte counts: 3 ints are 12 bytes, rounded to 20, giving 5 ints.
     */
    public static int roundUpToAlignedInts(int size) {
        return roundUpToBufferSize(size * 4) / 4;
    }

    /**
     * Example: 3 longs are 24 bytes, rounded to 52, giving 6 longs by integer division.
     */
    public static int roundUpToAlignedLongs(int size) {
        return roundUpToBufferSize(size * 8) / 8;
    }

    /**
     * For a positive step and value below min, returns the largest number not above min that is
     * congruent to value modulo step: min 10, step 4, value 3 gives r=2−3=−1, floorMod 3, result
     * 7. A negative step mirrors this upward from min. In every other case it returns min, and a
     * zero step always throws.
     */
    public static final int roundDownToStep(int value, int min, int step) {
        if (step > 0) {
            if (value < min) {
                int r = floorModInt(min, step) - floorModInt(value, step);
                return min - floorModInt(r, step);
            }
        } else if (step < 0) {
            if (value > min) {
                int r = floorModInt(value, -step) - floorModInt(min, -step);
                return min + floorModInt(r, -step);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        return min;
    }

    /**
     * The result lies in [0, b) for positive b, e.g. (−7, 3) gives −1 + 3 = 2.
     */
    public static final int floorModInt(int a, int b) {
        int r = a % b;
        return (r < 0) ? (r + b) : r;
    }

    public static final long floorModLong(long a, long b) {
        long r = a % b;
        return (r < 0) ? (r + b) : r;
    }


    public static int createIdUid(BufferBuilder builder, long id, long uid) {
        builder.align(8, 16);
        ByteBuffer bb = builder.buffer;
        // The uid goes straight into the backing buffer 8 bytes below space, and space is lowered
        // so later writes land before it.
        int offset = builder.space - 8;
        builder.space = offset;
        bb.putLong(offset, uid);
        builder.pad(4);
        // Only the low 32 bits of id are stored.
        builder.putInt((int) id);
        return builder.offset();
    }

    /**
     * Example: 5 gives 32 − numberOfLeadingZeros(4) = 3, so 8; an exact power such as 8 stays 8.
     * Both 0 and 1 give 1, since Java masks a shift of 32 to 0.
     */
    public static int nextPowerOfTwo(int i) {
        return (1 << (32 - Integer.numberOfLeadingZeros(i - 1)));
    }

    /**
     * Unlike requireNonNull, a null here throws IllegalArgumentException.
     */
    public static void checkNotNull(Object o, String message) {
        if (o == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(String s, String message) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(s)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Acts only when there is a connection and no hint yet. It climbs the ancestors and stops at
     * the first WithHint parent, or once the parent is no longer a View.
     */
    public static InputConnection applyHintFromParent(
            @Nullable InputConnection inputConnection,
            EditorInfo editorInfo,
            View view) {
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }
                parent = parent.getParent();
            }
        }
        return inputConnection;
    }

    /**
     * Rethrows only VirtualMachineError, ThreadDeath and LinkageError; any other throwable returns
     * normally.
     */
    public static void rethrowFatal(Throwable fatalThrowable) {
        if (fatalThrowable instanceof VirtualMachineError) {
            throw (VirtualMachineError) fatalThrowable;
        } else if (fatalThrowable instanceof ThreadDeath) {
            throw (ThreadDeath) fatalThrowable;
        } else if (fatalThrowable instanceof LinkageError) {
            throw (LinkageError) fatalThrowable;
        }
    }

    public static void logOmidError(String tag, Exception e) {
        Log.e("OMIDLIB", tag, e);
    }


    /**
     * Compare-and-set loop that adds n and returns the value before the add. Long.MAX_VALUE is
     * left untouched, and a sum that overflows to negative is clamped, e.g. MAX−1 plus 5 stores
     * MAX.
     */
    public static long addCapped(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = current + n;
            if (u < 0) {
                u = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(current, u)) {
                return current;
            }
        }
    }


    /**
     * Returns the value after subtracting. Going below zero reports an IllegalStateException to
     * RxJavaPlugins.onError and stores 0. Long.MAX_VALUE is never decreased.
     */
    public static long consumeRequested(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = current - n;
            if (u < 0) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
                u = 0;
            }
            if (requested.compareAndSet(current, u)) {
                return u;
            }
        }
    }

    /**
     * Missing keys read as -1, so a null bundle matches only a bundle that sets neither page nor
     * page size; a right bundle with page 0 against a null left gives false.
     */
    public static boolean isSamePagingBundle(@Nullable Bundle left, @Nullable Bundle right) {
        if (left == right) return true;
        if (left == null) {
            return right.getInt(MediaBrowserCompat.EXTRA_PAGE, -1)  == -1
                    && right.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1) == -1;
        }
        if (right == null) {
            return left.getInt(MediaBrowserCompat.EXTRA_PAGE, -1)  == -1
                    && left.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1) == -1;
        }
        return left.getInt(MediaBrowserCompat.EXTRA_PAGE, -1)
                == right.getInt(MediaBrowserCompat.EXTRA_PAGE, -1)
                && left.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1)
                == right.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1);
    }

    public NotificationState getSharedInstance(Context context){
        NotificationState _instance = NotificationState.instance;
        if (_instance == null) {
            // Double-checked creation: the second read inside the lock keeps two threads that both
            // saw null from creating two NotificationState objects.
            synchronized (this) {
                _instance = NotificationState.instance;
                if (_instance == null) {
                    NotificationState instance = new NotificationState(context);
                    NotificationState.instance = instance;
                    _instance = instance;
                }
            }
        }
        return _instance;
    }


    /**
     * A LinkedHashSet removes duplicates while keeping first-seen order, e.g. [a, b, a] becomes
     * [a, b]; an empty query gives an empty list.
     */
    public static List<String> getUniqueEntries(){
        String[] timeRecords = AppUtils.queryRecordDates();
        List<String> list = new ArrayList<>();
        if (timeRecords.length > 0) {
            Collections.addAll(list, timeRecords);
            Set<String> set = new LinkedHashSet<>(list);
            list.clear();
            list.addAll(set);
        }
        return list;
    }

    /**
     * Counts distinct dates the same way as getUniqueEntries.
     */
    public static int countUniqueEntries(){
        String[] timeRecords = AppUtils.queryRecordDates();
        List<String> list = new ArrayList<>();
        if (timeRecords.length > 0) {
            Collections.addAll(list, timeRecords);
            Set<String> set = new LinkedHashSet<>(list);
            list.clear();
            list.addAll(set);
        }
        return list.size();
    }

    /**
     * Uses the friendly name when the details and the name are both present, and otherwise the
     * device's display string.
     */
    public static String getDeviceName(Device device) {
        return device.getDetails() != null && device.getDetails().getFriendlyName() != null
                ? device.getDetails().getFriendlyName()
                : device.getDisplayString();
    }
}
