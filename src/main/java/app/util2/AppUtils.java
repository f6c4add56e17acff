/*
 * Static helpers for a casting app: null checks that throw exceptions with trimmed stack traces,
 * ObjectBox lookups on the app's box store, activity launching by target name, a two-stage
 * permission check, and small string, number and asset utilities. The null checks all go through
 * trimStackTrace, and the parameter variants also use nullParameterMessage, so each reported trace
 * begins at the code that called in. The class is also a StackTraceFilter that collapses repeated
 * cycles of frames. Its instance methods build an omidBridge JavaScript call and load it into a
 * WebView on that view's handler thread.
 */
package app.util2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.WebView;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentManager;
import androidx.versionedparcelable.ParcelImpl;

import app.trace.StackTraceFilter;

import kotlin.KotlinNothingValueException;
import kotlin.UninitializedPropertyAccessException;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.common.bean.sql.HistoryBean_;
import com.ralvivik.common.bean.sql.InstallBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.common.bean.sql.LabelBean_;
import com.ralvivik.common.bean.sql.SetIndexPageBean;
import com.ralvivik.common.bean.sql.SetIndexPageBean_;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;
import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;
import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

import androidx.versionedparcelable.VersionedParcelable;

import io.objectbox.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class AppUtils implements StackTraceFilter {
	public static AppUtils current;
	/**
	 * Shared instance, created when the class loads.
	 */
	public static AppUtils instance =  new AppUtils(); 
	public AppUtils(){
		
	}

	public AppUtils(int value) {
	}

	
    /**
     * Finds the last frame whose class name equals className and drops it along with every frame
     * above it, so the trace starts at that class's caller. The throwable's trace is modified and
     * the same object returned. If className never appears, lastIntrinsic stays -1 and the whole
     * trace is kept.
     */
    public	static Throwable trimStackTrace(Throwable e, String className) {
        	StackTraceElement[] stackTraceElements = e.getStackTrace();

        	int length = stackTraceElements.length;

        	int lastIntrinsic = -1;

        for (int i = 0; i < length; i++) {
            if (className.equals(stackTraceElements[i].getClassName())) {
                    lastIntrinsic = i;
                }
            }

            // Steps past the matching frame so it is removed too; a missing match moves from -1 to
            // 0, which keeps every frame.
            lastIntrinsic++;

            e.setStackTrace(Arrays.copyOfRange(stackTraceElements, lastIntrinsic, length));

            return e;

    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean areEqual(Object one, Object another) {
        return one == null ? another == null : one.equals(another);
    }

    /**
     * Throws a message-less NullPointerException. Its trace is cut so that the top frame is the
     * caller rather than this class.
     */
    public	static void checkNotNull(Object param) {
            if (param == null) {
                NullPointerException exception = new NullPointerException();
                trimStackTrace(exception, AppUtils.class.getName());
                throw exception;
            }
        }

    public	static void checkNotNullWithMessage(Object param, String message) {
            if (param == null) {
                NullPointerException exception = new NullPointerException(message);
                trimStackTrace(exception, AppUtils.class.getName());
                throw exception;
            }
    }
    
    /**
     * The message is "<paramName> must not be null".
     */
    public	static void checkNotNullWithSuffix(Object param, String paramName) {
        if (param == null) {
            NullPointerException exception = new NullPointerException(paramName + " must not be null");
            trimStackTrace(exception, AppUtils.class.getName());
            throw exception;
        }
    }

    /**
     * Same message as checkNotNullWithSuffix, but it throws IllegalStateException.
     */
    public	static void checkNotNullWithIllegalState(Object param, String paramName) {
        if (param == null) {
            IllegalStateException exception = new IllegalStateException(paramName + " must not be null");
            trimStackTrace(exception, AppUtils.class.getName());
            throw exception;
        }
    }

    /**
     * The message names the calling method, worked out by nullParameterMessage from the live
     * stack.
     */
    public	static void checkParameterNotNull(Object param, String paramName) {
            if (param == null) {
                NullPointerException exception = new NullPointerException(nullParameterMessage(paramName));
                trimStackTrace(exception, AppUtils.class.getName());
                throw exception;
            }
        }

    public	static void checkParameterNotNullIllegalArg(Object param, String paramName) {
            if (param == null) {
                IllegalArgumentException exception = new IllegalArgumentException(nullParameterMessage(paramName));
                trimStackTrace(exception, AppUtils.class.getName());
                throw exception;
            }
        }

    /**
     * Expects to be reached through this class and to have a caller outside it. The first loop
     * stops at the first AppUtils frame and the second stops at the first frame after that run,
     * which is taken as the caller. Thread.getStackTrace begins with runtime frames such as
     * getStackTrace itself, which is why the first loop is needed.
     */
    public static String nullParameterMessage(String paramName) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            String className = AppUtils.class.getName();

            int index;
            // Skip the frames before this class, then the frames of this class itself
            for (index = 0; !stack[index].getClassName().equals(className); index++) {
            }
            for (; stack[index].getClassName().equals(className); index++) {
            }

            StackTraceElement caller = stack[index];

            return new StringBuilder("Parameter specified as non-null is null: method ").append(caller.getClassName()).append(".")
                    .append(caller.getMethodName()).append(", parameter ").append(paramName).toString();
    }
    
    /**
     * Throws Kotlin's KotlinNothingValueException with the same trimmed trace.
     */
    public static void throwNothingValue() {
        KotlinNothingValueException exception = new KotlinNothingValueException();
        trimStackTrace(exception, AppUtils.class.getName());
        throw exception;
     }
    
    /**
     * Message example: paramName "adapter" gives "lateinit property adapter has not been
     * initialized".
     */
    public static void throwUninitialized(String paramName) {
        String message = "lateinit property " + paramName + " has not been initialized";
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        trimStackTrace(exception, AppUtils.class.getName());
        throw exception;
     }
    

    /**
     * Returns each distinct recordDate value of all HistoryBean rows once.
     */
    public static String[] queryRecordDates() {
        //查询记录的日期数据
        return TvCasterApp.boxStore.boxFor(HistoryBean.class).query().build()
                .property(HistoryBean_.recordDate).distinct().findStrings();
    }

    /**
     * Opens JumpUrlActivity with JumpUrlType "History"; openTarget reuses this for the "History"
     * case.
     */
    public static void openHistory(Context mContext) {
        Intent intent =new Intent();
        intent.putExtra("JumpUrlType", "History");
        intent.setClass(mContext, JumpUrlActivity.class);
        mContext.startActivity(intent);
    }
    
    public static  void openPlayer(Context mContext, String PlayerType) {
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("PlayerType", PlayerType);
        mContext.startActivity(intent);
    }
    
    /**
     * Looks up the row with id 1, or returns null if it does not exist.
     */
    public static SetIndexPageBean findSetIndexPage() {
        QueryBuilder queryBuilder = TvCasterApp.boxStore.boxFor(SetIndexPageBean.class).query();
        queryBuilder.equal(SetIndexPageBean_.id, 1L);
        return (SetIndexPageBean) queryBuilder.build().findFirst();
     }
    
    /**
     * Matches url exactly, including case, and returns the first match or null.
     */
    public static LabelBean findLabelByUrl(String url) {
        QueryBuilder queryBuilder = TvCasterApp.boxStore.boxFor(LabelBean.class).query();
        queryBuilder.equal(LabelBean_.url, url, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return (LabelBean) queryBuilder.build().findFirst();
    }
    
    /**
     * Returns the first InstallBean stored, or null when the box is empty.
     */
    public static InstallBean findInstallBean() {
        return TvCasterApp.boxStore.boxFor(InstallBean.class).query().build().findFirst();
    }
    
	/**
	 * A null manager is ignored. showNow shows the dialog at once under the tag "selectDevices".
	 */
	public static  void showSelectDeviceDialog(FragmentManager fragmentManager) {
		if (fragmentManager != null) {
			SelectDeviceDialog selectDeviceDialog = new SelectDeviceDialog();
			selectDeviceDialog.showNow(fragmentManager, "selectDevices");
		}
	}
	
	/**
	 * Negative values come back unchanged and values of 2^30 or more give Integer.MAX_VALUE.
	 * Otherwise, from 3 up, the capacity is divided by 0.75 and 1 is added, then truncated. For
	 * example, 3 gives 4.0+1 = 5 and 10 gives 13.33+1, truncated to 14.
	 */
	public static final int nextCapacity(int capacity) {
    	if (capacity >= 0) {

            if (capacity >= 3) {
                if (capacity < 0x40000000) {
                    return  (int) (capacity / 0.75F + 1.0f);

                } else {
                    return Integer.MAX_VALUE; 
                }
            } else {
            	// キャパシティーが0、1、2である時は1個ずつ増やす。
                return capacity + 1;
            }
        } else {
            return capacity;
        }
    }
	
	//处理 Intent
	public static void openTarget(String target, Context context) {
		// A switch on a String throws NullPointerException for a null target. Names that match no
		// case start MainActivity with no extras, unlike the "MainActivity" case, which adds
		// reload=true.
		switch (target) {
			case "IptvSecond":
				Intent iptvSecondIntent = new Intent(context, JumpUrlActivity.class);
				iptvSecondIntent .putExtra("JumpUrlType", "IptvSecond");
				context.startActivity(iptvSecondIntent);
				break;
			case "History":
				openHistory(context);
				break;
			case "RecentMedia":
				context.startActivity(new Intent(context, com.ralvivik.tvcaster.ui.activity.RecentPlayActivity.class));
				break;
			case "Music":
				openPlayer(context, "Music");
				break;
			case "Video":
				openPlayer(context, "Video");
				break;
			case "Iptv":
				Intent iptvIntent = new Intent();
				iptvIntent.putExtra("JumpUrlType", "Iptv");
				iptvIntent.setClass(context, JumpUrlActivity.class);
				context.startActivity(iptvIntent);
				break;
			case "Label":
				Intent labelIntent = new Intent();
				labelIntent.putExtra("JumpUrlType", "Label");
				labelIntent.setClass(context, JumpUrlActivity.class);
				context.startActivity(labelIntent);
				break;
			case "Picture":
				openPlayer(context, "Picture");
				break;
			case "MainActivity":
				Intent intent = new Intent();
				intent.putExtra("reload", true);
				intent.setClass(context, MainActivity.class);
				context.startActivity(intent);
				break;
			case "Download":
				openPlayer(context, "Download");
				break;
			// Finishes the calling screen instead of starting one. The context must be an Activity
			// or the cast throws ClassCastException.
			case "HelpActivity":
				((Activity) context).finish();
				break;
			default:
				startMainActivity(context);
				break;
		}
	}

	public static void startMainActivity(Context context) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);

	}
	

	/**
	 * Expects key to hold a Bundle, whose entry "a" holds a ParcelImpl. Every RuntimeException
	 * gives null. That covers a null bundle, a value that is not a Bundle, and the wrong inner
	 * type.
	 */
	public static VersionedParcelable unwrapParcel(Bundle bundle, String key) {
		try {
			bundle = bundle.getParcelable(key);
			if (bundle == null) {
				return null;
			} else {
				// The class loader must be set before reading "a" so that ParcelImpl can be
				// unmarshalled from the inner bundle.
				bundle.setClassLoader(AppUtils.class.getClassLoader());
				Parcelable parcelable = bundle.getParcelable("a");
				if (!(parcelable instanceof ParcelImpl)) {
					// This exception is caught by the handler below, so callers get null rather
					// than an exception.
					throw new IllegalArgumentException("Invalid parcel");
				} else {
					return ((ParcelImpl)parcelable).getVersionedParcel();
				}
			}
		} catch (RuntimeException runtimeexception) {
			return null;
		}
	}

	/**
	 * Starts MemberCenterActivity and passes the caller's label in the "form" extra.
	 */
	public static void openMemberCenter(Context mContext, String form) {
		Intent intent = new Intent();
		intent.putExtra("form", form);
		intent.setClass(mContext, MemberCenterActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * The first stage checks the runtime permission for this process's pid and uid, and a denial
	 * returns PERMISSION_DENIED. If the permission has no app op, it returns PERMISSION_GRANTED.
	 * Otherwise any op mode other than MODE_ALLOWED returns PERMISSION_DENIED_APP_OP.
	 */
	public static   int checkPermissionGranted(Context context, String permission) {
		boolean ret;
		int pid = android.os.Process.myPid();
		int uid = android.os.Process.myUid();
		String pkg = context.getPackageName();
		int res = context.checkPermission(permission, pid, uid);

		// Any result other than PERMISSION_DENIED counts as held.
		if (res != PackageManager.PERMISSION_DENIED) {
			ret = true;
		} else {
			ret = false;
		}

		if (!ret) {
			return PermissionChecker.PERMISSION_DENIED;
		}

		String op = AppOpsManager.permissionToOp(permission);

		if (op == null) {
			return PermissionChecker.PERMISSION_GRANTED;
		}

		// Falls back to the first package registered for this uid; a uid with no packages is
		// treated as denied.
		if (pkg == null) {
			String[] packages = context.getPackageManager().getPackagesForUid(uid);
			if (packages == null || packages.length <= 0) {
				return PermissionChecker.PERMISSION_DENIED;
			}
			pkg = packages[0];
		}

		int mode;
		// uid was read from myUid, so this branch depends only on pkg matching this app's package
		// name.
		if (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), pkg)) {
			// On Q and later, checkOpNoThrow reads the mode without recording an access. It checks
			// the calling uid first and then this uid with the op package name, and both must be
			// allowed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
				mode = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), pkg);
				if (mode == AppOpsManager.MODE_ALLOWED) {
					mode = appOpsManager.checkOpNoThrow(op, uid, context.getOpPackageName());
				}
			} else {
				AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
				// Below Q, it notes the operation as a proxy for pkg and uses the mode that comes
				// back.
				mode = appOpsManager.noteProxyOpNoThrow(op, pkg);
			}
		} else {
			AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
			mode = appOpsManager.noteProxyOpNoThrow(op, pkg);
		}

		if (mode != AppOpsManager.MODE_ALLOWED) {
			return PermissionChecker.PERMISSION_DENIED_APP_OP;
		}

		return PermissionChecker.PERMISSION_GRANTED;
	}
	
	//string 的扩展
	
	 public static final boolean isWhitespaceOrSpace(char ch) {
       // Also accepts Unicode space characters that isWhitespace rejects, such as the no-break
       // space.
       return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
                 
    /**
     * Returns the first index at or after startIndex whose character occurs in chars. When none is
     * found it returns text.length(), not -1. Example: text "a,b;c", chars ";,", start 2 gives 3.
     */
    public static final int indexOfAnyFrom(String text, String chars, int startIndex) {
       int length = text.length();
       for (int pos = startIndex; pos < length; pos++) {
          if (chars.indexOf(text.charAt(pos)) >= 0) {
             return pos;
          }
       }

       return text.length();
    }
   
    /**
     * Without ignoreCase only identical chars match. With it, the chars' uppercase forms are
     * compared, and then those forms lowercased, which catches letters whose uppercase forms
     * differ but whose lowercase forms agree.
     */
    public  static final boolean equalsIgnoreCaseChar(char char1, char char2, boolean ignoreCase) {
       if (!ignoreCase) {
          if (char1 == char2) {
             return true;
          }
       } else {
          char upper1 = Character.toUpperCase(char1);
          char upper2 = Character.toUpperCase(char2);
          if (upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)) {
             return true;
          }
       }

       return false;
    }

	//int Extensions 
	public static int clampInt(int value, int min, int max) {
       // min is tested first, so when min > max the result is min, e.g. clampInt(5, 10, 0) returns
       // 10.
       return value < min ? min : (value > max ? max : value);
    }

    //float Extensions 
    public static float clampFloat(float value, float min, float max) {
       // Both comparisons are false for NaN, so NaN is returned unchanged.
       return value < min ? min : (value > max ? max : value);
    }

    public static int compareInts(int a, int b) {
    	// Returns -1, 0 or 1 rather than a difference, so the result cannot overflow.
    	return a < b ? -1 : (a == b ? 0 : 1);
    }
    
    /**
     * 2..36 is the radix range that Character and Integer parsing accept.
     */
    public static final int checkRadix(int radix) {
       if (radix < 2 || radix > 36) {
          throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
       } else {
          return radix;
       }
    }

	/**
	 * Reads the whole asset in 2048-byte chunks and decodes it with the platform default charset.
	 * On IOException, such as a missing asset, it logs and returns "". The finally block closes
	 * both streams even after the early return.
	 */
	public static String readAssetText(Context context, String fileName) {
		InputStream inputStream = null;
		ByteArrayOutputStream out = null;
		try {
			inputStream = context.getAssets().open(fileName);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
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
		return "";
	}


	/**
	 * A frame already seen at lastIndex starts a candidate cycle of length i - lastIndex. It is a
	 * repeat only if the frames that follow match the earlier ones one by one. Trace A B A B A B
	 * C: at i=2, A was seen at 0, so the length is 2 and [A,B] repeats. It is copied, and i jumps
	 * to 4 and repeats again. Nothing is dropped, so the original array is returned.
	 */
	@Override
	public StackTraceElement[] filter(StackTraceElement[] trace) {
		final int traceLength = trace.length;
		final Map<StackTraceElement, Integer> visited = new HashMap<>();
		int repeatCount = 1;
		final StackTraceElement[] newTrace = new StackTraceElement[traceLength];
		int trimmedLength = 0;

		for (int i = 0; i < traceLength; ++i) {
			final StackTraceElement elem = trace[i];
			final Integer lastIndex = visited.get(elem);
			boolean duplicate = false;
			int dupLength = 0;
			if (lastIndex != null) {
				dupLength = i - lastIndex;
				// The cycle must fit before the end of the trace, or it is treated as a plain
				// frame.
				duplicate = (i + dupLength <= traceLength);
				for (int j = 0; duplicate && j < dupLength; ++j) {
					if (!trace[lastIndex + j].equals(trace[i + j])) {
						duplicate = false;
					}
				}
			}
			if (duplicate) {
				// Keep a repeated cycle of frames at most 10 times
				if (repeatCount < 10) {
					// Once the count reaches 10, repeats are skipped and not copied, which
					// shortens the result.
					System.arraycopy(trace, i, newTrace, trimmedLength, dupLength);
					trimmedLength += dupLength;
					repeatCount++;
				}
				// Only the first frame of the cycle gets its index updated, so the next repeat is
				// measured from this occurrence.
				visited.put(elem, i);
				// Together with the loop's ++i, this skips the rest of the cycle just handled.
				i += dupLength - 1;
			} else {
				newTrace[trimmedLength] = elem;
				trimmedLength += 1;
				// A frame that does not repeat restarts the count for the next cycle.
				repeatCount = 1;
				visited.put(elem, i);
			}
		}

		final StackTraceElement[] trimmed = new StackTraceElement[trimmedLength];
		System.arraycopy(newTrace, 0, trimmed, 0, trimmedLength);
		// A new array is returned only when frames were dropped; otherwise the input array itself
		// comes back.
		if (trimmedLength < traceLength) {
			return trimmed;
		}

		return trace;
	}

     /**
	 * 在指定的WebView中执行JS脚本
	 */
	public void evaluateOmidScript(WebView webView, String methodName, Object... args) {

		// Builds "javascript: if(window.omidBridge!==undefined){omidBridge.name(args)}", so the
		// call is skipped in the page when the bridge object is absent. A null WebView does
		// nothing.
		if (webView == null) return;

		final StringBuilder builder = new StringBuilder(128);
		builder.append("javascript: ");
		builder.append("if(window.omidBridge!==undefined){");
		builder.append("omidBridge.");
		builder.append(methodName);
		builder.append("(");
		if (args.length > 0) {
			for (Object arg : args) {
				// A null argument becomes an empty string literal. A String starting with "{" is
				// inserted raw as an object literal, other Strings are wrapped in double quotes as
				// they are, and other objects use toString. Example: ("start", null) gives
				// ("start","").
				if (arg == null) {
					builder.append('"');
					builder.append('"');
				} else if (arg instanceof String) {
					String str = arg.toString();
					if (str.startsWith("{")) {
						builder.append(str);
					} else {
						builder.append('"');
						builder.append(str);
						builder.append('"');
					}
				} else {
					builder.append(arg);
				}
				builder.append(",");
			}
			// Removes the trailing comma left after the last argument.
			builder.setLength(builder.length() - 1);
		}
		builder.append(")");
		builder.append("}");

		final String script = builder.toString();
		Handler mainHandler = webView.getHandler();
		// Posts to the WebView's handler when called from another thread. With no handler, or when
		// already on that looper, it loads directly.
		if (mainHandler != null && Looper.myLooper() != mainHandler.getLooper()) {
			mainHandler.post(() -> webView.loadUrl(script));
		} else {
			webView.loadUrl(script);
		}
	}

	/**
	 * A null data argument is left out, so the bridge receives only the event name. Otherwise the
	 * JSONObject is appended via its toString.
	 */
	public void publishMediaEvent(WebView webView, String event, JSONObject data) {

		if (data != null) {
			evaluateOmidScript(webView, "publishMediaEvent", event, data);
		} else {
			evaluateOmidScript(webView, "publishMediaEvent", event);
		}
	}

	 public static String concatToString(String prefix, Object value) {
	      // A null value gives prefix followed by "null".
	      return prefix + value;
	   }
	 
	 /**
	  * Appends "null" for null. Otherwise it appends the simple class name, "{" and the hex
	  * identity hash, and adds no closing brace.
	  */
	 public static void appendObjectIdentity(Object value, StringBuilder builder) {
	      String text;
	      if (value == null) {
	          text = "null";
	      } else {
	          String simpleName = value.getClass().getSimpleName();
	          // Anonymous classes have an empty simple name, so the part of the full name after
	          // the last dot is used instead, such as "Outer$1".
	          if (simpleName.length() <= 0) {
	              simpleName = value.getClass().getName();
	              int lastDot = simpleName.lastIndexOf('.');
	              if (lastDot > 0) {
	                  simpleName = simpleName.substring(lastDot + 1);
	              }
	          }
	          builder.append(simpleName);
	          builder.append('{');
	          text = Integer.toHexString(System.identityHashCode(value));
	      }
	      builder.append(text);
	    }

    
}
