/*
 * Player tile for picking the opponent skin, chosen when it matches the stored aiSkin. For an
 * index up to 3 whose player is unlocked, the preview is replaced by a Skin built from the index
 * alone. BaseItem.setPosition later re-centres it.
 */
package game.fyy.core.group;

import com.badlogic.gdx.utils.Align;

import game.fyy.core.actor.Skin;
import game.fyy.core.util.GameData;

public class ItemRivPlayer extends BaseItem {

	public ItemRivPlayer(int index, ItemListener listener) {
		super(GameData.getPlayerData(index), listener);
		if (index <= 3 && GameData.isPlayerUnlock(index)) {
			removeActor(actor);
			actor = new Skin(index);
			actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			addActor(actor);
		}
	}

	@Override
	public void checkState() {
		if (GameData.getIntegerDefOne("aiSkin") == data.skinId) {
			state = SkinState.CHOOSE;
		} else if (GameData.isPlayerUnlock(data.skinId)) {
			state = SkinState.OWN;
		} else {
			state = SkinState.LOCK;
		}
	}
}
