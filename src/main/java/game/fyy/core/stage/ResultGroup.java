/*
 * Shows the end-of-match panel over a dimmed background. The constructor swaps the ad banner,
 * builds widgets in setResult, pops the buttons in with addActions, then scales and centres the
 * group on the stage. In two-player mode it shows mirrored win and lose titles and any tap
 * continues. Otherwise it shows continue and video-bonus buttons, a win or lose animation, and
 * coins that fly to userScore and credit GameData one at a time. Every continue path ends in
 * startNewGame, which either swaps in a RateGroup or shows an interstitial and restarts the match
 * on the current GameScreen.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_AiPlayer;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.GameEnum;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

import java.util.Calendar;
import java.util.Date;

public class ResultGroup extends BaseGroup {
	private IconWithBg BONUSCOIN, CONTINUE;
	private Image WIN, LOSE, TAPTOCONTINUE;
	private TextureRegion region;
	/**
	 * showRate makes startNewGame open the rate dialog instead of a new match; bonusAdShowed
	 * suppresses the interstitial once the bonus video was closed or skipped.
	 */
	private boolean win, showRate = false, bonusAdShowed = false;
	private AnimationActor resAnim;
	/**
	 * Multiples of the title height that move the two-player titles above or below the group's
	 * centre.
	 */
	private float winOffset, loseOffset;
	private AnimationActor coinFlashAnim;

	/**
	 * Coin landing X positions for an odd coin count, one entry per coin index, five entries.
	 * Field initializers run after the BaseGroup constructor, so they use the size that
	 * constructor left.
	 */
	private float[] widthOdd = { getWidth() / 2, getWidth() * 0.52f / 2, getWidth() * 1.47f / 2,
			getWidth() * 0.2f / 2, getWidth() * 1.80f / 2 };
	private float[] heightOdd = { getHeight() * 3.4f / 4, getHeight() * 3.27f / 4,
			getHeight() * 3.27f / 4, getHeight() * 2.25f / 3, getHeight() * 2.25f / 3 };

	/**
	 * Landing X positions for an even coin count, six entries, paired with heightEven by index.
	 */
	private float[] widthEven = { getWidth() * 0.81f / 2, getWidth() * 1.19f / 2,
			getWidth() * 0.49f / 2, getWidth() * 1.51f / 2, getWidth() * 0.20f / 2,
			getWidth() * 1.8f / 2 };
	private float[] heightEven = { getHeight() * 3.5f / 4, getHeight() * 3.5f / 4,
			getHeight() * 3.31f / 4, getHeight() * 3.31f / 4, getHeight() * 2.27f / 3,
			getHeight() * 2.27f / 3 };
	/**
	 * Y targets used instead of heightOdd and heightEven when the coins come from the bonus video.
	 */
	private float[] bonusOdd = { getHeight() * 2.30f / 4, getHeight() * 2.43f / 4,
			getHeight() * 2.43f / 4, getHeight() * 8.10f / 12, getHeight() * 8.10f / 12 };

	private float[] bonusEven = { getHeight() * 2.20f / 4, getHeight() * 2.20f / 4,
			getHeight() * 2.39f / 4, getHeight() * 2.39f / 4, getHeight() * 8.02f / 12,
			getHeight() * 8.02f / 12 };

	/**
	 * setResult must run before addActions, because addActions scales CONTINUE and BONUSCOIN,
	 * which setResult creates. When the stage is shorter than the design height, the group shrinks
	 * by their ratio; for example 1600 / 1920 gives about 0.83. The centred origin keeps the
	 * shrink symmetric before the group is centred on the stage.
	 */
	public ResultGroup(Game game, boolean win) {
		super(game);
		MainGame.adHelper.closeBanner();
		MainGame.adHelper.showBanner(1, true);
		setOrigin(Align.center);
		region = Resources.findRegion("bg");

		if (GameData.getBooleanDefTrue("FirstRes")) {
			GameData.setBoolean("FirstRes", false);
		}
		// The flash is placed beside userScore and is not added as a child, so draw paints it
		// itself.
		coinFlashAnim = new AnimationActor("xiaoqiu_jbfk");
		coinFlashAnim.setDefaultLis();
		coinFlashAnim.setStart(true);
		coinFlashAnim.setPos(userScore.getX() + (userScore.getWidth() * 0.4f) / 2,
				getHeight() - userScore.getHeight() * 1.2f + (userScore.getHeight() / 2) - 140);
		setResult(win);
		addActions();

		if (Config_Game.StageHEIGHT < Config_Game.height)
			setScale(Config_Game.StageHEIGHT / Config_Game.height);
		setPosition(Config_Game.StageWIDTH / 2, Config_Game.StageHEIGHT / 2, Align.center);

	}

	private void setResult(boolean win) {
		// 是否弹出rateUs
		if (GameData.getBooleanDefFalse("rate")) {
			this.showRate = false;
		} else {
			// Rate timing counts from Config_Game.dateTime. Ten or more minutes later, the prompt
			// always shows. Between five and ten minutes, it shows only on a win with isRate set,
			// outside double-player and online modes. Earlier, it never shows.
			Date date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(Config_Game.dateTime);

			calendar.add(Calendar.MINUTE, 10);
			if (date.after(calendar.getTime())) {
				showRate = true;
			} else {
				calendar.add(Calendar.MINUTE, -5);
				if (date.after(calendar.getTime())) {
					if (Config_Game.mode == GameEnum.CHAMPION && win && Config_Game.isRate) {
						showRate = true;
					} else {
						if (win && Config_Game.isRate && Config_Game.mode != GameEnum.DOUBLEPLAYER
								&& Config_Game.mode != GameEnum.VSONLINE) {
							showRate = true;
						}
					}

				}
			}
		}
		this.win = win;

		// Only a loss changes the flag, and it always sets isRate to true, because !win is true
		// here.
		if (!this.win)
			Config_Game.isRate = !win;

		if (Config_Game.mode == GameEnum.DOUBLEPLAYER) {
			// The titles are copied into new TextureRegions so that flip changes the copies and
			// not the regions kept by the atlas.
			TextureRegion tapRegion = Resources.atlas.findRegion("textTap"), winRegion = new TextureRegion(
					Resources.atlas.findRegion("titleWin")), loseRegion = new TextureRegion(
							Resources.atlas.findRegion("titleLose"));

			if (win) {
				// Flipping both axes turns a title 180 degrees. With offsets -3 and 2, the upright
				// title sits three heights below the centre and the flipped one two heights above
				// it.
				loseRegion.flip(true, true); // 左右，上下
				winRegion.flip(false, false);
				winOffset = -3;
				loseOffset = 2;
			} else {
				loseRegion.flip(false, false);
				winRegion.flip(true, true);
				winOffset = 2;
				loseOffset = -3;

			}
			TAPTOCONTINUE = new Image(tapRegion);
			WIN = new Image(winRegion);
			LOSE = new Image(loseRegion);

			TAPTOCONTINUE.setSize(tapRegion.getRegionWidth(), tapRegion.getRegionHeight());
			WIN.setSize(winRegion.getRegionWidth(), winRegion.getRegionHeight());
			LOSE.setSize(loseRegion.getRegionWidth(), loseRegion.getRegionHeight());

			TAPTOCONTINUE.setPosition(getWidth() / 2 - TAPTOCONTINUE.getWidth() / 2,
					getHeight() / 2 - TAPTOCONTINUE.getHeight() / 2);

			WIN.setPosition(getWidth() / 2 - WIN.getWidth() / 2, getHeight() / 2 + WIN.getHeight() * winOffset);
			LOSE.setPosition(getWidth() / 2 - LOSE.getWidth() / 2, getHeight() / 2 + LOSE.getHeight() * loseOffset);

			addActor(TAPTOCONTINUE);
			addActor(WIN);
			addActor(LOSE);

			// The listener sits on the whole group, so a tap anywhere continues.
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					startNewGame();
				}

			});
		} else {

			CONTINUE = new IconWithBg(Resources.findRegion("buttonContinue"), Resources.findRegion("buttonBg2"));
			CONTINUE.setSize(792, 209);
			if (win) {
				BONUSCOIN = new IconWithBg(Resources.findRegion("buttonVidtwo"), Resources.findRegion("buttonBg4"));
			} else {
				BONUSCOIN = new IconWithBg(Resources.findRegion("buttonVid"), Resources.findRegion("buttonBg4"));
			}

			BONUSCOIN.setSize(792, 209);
			BONUSCOIN.changeIconPos();

			// With 209-high buttons, the centres are 1.2 × 209 ≈ 251 apart, leaving about 42
			// between bonus (upper) and continue (lower).
			BONUSCOIN.setPosition(getWidth() / 2, getHeight() / 2 + (BONUSCOIN.getHeight() * 6.0f / 10), Align.center);
			CONTINUE.setPosition(getWidth() / 2, getHeight() / 2 - (CONTINUE.getHeight() * 6.0f / 10), Align.center);

			addActor(BONUSCOIN);
			addActor(CONTINUE);
			if (win) {
				// On a win, touches stay off until the coin run ends: the animation's complete
				// callback spawns coins and then re-enables touch after the delay createCoin
				// returns.
				this.setTouchable(Touchable.disabled);
				WIN = new Image(Resources.findRegion("titleWin"));
				// WIN is placed just above BONUSCOIN and serves as the anchor for resAnim.
				WIN.setPosition(getWidth() / 2 - WIN.getWidth() / 2, BONUSCOIN.getY() + BONUSCOIN.getHeight());
				resAnim = new AnimationActor("win");
				resAnim.setPos(getWidth() / 2, WIN.getY() + WIN.getHeight() * 1.5f);
				resAnim.setListener(new AnimationState.AnimationStateAdapter() {

					@Override
					public void start(AnimationState.TrackEntry entry) {
					}

					@Override
					public void complete(AnimationState.TrackEntry entry) {
						float time = createCoin(AiConfig.coin, false);

						addAction(Actions.sequence(Actions.delay(time), Actions.touchable(Touchable.enabled)));
					}
				});

				GameData.addWinCount();

				AudioProcess.playSound("win");

				// loseNum counts consecutive losses: a win resets it, a loss increments it.
				Config_AiPlayer.loseNum = 0;

			} else {
				LOSE = new Image(Resources.findRegion("titleLose"));
				LOSE.setPosition(getWidth() / 2 - LOSE.getWidth() / 2, BONUSCOIN.getY() + BONUSCOIN.getHeight());

				resAnim = new AnimationActor("lose");
				resAnim.setPos(getWidth() / 2, LOSE.getY() + LOSE.getHeight() * 1.5f);
				AudioProcess.playSound("lose");

				Config_AiPlayer.loseNum++;
			}

			addActor(resAnim);
			addActor(userScore);
			userScore.clearActions();
			// userScore starts just above the top-right corner and slides in over 0.45s to 20 from
			// the right edge and 160 below the top.
			userScore.setPosition(Config_Game.StageWIDTH - 20f, getHeight() + userScore.getHeight(), Align.topRight);
			userScore.addAction(Actions.moveTo(Config_Game.StageWIDTH - 20f - userScore.getWidth(),
					Config_Game.StageHEIGHT - userScore.getHeight() - 20f - 140f, 0.45F, Interpolation.swingOut));
			addListeners();
			resAnim.setAnim("animation", false);
			// When the rate prompt is due, the bonus button is removed and continue moves to the
			// centre.
			if (showRate) {
				BONUSCOIN.remove();
				CONTINUE.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			}

		}
	}

	// Staggers the delay of each coin so they fly to the score one after another
	private float createCoin(int coinNumber, boolean isAd) {

		// Each coin gets a distinct delay that is a multiple of moveTime from 1 to n. For n=4 the
		// delays for indices 0..3 are 0.45, 0.3, 0.6, 0.15; for n=3 they are 0.3, 0.45, 0.15. The
		// return n×0.15+1.2 covers the 0.5 spread, the longest delay and the 0.35 flight with 0.35
		// to spare; for n=4 it is 1.8s. With n=0 no coin is made and it returns 1.2.
		int i = 0, down = 0, up = 1;
		float stepsEven, stepsOdd,
				delayTime[] = new float[coinNumber],
				moveTime = 0.15f;
		if ((coinNumber & 1) == 0) {

			for (i = coinNumber - 1; i >= 0; i--) {
				if ((i & 1) == 0) {
					stepsEven = coinNumber - down;
					down++;
				} else {
					stepsEven = up;
					up++;
				}
				delayTime[i] = stepsEven * moveTime;
			}
		} else {
			for (i = coinNumber - 1; i >= 0; i--) {
				if ((i & 1) == 0) {
					stepsOdd = up;
					up++;
				} else {
					stepsOdd = coinNumber - down;
					down++;
				}
				delayTime[i] = stepsOdd * moveTime;
			}
		}

		for (i = 0; i < coinNumber; i++) {
			createResultCoin(i, coinNumber, delayTime[i], isAd);
		}

		return moveTime * (coinNumber) + 1.2f;
	}

	/**
	 * Each coin spreads from (width/2, 2·height/3) to its slot in 0.5s, waits its delay, and flies
	 * 0.35s to userScore's final position. On arrival it removes itself, flashes, adds one coin to
	 * GameData and refreshes the score, so the total credited equals the coin count.
	 */
	private void createResultCoin(int i, int n, float time, boolean isAd) {
		final AnimationActor coin = new AnimationActor("jinbi");
		coin.setAnim("1b", true);
		coin.setPosition(getWidth() / 2, getHeight() * 2 / 3);
		int parity = n & 1;
		// The parity of the coin count picks the odd or even table, and isAd picks the bonus Y row
		// over the normal one.
		coin.addAction(Actions.sequence(
				Actions.moveTo(parity == 0 ? widthEven[i] : widthOdd[i], parity == 0 ? isAd ? bonusEven[i] : heightEven[i]
						: isAd ? bonusOdd[i] : heightOdd[i], .5f),
				Actions.delay(time),

				Actions.moveTo(Config_Game.StageWIDTH - 20f - userScore.getWidth() * 1.71F / 2,
						Config_Game.StageHEIGHT - userScore.getHeight() / 2 - 20f - 140, .35f), Actions.run(new Runnable() {
							@Override
							public void run() {
								removeActor(coin);
								coinFlashAnim.setAnim("animation", false);
								GameData.addCoin(1);
								userScore.updateScore();
								AudioProcess.playSound("coin");
							}
						})));
		addActor(coin);
		Gdx.app.log("ResultGroup", "addcoin  index end");
	}

	private void addListeners() {
		CONTINUE.addListener(new SoundButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				startNewGame();
			}
		});

		// The closed callback awards AiConfig.coin on a win or 3 on a loss, using the bonus
		// layout. It removes both buttons first so nothing can be pressed twice, then restarts
		// after the coin delay; 3 coins wait 1.65s. The skipped callback restarts at once and
		// clears itself.
		BONUSCOIN.addListener(new SoundButtonListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				MainGame.adHelper.showVideoAds(1);
				MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
					@Override
					public void run() {

						ResultGroup.this.bonusAdShowed = true;
						// 如果看完广告
						removeActor(CONTINUE);
						removeActor(BONUSCOIN);
						final int coinNum = win ? AiConfig.coin : 3;
						float time = createCoin(coinNum, true);
						addAction(Actions.sequence(Actions.delay(time), Actions.run(new Runnable() {

							@Override
							public void run() {
								startNewGame();
							}
						})));

					}
				});
				MainGame.adHelper.setVideoSkippedRunnable(new Runnable() {

					@Override
					public void run() {
						ResultGroup.this.bonusAdShowed = true;
						startNewGame();
						MainGame.adHelper.setVideoSkippedRunnable(null);
					}
				});
			}
		});
	}

	private void startNewGame() {
		if (showRate) {
			// The parent is read before remove(), since removing the group detaches it from that
			// parent.
			Group group = getParent();
			remove();
			group.addActor(new RateGroup(game));
		} else {
			if (!bonusAdShowed) {
				MainGame.adHelper.showInterstitial(1);
			}
			((GameScreen) game.getScreen()).startnewGame();
		}

	}

	private void addActions() {
		// In two-player mode CONTINUE and BONUSCOIN are never created, so this check keeps them
		// from being touched there.
		if (Config_Game.mode != GameEnum.DOUBLEPLAYER) {
			CONTINUE.clearActions();
			BONUSCOIN.clearActions();

			CONTINUE.setOrigin(CONTINUE.getWidth() / 2, CONTINUE.getHeight() / 2);
			// Each button starts at 0.1 scale around its centre and swings out to full size; the
			// bonus button takes 0.1s longer.
			CONTINUE.setScale(0.1f, 0.1f);
			BONUSCOIN.setOrigin(BONUSCOIN.getWidth() / 2, BONUSCOIN.getHeight() / 2);
			BONUSCOIN.setScale(0.1f, 0.1f);
			CONTINUE.addAction(Actions.scaleTo(1, 1, 0.45F, Interpolation.swingOut));
			BONUSCOIN.addAction(Actions.scaleTo(1, 1, 0.55F, Interpolation.swingOut));
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The tint is copied because setColor changes the object getColor returns. The background
		// is drawn at 60% black, then the colour is restored before the children, and the flash is
		// drawn last, on top.
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		Color color = batch.getColor().cpy();
		batch.setColor(0, 0, 0, 0.6f);
		batch.draw(region, 0, 0, getWidth(), getHeight());
		batch.setColor(color);
		batch.setBlendFunction(src, dst);
		super.draw(batch, parentAlpha);

		coinFlashAnim.draw(batch, parentAlpha);

		batch.setBlendFunction(src, dst);
	}

}
