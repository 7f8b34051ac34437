/*
 * Builds the ball-skin tab: a video-ad image at the top that rewards three coins, and a vertical
 * scroll list below it with one item per ball. Choosing a ball stores its id in
 * Config_Game.curBallId and in the "chooseBall" setting, then refreshes every item and the owning
 * SkinGroup. Reward coins fly to the shared userScore, and a flash animation is drawn over the
 * children.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.UserScore;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.group.BasePlayerBallItem;
import game.fyy.core.group.Skin_List_Ball_Item;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.ArrayList;

public class Skin_List_Ball extends Group {
	private UserScore userScore;
	private Image ad;
	private AnimationActor coinFlashAnim;
	private ArrayList<Skin_List_Ball_Item> list;
	SkinGroup root;
	ScrollPane scrollPane;

	public Skin_List_Ball(SkinGroup root, float height, UserScore userScore) {
		this.root = root;
		this.userScore = userScore;
		setSize(Config_Game.StageWIDTH, height);
		// addAd must run first, because the scroll pane's height subtracts the ad height; a
		// 200-high ad leaves height − 212.
		addAd();
		list = new ArrayList<Skin_List_Ball_Item>();
		Group content = new Group();

		scrollPane = new ScrollPane(content);
		coinFlashAnim = new AnimationActor("xiaoqiu_jbfk");
		coinFlashAnim.setDefaultLis();
		coinFlashAnim.setStart(true);
		scrollPane.setDebug(true);
		scrollPane.setSize(getWidth(), getHeight() - ad.getHeight() * 1.06f);
		// Scrolling is turned off on X and left on for Y.
		scrollPane.setScrollingDisabled(true, false);
		content.setSize(scrollPane.getWidth(), 0);

		int ballCount = GameData.getBallCount();
		// Ball 1 is unlocked on first use, so at least one skin is always owned.
		if (!GameData.isBallUnlock(1))
			GameData.unlockBall(1);

		scrollPane.setCancelTouchFocus(true);

		Skin_List_Ball_Item ball;
		float contentHeight = 0;
		for (int i = 1; i <= ballCount; i++) {
			ball = new Skin_List_Ball_Item(i, new BasePlayerBallItem.ItemListener() {
				@Override
				public void used(int ballId) {
					Config_Game.curBallId = ballId;
					GameData.setInteger("chooseBall", Config_Game.curBallId);
					update();
					root.update();
					FlurryUtils.skin("ball");
				}
			});
			ball.setSize(1022, 258);
			contentHeight += ball.getHeight();
			// Items stack downward from the top of the content, since Y grows upward. With 5 balls
			// of height 258, the content is 1290 high, ball 1 sits at 1032 and ball 5 at 0.
			ball.setPosition(getWidth() / 2 - ball.getWidth() / 2, ball.getHeight() * (ballCount - i));
			content.addActor(ball);
			list.add(ball);
		}
		content.setHeight(contentHeight);

		// A skinId above 200 selects list index skinId − 201 (203 selects the third item). logLock
		// is cleared so this happens only once.
		if (Config_Game.logLock && Config_Game.skinId > 200) {
			list.get(Config_Game.skinId - 200 - 1).updateListener();
			Config_Game.logLock = false;
		}
		addActor(scrollPane);
	}

	public void update() {
		for (Skin_List_Ball_Item item : list) {
			item.update();
		}
	}

	/**
	 * The image has two click listeners: one plays the click sound, and the other shows video 1,
	 * whose closed callback spawns coins 0, 1 and 2.
	 */
	private void addAd() {

		ad = new Image(Resources.ad);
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
				MainGame.adHelper.setVideoClosedRunnable(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < 3; i++)
							createCoin(i);
					}

				});

			}
		});

		AnimationActor aniActor = new AnimationActor("free");
		aniActor.setAnim("2", true);
		aniActor.setPos(getWidth() * 0.89f, ad.getY() + ad.getHeight() * 0.9f / 2);
		addActor(aniActor);
	}

	/**
	 * Each coin starts at the ad's corner and waits (i+1)×0.25s, that is 0.25, 0.5 or 0.75. It
	 * then moves to userScore while shrinking to half size in 0.2s, removes itself, flashes at the
	 * score, and credits one coin.
	 */
	private void createCoin(int i) {
		final Image coin = new Image(Resources.findRegion("smallCoin"));
		addActor(coin);
		coin.setPosition(ad.getX(), ad.getY());

		coin.addAction(
				Actions.sequence(Actions.delay((i + 1) * 0.25f), Actions.parallel(Actions.moveTo(userScore.getX(), userScore.getY(), .2f), Actions.scaleTo(.5f, .5f, .2f)),

						Actions.run(new Runnable() {
							@Override
							public void run() {
								removeActor(coin);
								coinFlashAnim.setPos(userScore.getX() + (userScore.getWidth() * 0.38f) / 2,
										userScore.getY() + userScore.getHeight() / 2);
								coinFlashAnim.setAnim("animation", false);
								AudioProcess.playSound("coin");
								GameData.addCoin(1);

								userScore.updateScore();

							}
						})));

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// coinFlashAnim is not a child, so it is drawn after the children to appear on top.
		super.draw(batch, parentAlpha);
		coinFlashAnim.draw(batch, parentAlpha);
	}

	/**
	 * Returns the live list, so changes made by callers affect this group.
	 */
	public ArrayList<Skin_List_Ball_Item> getList() {
		return list;
	}

}
