/*
 * Runs the reward-chest popup: a dimmed full-stage overlay whose inner group holds a title, the
 * coin counter, a chest, an open button that plays a video ad, and a decline label that appears
 * later. The constructor builds and lays out the actors, then show() animates them in while input
 * is paused. When the video closes, the chest opens and a weighted roll picks a reward. The reward
 * is either a random locked ball skin, which is unlocked and leads into NewSkinHouse, or a coin
 * amount that flies to the counter. The ball path, the coin path and declining all end in the game
 * screen's result stage with the stored win flag.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.Skin;
import game.fyy.core.actor.VideoButton;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.Resources_special;
import game.fyy.core.util.listeners.SoundButtonListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

//看视频获得礼物

public class GiftHouse extends BaseGroup {

	private NewSkinHouse house;
	private ParticleEffect particle;
	/**
	 * Relative odds of each reward index, 19 in total. Index 8 is the top prize, so only a roll of
	 * 19 hits it, while indices 2 to 5 each take three of the 19 values.
	 */
	private int[] slotWeights = {1, 1, 3, 3, 3, 3, 2, 2, 1};//9
	/**
	 * Coin rewards for indices 0 to 7. Index 8 is handled separately in createGift, so this array
	 * has one entry fewer than slotWeights.
	 */
	private int[] coinNums = {25, 35, 40, 45, 50, 55, 65, 75};
	private Group group;
	private boolean win;
	private Label quitLabel;
	private TextureRegion region;
	private Image bg;
	private Image title;
	private RandomGift gift;
	private VideoButton open;
	/**
	 * True until a video reward is claimed. While it is true, the roll is overridden to index 8.
	 */
	private boolean firstIn;

	public GiftHouse (Game game,boolean win) {
		super(game);
		MainGame.adHelper.showBanner(1, true);
		setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
		setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		group = new Group();
		// group uses the fixed design size, so all layout below is in design units and is scaled
		// to fit the stage at the end of the constructor.
		group.setSize(Config_Game.width, Config_Game.height);
		setName("gift_house");
		this.win = win;

		quitLabel = Resources.createLabel("font/font_green_s.fnt", "NO,THANKS");
		region = Resources.findRegion("bg");
		bg = new Image(Resources.background);
		title = new Image(Resources.findRegion("titleGift"));
		gift = new RandomGift();
		open = new VideoButton(new Image(Resources.findRegion("buttonOpen")));
		// Starts at zero scale; show() grows it once the chest has appeared.
		open.setScale(0, 0);
		firstIn = GameData.getBooleanDefTrue("GiftHouse");
		open.addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				MainGame.adHelper.showVideoAds(4);
				// The reward runs only after the ad's video is closed, not on the tap itself.
				MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
					@Override
					public void run () {
						// Clearing the flag before the roll means only this first claim is forced
						// to index 8; later visits roll normally.
						GameData.setBoolean("GiftHouse", false);
						gift.addClickAnim();
						// Cancels this popup's pending actions, such as the three-second reveal of
						// quitLabel, before both buttons shrink away.
						clearActions();
						quitLabel.addAction(sequence(scaleTo(0.1f, 0.1f, 0.3f), Actions.removeActor()));
						open.addAction(sequence(scaleTo(0, 0, 0.3f), Actions.removeActor()));
					}
				});
			}
		});
		quitLabel.addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});

		// Size must be set before position, because setActorPos centers the chest and places open,
		// quitLabel and title from the chest's final bounds.
		addActors();
		setActorSize();
		setActorPos();
		show();

		// On a stage shorter than the design height, the whole group is shrunk by the height ratio
		// and re-centered. For example, 1600 / 1920 gives about 0.83.
		if (Config_Game.StageHEIGHT < Config_Game.height) {
			group.setOrigin(Align.center);
			group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
			group.setPosition(Config_Game.StageWIDTH / 2, Config_Game.StageHEIGHT / 2, Align.center);
		}
	}

	private void createScoreAnim () {
		userScore.clearActions();
		// The counter starts just above the group's top-right corner and swings down to 20 units
		// in from that corner, the same spot setActorPos uses.
		userScore.setPosition(group.getWidth() - 20, group.getHeight() + userScore.getHeight(), Align.topRight);
		userScore.addAction(moveTo(group.getWidth() - 20 - userScore.getWidth(),
			group.getHeight() - userScore.getHeight() - 20, 0.45f, Interpolation.swingOut));
	}

	/**
	 * Returns the first index whose running total of slotWeights reaches value. For example, value 3 gives
	 * totals 1, 2, 5, so index 2. Values above getSum() return slotWeights.length.
	 */
	public int getNumIndexInArr (int value) {
		int sum = 0;
		for (int i = 0; i < slotWeights.length; i++) {
			sum += slotWeights[i];
			if (sum >= value) {
				return i;
			}
		}
		return slotWeights.length;
	}

	/**
	 * Recomputed on every call; with the current weights it returns 19.
	 */
	public int getSum () {
		int sum = 0;
		for (int i = 0; i < slotWeights.length; i++) {
			sum += slotWeights[i];
		}
		return sum;
	}

	/**
	 * gift is added later in show(), so it draws above these actors. quitLabel stays hidden and
	 * shrunk until the three-second reveal.
	 */
	public void addActors () {
		addActor(group);
		group.addActor(title);
		group.addActor(userScore);
		group.addActor(open);
		group.addActor(quitLabel);
		quitLabel.setAlignment(Align.center);
		quitLabel.setVisible(false);
		quitLabel.setScale(0.1f, 0.1f);
	}

	@Override
	protected void show () {
		super.show();
		// Input stays paused until the open button finishes growing, about 1.55 seconds in (0.2 +
		// 0.2 + 0.2 + 0.45 + 0.5), so nothing can be tapped mid-animation.
		MainGame.pauseInputProcessor();
		createScoreAnim();
		title.addAction(sequence(delay(0.2f), parallel(scaleTo(1, 1, 0.2f),
			run(new Runnable() {
				@Override
				public void run () {
					AudioProcess.playSound("ads");
				}
			})), delay(0.2f), run(new Runnable() {
				@Override
				public void run () {
					gift.addLoopAnim();
					group.addActor(gift);
				}
			}),
			delay(0.45f),
			run(new Runnable() {
				@Override
				public void run () {
					open.addAction(sequence(scaleTo(1, 1, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
						@Override
						public void run () {
							MainGame.resumeInputProcessor();
						}
					})));
				}
			})));
		// Runs apart from the title chain, so the decline option appears three seconds after
		// show() no matter how the other animations go.
		addAction(sequence(delay(3), run(new Runnable() {
			@Override
			public void run () {
				quitLabel.setVisible(true);
				quitLabel.addAction(scaleTo(1, 1, 0.25f, Interpolation.swingOut));
			}
		})));
	}

	public void setActorSize () {
		title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
		title.setScale(0, 0);
		gift.setSize(305, 294);
		open.setSize(792, 209);
		// bg is resized only when the stage is taller than the design, with its width scaled by
		// the same ratio. For example, a 1080 by 2160 stage with design height 1920 gives 1215 by
		// 2160.
		if (Config_Game.StageHEIGHT > Config_Game.height) {
			bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
			bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
		}
	}

	public void setActorPos () {
		group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		userScore.setPosition(group.getWidth() - 20 - userScore.getWidth(),
			group.getHeight() - userScore.getHeight() - 20);
		gift.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
		// open sits 100 units below the chest's bottom edge, quitLabel sits under open, and title
		// sits 800 units above the chest's bottom.
		open.setPosition(group.getWidth() / 2, gift.getY() - open.getHeight() - 100, Align.center);
		open.setTvPos(open.getWidth() / 2 - 150);
		quitLabel.setPosition(group.getWidth() / 2, open.getY() - quitLabel.getHeight(), Align.center);
		title.setPosition(group.getWidth() / 2, gift.getY() + 800, Align.center);
	}

	public void createCoin (int coinNum, float x, float y) {
		// Coins fly from (x, y) to a point near the score display. Each update credits the amount
		// it is given to the stored coins and refreshes the counter, and end opens the result
		// stage.
		CoinUtil util = new CoinUtil(coinNum, x, y, group.getWidth() - 30 - userScore.getWidth() * 1.71f / 2,
			group.getHeight() - userScore.getHeight() / 2 + 120, new CoinUtil.CoinUtilListener() {
			@Override
			public void update (int amount) {
				userScore.setAnim();
				AudioProcess.playSound("coin");
				GameData.addCoin(amount);
				userScore.updateScore();
			}

			@Override
			public void end () {
				((GameScreen)Config_Game.mainGame.getScreen()).showResultStage(win);
			}
		});
		group.addActor(util);
	}

	public void createParticle () {
		particle = Resources_special.getGiftHouseParticle();
		// Anchored at the stage's top-left corner. act advances it and draw renders it after the
		// children, so it appears on top.
		particle.setPosition(0, Config_Game.StageHEIGHT);
	}

	@Override
	public void update () {
		super.update();
	}

	@Override
	public void act (float delta) {
		super.act(delta);
		if (particle != null)
			particle.update(delta);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		bg.draw(batch, parentAlpha);
		// The batch color is copied so it can be restored after the 70% black veil is drawn over
		// the whole popup; without the restore, every child would draw tinted black.
		Color color = batch.getColor().cpy();
		batch.setColor(0f, 0f, 0f, 0.7f);
		batch.draw(region, 0, 0, getWidth(), getHeight());
		batch.setColor(color);
		super.draw(batch, parentAlpha);
		if (particle != null)
			particle.draw(batch);
	}

	/**
	 * If a NewSkinHouse is open, back closes only that. Otherwise the result stage opens only once
	 * quitLabel is visible, so closing before the three-second reveal does no more than
	 * super.close.
	 */
	@Override
	public boolean close () {
		super.close();
		if (house != null) {
			house.close();
			house = null;
		} else if (quitLabel.isVisible()) {
			((GameScreen)Config_Game.mainGame.getScreen()).showResultStage(win);
		}
		return true;
	}

	/**
	 * The chest actor. It loops an idle animation, plays the opening animation when claimed, then
	 * shows either a ball skin or a coin amount at its center.
	 */
	private class RandomGift extends Group {
		private int randomCoinNum;
		private int randomBallid;
		private AnimationActor gift;
		private Image coin;
		private Label coinLabel;
		private Skin ball;

		public RandomGift () {
			Label.LabelStyle style = new Label.LabelStyle();
			style.font = Resources.manager.get("font/coin_num.fnt");
			// Picked at construction. createGift treats 0 as no ball available and falls back to
			// coins.
			randomBallid = GameData.getRandomLockballId();
			gift = new AnimationActor("gift");
			coin = new Image(Resources.findRegion("smallCoin"));
			// randomCoinNum is still 0 here; createGift sets the real text.
			coinLabel = new Label("+" + randomCoinNum, style);
			addActor(gift);
			createParticle();
		}

		/**
		 * Plays animation1 once, and each completion then switches to looping animation2.
		 */
		public void addLoopAnim () {
			gift.setAnim("animation1", false);
			gift.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete (AnimationState.TrackEntry entry) {
					super.complete(entry);
					gift.setAnim("animation2", true);
				}
			});
		}

		public void addClickAnim () {
			// Removing the listener stops the completion handler from switching back to the idle
			// loop after animation3.
			gift.clearListener();
			gift.setAnim("animation3", false);
			AudioProcess.playSound("openChest");
			addAction(sequence(delay(0.8f), run(new Runnable() {
				@Override
				public void run () {
					// Yields an integer from 1 to 19 inclusive, matching the cumulative ranges of
					// slotWeights.
					int roll = (int)(Math.random() * getSum() + 1);
					// For example, a roll of 7 gives running totals 1, 2, 5, 8, so index 3 and 45
					// coins.
					int giftIndex = getNumIndexInArr(roll);
					if (firstIn)
						giftIndex = 8;
					createGift(giftIndex);
				}
			})));
		}

		private void createGift(final int giftIndex){

			// Index 8 with a ball available unlocks the ball and shows it with a looping "best"
			// animation. After 0.6 seconds it opens NewSkinHouse at the ball's center height, and
			// closing that house shows the result stage.
			if (giftIndex == 8) {
				if (randomBallid != 0) {
					ball = new Skin(randomBallid, Resources.getBallSkin(randomBallid), false, false);
					ball.setPosition(getWidth() / 2, getHeight() / 2 + 40, Align.center);
					GameData.unlockBall(randomBallid);
					addActor(ball);
					AnimationActor best = new AnimationActor("best");
					best.setAnim("1", true);
					best.setPos(ball.getX(Align.center), ball.getY(Align.center));
					// Inserted before the ball in draw order, so it renders behind it.
					addActorBefore(ball, best);
					clearActions();
					addAction(sequence(delay(0.6f), run(new Runnable() {
						@Override
						public void run () {
							//进入换皮肤界面
							NewSkinHouse newHouse = new NewSkinHouse(game, randomBallid, false, true,
									Config_Game.StageWIDTH / 2, getY() + ball.getY(Align.center),new BaseGroupListener() {
								@Override
								public void closed () {
									((GameScreen)game.getScreen()).showResultStage(win);
								}
							});
							// Stored so that close() can close the skin house first.
							house = newHouse;
							group.addActor(newHouse);
						}
					})));

					// Skips the coin path, so the ball reward gives no coins.
					return;
				}
			}
			if (giftIndex == 8) {
				// Index 8 with no locked ball left gives a fixed 60 coins.
				this.randomCoinNum = 60;
			} else {
				this.randomCoinNum = coinNums[giftIndex];
			}
			coinLabel.setText("+" + randomCoinNum);
			addActor(coin);
			addActor(coinLabel);
			// The coins start slightly below-left of the chest center, in group coordinates, since
			// this chest is a child of group.
			createCoin(randomCoinNum, getX() + getWidth() / 2 - 70, getY() + getHeight() / 2 - 60);

		}

		@Override
		public void setSize (float width, float height) {
			// Sizes the children. The aligned setPosition lays them out from these sizes, so size
			// must be set first.
			super.setSize(width, height);
			gift.setSize(5, 5);
			gift.setSkeletonSize(2, 2);
			coin.setOrigin(Align.center);
			coinLabel.setAlignment(Align.center);
			coinLabel.setSize(getWidth(), coin.getHeight());
		}

		@Override
		public void setPosition (float x, float y, int alignment) {
			// Only this aligned overload re-lays out the children, with the coin icon 40 above
			// center and the amount label 40 below.
			super.setPosition(x, y, alignment);
			gift.setPosition(getWidth() / 2, getHeight() / 2);
			coin.setPosition(getWidth() / 2, getHeight() / 2 + 40, Align.center);
			coinLabel.setPosition(getWidth() / 2, getHeight() / 2 - 40, Align.center);
		}
	}
}
