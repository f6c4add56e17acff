/*
 * Holds one final reference to a ReportController, set at construction.
 */
package app.analytics2;

import core.ReportController;

public class ReportSettingsHolder {
    public final ReportController settings;

    public ReportSettingsHolder(ReportController settings) {
        this.settings = settings;
    }
}
