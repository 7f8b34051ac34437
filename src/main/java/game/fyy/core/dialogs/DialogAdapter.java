/*
 * No-op DialogListener, so callers override only the callback they need.
 */
package game.fyy.core.dialogs;

public class DialogAdapter implements DialogListener {
	@Override
	public void update(boolean success) {

	}

	@Override
	public void closed() {

	}
}
