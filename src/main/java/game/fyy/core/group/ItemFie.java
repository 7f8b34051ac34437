/*
 * Field tile built from a skin id. It is chosen when the stored chooseField (default zero) equals
 * skinId minus one, so skin 1 matches 0. unlock also saves the field.
 */
package game.fyy.core.group;

import game.fyy.core.util.GameData;

public class ItemFie extends BaseItem {
	public ItemFie(int index, ItemListener listener) {
		super(index, listener);
	}

	@Override
	public void checkState() {
		if (GameData.getIntegerDefZero("chooseField") == (skinId - 1)) {
			state = SkinState.CHOOSE;
		} else if (GameData.isFieldUnlock(skinId)) {
			state = SkinState.OWN;
		} else {
			state = SkinState.LOCK;
		}
	}

	@Override
	public void unlock(boolean dailyUnlock) {
		super.unlock(dailyUnlock);
		GameData.unlockField(skinId);
	}

	@Override
	public void update() {
		super.update();
	}
}
