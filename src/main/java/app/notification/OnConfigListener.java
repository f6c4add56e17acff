/*
 * Callback that receives a FeatureBean and a Strategy, both declared non-null.
 */
package app.notification;

import app.popup.FeatureBean;
import app.popup.Strategy;

import org.jetbrains.annotations.NotNull;

public interface OnConfigListener {

    void onSettingsLoaded(@NotNull FeatureBean bean, @NotNull Strategy strategy);

}
