/*
 * A value object for one permission's outcome: its name, whether it was granted, and whether a
 * rationale should be shown. Equality and hashing use all three fields.
 */
package app.permission;

public class PermissionState {

  public final String name;
  public final boolean granted;
  public final boolean shouldShowRationale;

  public PermissionState(String name, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    // An exact class match is required, so a subclass instance never equals a PermissionState.
    if (object == null || PermissionState.class != object.getClass()) return false;

    PermissionState permission = (PermissionState) object;

    if (granted != permission.granted) return false;
    if (shouldShowRationale != permission.shouldShowRationale) return false;
    // A null name throws here and in hashCode.
    return name.equals(permission.name);
  }

  @Override
  public int hashCode() {
    // Folds the two flags into the name's hash with the usual 31 multiplier, so states differing
    // only by a flag hash differently.
    int result = name.hashCode();
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "Permission{"
        + "name='"
        + name
        + '\''
        + ", granted="
        + granted
        + ", shouldShowRequestPermissionRationale="
        + shouldShowRationale
        + '}';
  }
}
