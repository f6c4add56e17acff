/*
 * Turns a user-state update into one analytics event for the user type. The names "original",
 * "refer" and "audit" each track their own event. A null state, a null name or any other name
 * records nothing. NotificationHelper subscribes INSTANCE to the manager's live state.
 */
package notification;

import app.popup.UserData;
import tracking.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UserTypeTracker extends Lambda implements Function1 {

    /**
     * The tracker holds no state, so one shared instance serves every observer.
     */
    public static final UserTypeTracker INSTANCE = new UserTypeTracker();

    public UserTypeTracker() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        UserData userData = (UserData) obj;
        if (userData != null) {
            String userType = userData.userName;
            if (userType != null) {
                // The hash narrows the choice first, and equals then confirms it, so only an exact
                // name match tracks an event.
                int hash = userType.hashCode();
                if (hash != 93166555) {
                    if (hash != 108391552) {
                        if (hash == 1379043793 && userType.equals("original")) {
                            EventTracker.getInstance().track("user_type_original");
                        }
                    } else if (userType.equals("refer")) {
                        EventTracker.getInstance().track("user_type_refer");
                    }
                } else if (userType.equals("audit")) {
                    EventTracker.getInstance().track("user_type_audit");
                }
            }
        }
        return Unit.INSTANCE;
    }
}
