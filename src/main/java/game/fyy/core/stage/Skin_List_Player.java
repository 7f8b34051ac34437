/*
 * Shows the player skin list under an ad banner that rewards coins. The constructor builds the
 * banner first, because the scroll pane's height is the group height minus 1.06 times the banner
 * height. It then unlocks player 1 if needed and adds one item per player id, from 1 to
 * GameData.getPlayerCount(). Choosing an item stores the id and refreshes this list and the owning
 * SkinGroup. Closing the video spawns three coins that fly one by one to the score bar, where
 * coinFlashAnim plays on each arrival.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.UserScore;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.group.BasePlayerBallItem;
import game.fyy.core.group.Skin_List_Player_Item;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.ArrayList;

//球员列表
public class Skin_List_Player extends Group {

	private ArrayList<Skin_List_Player_Item> list;
	private Table table;
	private ScrollPane scrollPane;
	/**
	 * Not added as a child; draw() renders it after the group, so the flash appears over the list
	 * and the coins.
	 */
	private AnimationActor coinFlashAnim;
	private Image ad;
	private UserScore userScore;
	SkinGroup root;

	public Skin_List_Player(SkinGroup root, float height, UserScore userScore) {

		this.root = root;
		this.userScore = userScore;

		setSize(Config_Game.StageWIDTH, height);

		// Must run before the scroll pane is sized, because it creates ad, whose height sets the
		// pane height below.
		addAd();

		list = new ArrayList<Skin_List_Player_Item>();

		table = new Table();

		scrollPane = new ScrollPane(table);

		coinFlashAnim = new AnimationActor("xiaoqiu_jbfk");
		coinFlashAnim.setDefaultLis();
		coinFlashAnim.setStart(true);

		scrollPane.setSize(getWidth(), getHeight() - ad.getHeight() * 1.06f);
		scrollPane.setScrollingDisabled(true, false);

		int playerCount = GameData.getPlayerCount();

		// Player 1 is unlocked on every build, so the first player is always available even on a
		// fresh save.
		if (!GameData.isPlayerUnlock(1)) {

			GameData.unlockPlayer(1);
		}

		for (int i = 1; i <= playerCount; i++) {
			table.row();

			Skin_List_Player_Item listItem = new Skin_List_Player_Item(i, new BasePlayerBallItem.ItemListener() {

				@Override
				public void used(int curPlayerId) {

					Config_Game.curPlayerId = curPlayerId;
					GameData.setInteger("choosePlayer", Config_Game.curPlayerId);
					// Only player ids 1 to 3 are also saved as "aiSkin"; choosing a higher id
					// leaves the saved AI skin unchanged.
					if (curPlayerId <= 3) {
						GameData.setInteger("aiSkin", curPlayerId);
					}
					Skin_List_Player.this.update();
					Skin_List_Player.this.root.update();
					FlurryUtils.skin("player");
				}
			});

			listItem.setSize(1022, 258);
			listItem.setPosition(getWidth() / 2 - listItem.getWidth() / 2, getHeight() - listItem.getHeight() * (i + 2));
			table.add(listItem);

			list.add(listItem);
		}

		// When logLock is set and skinId is below 200, skinId becomes a list index by subtracting
		// 101. For example, skinId 103 gives index 2, the item for player 3. That item's
		// updateListener() runs once, and then logLock is cleared.
		if (Config_Game.logLock == true && Config_Game.skinId < 200) {
			list.get(Config_Game.skinId - 100 - 1).updateListener();
			Config_Game.logLock = false;
		}

		addActor(scrollPane);
	}

	public void update() {

		for (Skin_List_Player_Item item : list) {
			if (item.getId() == Config_Game.curPlayerId) {
				System.out.println();
			}
			item.update();
		}
	}

	/**
	 * 添加广告行
	 * */
	private void addAd() {
		ad = new Image(Resources.ad);
		// This listener only plays the click sound; the second listener below requests the video
		// and sets up the reward.
		ad.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioProcess.playSound("click");

			}
		});
		ad.setSize(Resources.ad.getRegionWidth(), Resources.ad.getRegionHeight());
		ad.setPosition(getWidth() / 2 - ad.getWidth() / 2 * ad.getScaleX(), getHeight() - ad.getHeight());
		addActor(ad);

		ad.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				MainGame.adHelper.showVideoAds(1);

				// 视频关闭后发放3枚金币
				MainGame.adHelper.setVideoClosedRunnable(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < 3; i++) {
							createCoin(i);
						}
					}
				});
			}
		});

		AnimationActor actor = new AnimationActor("free");
		actor.setAnim("2", true);
		// Places the "free" badge at 89% of the group width, 45% of the banner height above the
		// banner's bottom edge.
		actor.setPos(getWidth() * 0.89f, ad.getY() + ad.getHeight() * 0.90f / 2);
		addActor(actor);
	}

	/**
	 * 创建飞向分数栏的金币
	 * */
	private void createCoin(int i) {
		// Coin i starts at the banner and waits (i + 1) * 0.25 s. It then spends 0.2 s moving to
		// the score bar while shrinking to half size. Coins 0, 1 and 2 leave at 0.25, 0.5 and 0.75
		// s, so each one lands before the next leaves.
		final Image coin = new Image(Resources.findRegion("smallCoin"));
		addActor(coin);
		coin.setPosition(ad.getX(), ad.getY());
		coin.addAction(Actions.sequence(Actions.delay((i + 1) * 0.25f), Actions.parallel(Actions.moveTo(userScore.getX(), userScore.getY(), 0.2f), Actions.scaleTo(0.5f, 0.5f, 0.2f)), Actions.run(new Runnable() {

			@Override
			public void run() {
				// On arrival the coin is removed, the flash replays near the score bar and one
				// coin is saved and shown, so the three coins add 3 in total.
				removeActor(coin);

				coinFlashAnim.setPos(userScore.getX() + userScore.getWidth() * 0.38f / 2, userScore.getY() + userScore.getHeight() / 2);
				coinFlashAnim.setAnim("animation", false);

				AudioProcess.playSound("coin");

				GameData.addCoin(1);
				userScore.updateScore();
			}
		})));
	}

	public ArrayList<Skin_List_Player_Item> getList() {

		return list;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after the children so the flash sits on top of them.
		coinFlashAnim.draw(batch, parentAlpha);
	}

}
