/*
 * Value object pairing a library name with a version string, both required to be non-null. It
 * compares equal to any LibraryVersionBase with the same name and version. Its hash mixes both
 * string hashes.
 */
package app.library;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionBase {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Null arguments throw NullPointerException naming the field. The name is checked first,
        // so if both are null the message is "Null libraryName".
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Nonnull
    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Nonnull
    @Override
    public String getVersion() {
        return this.version;
    }

    /**
     * Any LibraryVersionBase qualifies, not only this class, and it is compared through its
     * getters. The name is checked first, then the version.
     */
    public final boolean equals(Object o) {
        boolean z = false;
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersionBase) {
            LibraryVersionBase other = (LibraryVersionBase) o;
            if (this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion())) {
                z = true;
            }
            return z;
        } else {
            return false;
        }
    }

    /**
     * The product is computed as a long and cut to its low 32 bits. For a name hash of 97, 97 ^
     * 1000003 = 999970, which is then multiplied by 1000003 before the version hash is XORed in.
     */
    public final int hashCode() {
        int nameHash = this.libraryName.hashCode();
        return (int) ((long) (nameHash ^ 1000003) * 1000003L) ^ this.version.hashCode();
    }

    public final String toString() {
        String name = this.libraryName;
        String versionValue = this.version;
        return android.support.v4.media.c_2.i(android.support.v4.media.d_2.h("LibraryVersion{libraryName=").append(name)
                .append(", version="), versionValue, "}");
    }
}
