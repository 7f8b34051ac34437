/*
 * Builds the result panel shown after the coin bonus round: a centered group holding a title, a
 * big coin with the earned amount, a pig animation, a video reward button, a "NO,THANKS" label and
 * a back button, which animate in on staggered delays. Each of the three choices disables touch,
 * shrinks the buttons away and sends coins through CoinUtil toward userScore, crediting saved
 * coins as they arrive. The coin flight's end callback then starts a new game or returns to the
 * main screen. The shared showFullScreenAd flag decides whether an interstitial follows the
 * flight.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.CoinGameLabel;
import game.fyy.core.actor.VideoButton;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.Resources_special;
import game.fyy.core.util.listeners.SoundButtonListener;

public class CoinGameResult extends BaseGroup {

	private Group group;
	private TextureRegion region;
	private Image bg, title;
	private AnimationActor pigAni;
	private Image bigCoin;
	private CoinGameLabel coinLabel;
	private Label quitLabel;
	private VideoButton getTimes;
	private Image exit;

	private ParticleEffect particle;
	private boolean showFullScreenAd = true;

	public CoinGameResult(final Game game, final int coinNum) {
		super(game);
		Config_Game.coinGame = false;
		MainGame.adHelper.showBanner(1, true);
		group = new Group();
		group.setSize(Config_Game.width, Config_Game.height);
		// The group is sized to the design resolution and centered on the actual stage, so every
		// child position below is in design coordinates.
		group.setPosition(Config_Game.StageWIDTH / 2, Config_Game.StageHEIGHT / 2, Align.center);

		bg = new Image(Resources.background);
		region = Resources.background;
		title = new Image(Resources.findRegion("textYoure"));

		pigAni = new AnimationActor("zhu");

		bigCoin = new Image(Resources.getUi().findRegion("bigCoin"));
		coinLabel = Resources.createCoinGameLabel("font/coin_num_m.fnt", "+" + coinNum);
		coinLabel.setText("+" + coinNum);
		quitLabel = Resources.createLabel("font/font_green_s.fnt", "NO,THANKS");

		getTimes = new VideoButton(new Image(Resources.findRegion("buttonGet")));

		exit = new Image(Resources.findRegion("button_back"));
		exit.setOrigin(Align.center);

		// Order matters: sizes and scales from setSz feed the positions in setPos, and addActions
		// animates from those starting scales and positions.
		addAct();
		setSz();
		setPos();
		addActions();

		getTimes.addListener(new SoundButtonListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				MainGame.adHelper.showVideoAds(5);
				// The runnable is registered on the ad helper and runs when the video closes,
				// rewarding three times the base amount, so 20 coins become 60.
				MainGame.adHelper.setVideoClosedRunnable(new Runnable() {

					@Override
					public void run() {
						setTouchable(Touchable.disabled);
						// Clearing the flag stops createCoin's end callback from showing an
						// interstitial right after a watched video.
						showFullScreenAd = false;
						coinLabel.setTarget(3);
						createCoin(coinNum * 3);
						removeButtons();
					}
				});
			}
		});
		exit.addListener(new SoundButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The back button credits the base amount and, through createCoinEnd, leaves for
				// the main screen instead of starting a new game.
				createCoinEnd(coinNum * 1);
				setTouchable(Touchable.disabled);
				removeButtons();
			}
		});
		quitLabel.addListener(new SoundButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Declining credits the base amount once and starts a new game, with an
				// interstitial while showFullScreenAd is still true.
				createCoin(coinNum * 1);
				setTouchable(Touchable.disabled);
				removeButtons();
			}
		});
		GameData.setBoolean("showCoinRes", true);
		FlurryUtils.coinGame_reward(coinNum);

		// On stages shorter than the design height the whole group is shrunk around its center so
		// it fits vertically.
		if (Config_Game.StageHEIGHT < Config_Game.height) {
			group.setOrigin(Align.center);
			group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
		}

	}

	private void removeButtons() {
		getTimes.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), Actions.removeActor()));
		// The label shrinks to 0.1 rather than 0; all three actors are removed after 0.2 seconds.
		quitLabel.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.2f), Actions.removeActor()));
		exit.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), Actions.removeActor()));
	}

	private void createCoin(final int amount) {
		// Coins start at bigCoin and fly to a point near userScore: x is StageWIDTH minus 30 minus
		// half of 1.71 times its width, so a 200-wide score on a 1080 stage gives 1080 - 30 - 171
		// = 879; y is its center plus 140.
		CoinUtil util = new CoinUtil(amount, bigCoin.getX(), bigCoin.getY(),
				Config_Game.StageWIDTH - 30 - userScore.getWidth() * 1.71f / 2,
				userScore.getY(Align.center) + 140, new CoinUtil.CoinUtilListener() {
					@Override
					public void end() {
						if (showFullScreenAd) {
							MainGame.adHelper.showInterstitial(1);
						}
                        ((GameScreen) game.getScreen()).startnewGame();
					}

					@Override
					public void update(int amount) {
						userScore.setAnim();
						AudioProcess.playSound("coin");
						GameData.addCoin(amount);
						userScore.updateScore();
					}
				});
		group.addActor(util);
	}

	/**
	 * Same flight as createCoin, but the end callback shows no interstitial and ends to
	 * MainScreen.
	 */
	private void createCoinEnd(final int amount) {
		CoinUtil util = new CoinUtil(amount, bigCoin.getX(), bigCoin.getY(),
				Config_Game.StageWIDTH - 30 - userScore.getWidth() * 1.71f / 2,
				userScore.getY(Align.center) + 140, new CoinUtil.CoinUtilListener() {

					@Override
					public void update(int amount) {
						userScore.setAnim();
						AudioProcess.playSound("coin");
						GameData.addCoin(amount);
						userScore.updateScore();
					}

					@Override
					public void end() {
						((GameScreen) game.getScreen()).end(MainScreen.class);
					}
				});
		group.addActor(util);
	}

	private void addAct() {
		// bg is not added as a child; draw paints it by hand. pigAni is added later by the delayed
		// action in addActions.
		addActor(group);
		group.addActor(title);
		group.addActor(exit);
		group.addActor(getTimes);
		group.addActor(bigCoin);
		group.addActor(coinLabel);
		coinLabel.setVisible(false);
		group.addActor(quitLabel);
		quitLabel.setVisible(false);
	}

	private void addActions() {
		group.addActor(userScore);
		userScore.clearActions();
		// userScore starts just above the group's top edge and swings down to its resting spot.
		userScore.setPosition(group.getWidth() - 20, group.getHeight() + userScore.getHeight(), Align.topRight);
		userScore.addAction(Actions.moveTo(group.getWidth() - 20 - userScore.getWidth(),
				group.getHeight() - userScore.getHeight() - 20, 0.45f, Interpolation.swingOut));

		// Entrance timeline: title at 0.2 s, big coin at 0.45 s with the amount label after it,
		// pig and particles at 0.7 s, video button at 1 s, back button at 1.3 s, "NO,THANKS" at 3
		// s.
		title.addAction(Actions.sequence(Actions.delay(.2f),
				Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.run(new Runnable() {

					@Override
					public void run() {
						AudioProcess.playSound("ads");
					}
				}))));
		bigCoin.addAction(Actions.sequence(Actions.delay(.45f),
				Actions.parallel(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {

					@Override
					public void run() {
						coinLabel.setVisible(true);
						coinLabel.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
					}
				}))));

		addAction(Actions.sequence(Actions.delay(.7f), Actions.run(new Runnable() {

			@Override
			public void run() {
				group.addActor(pigAni);
				// particle stays null until this runs, which is why act and draw check it.
				particle = Resources_special.getCoinResult();
				particle.setPosition(pigAni.getX(), pigAni.getY() + group.getY());
				particle.reset();
				pigAni.setAnim("animation1", false);
				// Once the intro clip animation1 completes, the pig switches to looping
				// animation2.
				pigAni.setListener(new AnimationState.AnimationStateAdapter() {
					@Override
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						pigAni.setAnim("animation2", true);
					}
				});
			}
		})));
		getTimes.addAction(Actions.sequence(Actions.delay(1), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));

		addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
			@Override
			public void run() {
				quitLabel.setVisible(true);
				quitLabel.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
			}
		})));
		// Overrides the position from setPos: the button starts off the left edge and slides back
		// in to x = 20.
		exit.setPosition(-20, group.getHeight() - 5, Align.topRight);
		exit.addAction(Actions.sequence(Actions.delay(1.3f),
				Actions.moveToAligned(20, group.getHeight() - 5, Align.topLeft, 0.5f, Interpolation.swingOut)));
	}

	private void setSz() {
		title.setOrigin(Align.center);
		// Zero or 0.1 scales are the starting points for the scale-up actions in addActions;
		// without them the actors would appear at full size at once.
		title.setScale(0, 0);
		bigCoin.setOrigin(Align.center);
		bigCoin.setScale(0, 0);
		coinLabel.setAlignment(Align.center);
		coinLabel.setScale(0.1f, 0.1f);
		getTimes.setSize(792, 209);
		getTimes.setOrigin(Align.center);
		getTimes.setScale(0, 0);
		quitLabel.setAlignment(Align.center);
		quitLabel.setScale(0.1f, 0.1f);
		pigAni.setSkeletonSize(1.5f, 1.5f);

		// stretch the background on screens taller than the design height
		if (Config_Game.StageHEIGHT > Config_Game.height) {
			bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
			// Width grows by the same ratio as the height so the background keeps its proportions.
			bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
		}
	}

	private void setPos() {
		// Centered using this panel's width but the group's height.
		bg.setPosition(getWidth() / 2, group.getHeight() / 2, Align.center);
		userScore.setPosition(group.getWidth() - 20 - userScore.getWidth(),
				group.getHeight() - userScore.getHeight() - 20);
		title.setPosition(group.getWidth() / 2, userScore.getY() - title.getHeight() - 100, Align.center);
		bigCoin.setPosition(group.getWidth() / 2 - 65, title.getY() - 25, Align.top);
		coinLabel.setPosition(group.getWidth() / 2 + 90, bigCoin.getY() + 40, Align.bottom);
		pigAni.setPos(group.getWidth() / 2, bigCoin.getY() - 400);
		getTimes.setPosition(group.getWidth() / 2, pigAni.getY() - 320, Align.top);
		getTimes.setTvPos(getTimes.getWidth() / 2 - 180);
		quitLabel.setPosition(group.getWidth() / 2, getTimes.getY() - 10, Align.top);
		exit.setPosition(20, group.getHeight() - 5, Align.topLeft);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Particles are stepped by hand because the effect is not an actor in the tree.
		if (particle != null) {
			particle.update(delta);
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		bg.draw(batch, parentAlpha);
		// The batch color is copied so the dark tint can be undone before the particles and
		// children are drawn.
		Color c = batch.getColor().cpy();

		// dark overlay over the background
		batch.setColor(0, 0, 0, 0.7f);
		// The background texture is redrawn over the full panel at 70% black, dimming the scene
		// behind the panel.
		batch.draw(region, 0, 0, getWidth(), getHeight());

		batch.setColor(c);
		if (particle != null) {
			particle.draw(batch);
		}
		// Children draw last, so every panel actor sits above both the overlay and the particles.
		super.draw(batch, parentAlpha);
	}
}
