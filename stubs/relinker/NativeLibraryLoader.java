// Stand-in for the ReLinker instance handed to ObjectBox's BoxStoreBuilder.androidReLinker; the
// pure-Java store in stubs/io/objectbox loads no native library, so it has nothing to do.
package relinker;

public class NativeLibraryLoader {
}
