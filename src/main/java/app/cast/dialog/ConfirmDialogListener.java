/*
 * Callbacks a confirmation dialog fires on cancel, on a numbered choice, or on confirm.
 */
package app.cast.dialog;

public interface ConfirmDialogListener {

    void onCancel();

    void onChoice(int choice);

    void onConfirm();
}
