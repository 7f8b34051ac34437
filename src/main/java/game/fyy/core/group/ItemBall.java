/*
 * Ball tile. Its state is CHOOSE when the stored chooseBall (default one) equals the skin id,
 * otherwise OWN if unlocked, otherwise LOCK. unlock also records the ball in GameData.
 */
package game.fyy.core.group;

import game.fyy.core.util.GameData;

public class ItemBall extends BaseItem {
	public ItemBall(int index, ItemListener listener) {
		super(GameData.getBallData(index), listener);
	}

	@Override
	public void checkState() {
		if (GameData.getIntegerDefOne("chooseBall") == data.skinId) {
			state = SkinState.CHOOSE;
		} else if (GameData.isBallUnlock(data.skinId)) {
			state = SkinState.OWN;
		} else {
			state = SkinState.LOCK;
		}
	}

	@Override
	public void unlock(boolean dailyUnlock) {
		super.unlock(dailyUnlock);
		GameData.unlockBall(data.skinId);
	}

	@Override
	public void update() {
		super.update();
	}
}
