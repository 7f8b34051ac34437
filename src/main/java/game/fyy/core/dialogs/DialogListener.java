/*
 * Dialog event callbacks; BaseDialog.close calls closed on each registered listener.
 */
package game.fyy.core.dialogs;

public interface DialogListener {

	void closed();

	void update(boolean success);
}
