/*
 * Shows the single-player difficulty picker: four stacked buttons, an opponent animation above
 * them and a back button. Difficulties up to the saved progress level are playable buttons, and
 * the rest are grey placeholders that can't be touched. Tapping a playable one stores its index in
 * AiConfig.id, shows an interstitial ad and switches to GameScreen. Closing removes the picker and
 * returns to the main menu stage.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/*
*     选择关卡,只有一个人机模式
* */
public class LevelGroup extends BaseGroup {

	private Group group;
	private AnimationActor opponent;
	/**
	 * Each index doubles as the AiConfig.id value for that difficulty.
	 */
	Actor[] levelBtns = new Actor[4]; //0:easy,1:medium,2:hard,3:professional

	final int EASY = 0;
	final int MEDIUM = 1;
	final int HARD = 2;
	final int PROFESSIONAL = 3;

	public LevelGroup (Game game) {
		super(game);
		setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
		setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		group = new Group();
		group.setSize(Config_Game.width, Config_Game.height);
		group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		// The game type is set as soon as the picker is built, before any difficulty is chosen.
		Config_Game.gameType = Config_Game.GameType.onePlayer;
		setOrigin(Align.center);


		opponent = new AnimationActor("opponent");

		initLevelBtns();
		// Layout is anchored on medium, whose bottom edge sits at the group center. With 245-high
		// buttons, easy's center is 441 above medium's bottom, hard's center is 196 below it, and
		// professional's bottom is 318.5 below hard's bottom.
		levelBtns[MEDIUM].setPosition(group.getWidth() / 2 - levelBtns[MEDIUM].getWidth() / 2,
			group.getHeight() / 2);
		levelBtns[EASY].setPosition(group.getWidth() / 2, levelBtns[MEDIUM].getY() +
			levelBtns[EASY].getHeight() * 1.8f, Align.center);
		levelBtns[HARD].setPosition(group.getWidth() / 2, levelBtns[MEDIUM].getY() -
			levelBtns[HARD].getHeight() * 0.8f, Align.center);
		levelBtns[PROFESSIONAL].setPosition(group.getWidth() / 2 - levelBtns[PROFESSIONAL].getWidth() / 2,
			levelBtns[HARD].getY() - levelBtns[PROFESSIONAL].getHeight() * 1.3f);
		// Placed one more 1.8-height step above easy.
		opponent.setPos(group.getWidth() / 2, levelBtns[EASY].getY() +
			levelBtns[EASY].getHeight() * 1.8f);
		init();
		addActor(group);
		addActor(back);
		group.addActor(opponent);
		show();
		// Scaled around the center only when the stage is shorter than the design, so the group
		// stays centered without moving.
		if (Config_Game.StageHEIGHT < Config_Game.height) {
			group.setOrigin(Align.center);
			group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
		}
	}

	private void initLevelBtns () {
		// A button is unlocked when its index is at most this value, so 0 unlocks only easy and 3
		// or more unlocks all four.
		int finishLevel = GameData.getSingleLevel();
		for (int i = 0; i < levelBtns.length; i++) {
			Group button;
			if (i <= finishLevel) {
				button = new IconWithBg(Resources.findRegion(i + 1 + "Opp"), Resources.findRegion("buttonBg4"));
				button.setSize(792, 245);
			} else {
				button = new Group();
				button.setSize(792, 245);
				Image image = new Image(Resources.findRegion(i+1 + "Opp_gray"));
				button.addActor(image);
				image.setPosition(button.getWidth() / 2, button.getHeight(), Align.top);
				Image tip = new Image(Resources.findRegion(i+1 + "Opp_tip"));
				button.addActor(tip);
				tip.setPosition(button.getWidth() / 2, image.getY(), Align.top);
				// Disabled touch blocks the group and its children, so init's listener on a locked
				// button never fires.
				button.setTouchable(Touchable.disabled);
			}
			levelBtns[i] = button;
			group.addActor(levelBtns[i]);
		}
	}

	/**
	 * The four listeners differ only in the id they store.
	 */
	private void init () {
		// 简单
		levelBtns[EASY].addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AiConfig.id = EASY;
				// The ad is requested before the screen switch.
				MainGame.adHelper.showInterstitial(0);
				((BaseScreen)game.getScreen()).end(GameScreen.class);
			}
		});

		// 中等
		levelBtns[MEDIUM].addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AiConfig.id = MEDIUM;
				MainGame.adHelper.showInterstitial(0);
				((BaseScreen)game.getScreen()).end(GameScreen.class);
			}
		});

		// 困难
		levelBtns[HARD].addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AiConfig.id = HARD;
				MainGame.adHelper.showInterstitial(0);
				( (BaseScreen)game.getScreen()).end(GameScreen.class);
			}
		});

		// 专业
		levelBtns[PROFESSIONAL].addListener(new SoundButtonListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AiConfig.id = PROFESSIONAL;
				MainGame.adHelper.showInterstitial(0);
				( (BaseScreen)game.getScreen()).end(GameScreen.class);
			}
		});
	}

	@Override
	protected void show () {
		super.show();
		clearActions();
		opponent.setAnim("animation", false);
		back.clearActions();
		for (int i = 0; i < 4; i++) {
			levelBtns[i].clearActions();
			levelBtns[i].setOrigin(Align.center);
			levelBtns[i].setScale(0.1f);
			// The grow times are staggered at 0.45, 0.55, 0.65 and 0.75 seconds.
			levelBtns[i].addAction(scaleTo(1, 1, 0.1f * i + 0.45f, Interpolation.swingOut));
		}
		// Starts just off the left edge and slides to 20 units in, kept below the BanHeiRat offset
		// at the top.
		back.setPosition(-back.getWidth(), Config_Game.StageHEIGHT - 20 - Config_Game.BanHeiRat, Align.topLeft);
		back.addAction(moveTo(20, Config_Game.StageHEIGHT - 20 - back.getHeight() - Config_Game.BanHeiRat, 0.45f, Interpolation.swingOut));
		// The 0.75-second delay matches the slowest button animation (0.1 × 3 + 0.45) before input
		// resumes.
		addAction(sequence(delay(0.75f), run(new Runnable() {
			@Override
			public void run () {
				MainGame.resumeInputProcessor();
			}
		})));
	}

	@Override
	public boolean close () {
		super.close();
		// Detaches the picker, then asks the current screen to show the main stage. The current
		// screen must be a MainScreen or the cast fails.
		remove();
		((MainScreen)game.getScreen()).backMainStage();
		return true;
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
