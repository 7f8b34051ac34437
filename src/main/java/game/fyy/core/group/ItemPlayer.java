/*
 * Player tile. Its state is CHOOSE when the stored choosePlayer (default one) equals the skin id,
 * otherwise OWN if unlocked, otherwise LOCK. unlock also records the player in GameData.
 */
package game.fyy.core.group;

import game.fyy.core.util.GameData;

public class ItemPlayer extends BaseItem {

	public ItemPlayer(int index, ItemListener listener) {
		super(GameData.getPlayerData(index), listener);
	}

	@Override
	public void checkState() {
		if (GameData.getIntegerDefOne("choosePlayer") == data.skinId) {
			state = SkinState.CHOOSE;
		} else if (GameData.isPlayerUnlock(data.skinId)) {
			state = SkinState.OWN;
		} else {
			state = SkinState.LOCK;
		}
	}

	@Override
	public void unlock(boolean dailyUnlock) {
		super.unlock(dailyUnlock);
		GameData.unlockPlayer(data.skinId);
	}

	@Override
	public void update() {
		super.update();
	}
}
