/*
 * Builds the main menu screen. A centred inner group at the design size holds the animated title
 * and three stacked buttons: the championship level button, multiplayer and practice. The setting
 * icon, the skin icon and userScore sit directly on this stage-sized group, so they are never
 * scaled. The constructor sizes and places every actor, wires click listeners that set
 * Config_Game.gameType or call MainScreen methods, and then calls show(). show() replays the
 * entrance animations and resumes input once they end. The nested LevelButton draws a nine-patch
 * background with the level label followed by one image per decimal digit.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.logic.Configuration;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class MainGroup extends BaseGroup {

    /**
     * Inner group at Config_Game.width by Config_Game.height; it alone is scaled when the stage is
     * shorter than the design height.
     */
    private Group group;

    private IconWithBg player_player;
    private IconWithBg player_ai;
    private Image skin, setting;
    private Group championship;
    private AnimationActor title;

    public MainGroup(Game game) {
        super(game);
        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);

        setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        group = new Group();
        group.setSize(Config_Game.width, Config_Game.height);
        group.setPosition(Config_Game.StageWIDTH / 2, Config_Game.StageHEIGHT / 2, Align.center);

        player_player = new IconWithBg(Resources.getUi().findRegion("buttonMul"), Resources.findRegion("buttonBg2"));
        player_player.setSize(792, 209);

        player_ai = new IconWithBg(Resources.getUi().findRegion("buttonPra"), Resources.findRegion("buttonBg3"));
        player_ai.setSize(792, 209);

        skin = new Image(Resources.createSprite("iconSkin"));

        setting = new Image(Resources.createSprite("iconSet"));

        // Shows the stored "championship" value plus one, so a stored 4 gives a button reading
        // level 5. setSize must run before setPosition, because LevelButton.setPosition lays out
        // its children from the size.
        championship = new LevelButton(GameData.getIntegerDefZero("championship") + 1);
        championship.setSize(792, 209);

        // Centres championship 0.9 of its height above the middle (209 * 1.8 / 2 = 188.1). Each
        // later button is centred 0.9 of its height below the bottom of the one above, so the
        // 104.5 half-height leaves a gap of about 83.6 between buttons.
        championship.setPosition(group.getWidth() / 2 , group.getHeight() / 2 +
                championship.getHeight() * 1.8f / 2, Align.center);
        player_player.setPosition(group.getWidth() / 2, championship.getY() - player_player.getHeight() * 0.9f, Align.center);
        player_ai.setPosition(group.getWidth() / 2, player_player.getY() - player_ai.getHeight() * 0.9f, Align.center);

        // Both icons share this centre height: half the setting icon's height plus 160. skin's
        // right edge is set to setting's left x, so skin sits directly left of setting, which is
        // 20 from the right edge.
        float iconY = setting.getHeight() / 2 + 160;

        setting.setPosition(getWidth() - 20, iconY, Align.right);
        skin.setPosition(setting.getX(), iconY, Align.right);

        title = new AnimationActor("hockey");
        title.setAnim("animation2", true);
        // The title's position is derived from championship, so it follows the button if the stack
        // moves.
        title.setPos(group.getWidth() / 2, championship.getY(Align.top) + 250);

        init();
        addActors();

        // Scales the inner group by StageHEIGHT / height around its centre, but only when the
        // stage is shorter than the design height, so the whole layout fits vertically.
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
        }

        // Runs the entrance animation as soon as the menu is built.
        show();
    }

    private void addActors() {
        addActor(group);

        group.addActor(title);
        group.addActor(player_player);
        group.addActor(player_ai);
        group.addActor(championship);
        addActor(setting);
        addActor(userScore);

        // On poor devices the skin icon is never added, although show() still gives it actions.
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            addActor(skin);
        }
    }

    private void init() {
        championship.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The interstitial is requested before gameType is set and the screen ends.
                MainGame.adHelper.showInterstitial(0);

                // gameType is set before end() so that it is already in place when GameScreen is
                // switched to.
                Config_Game.gameType = Config_Game.GameType.champion;
                ((BaseScreen) game.getScreen()).end(GameScreen.class);
            }
        });

        player_ai.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((MainScreen) game.getScreen()).chooseLevel();
            }
        });

        player_player.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The multiplayer panel's start button sets twoPlayers again before the game
                // begins.
                Config_Game.gameType = Config_Game.GameType.twoPlayers;
                ((MainScreen) game.getScreen()).chooseMulti();
            }
        });

        setting.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((MainScreen) game.getScreen()).setting();
            }
        });

        skin.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((MainScreen) game.getScreen()).chooseSkin();
            }
        });
    }

    @Override
    protected void show() {
        // Clears pending actions first, so repeated calls restart the animations instead of
        // stacking them on top of old ones.
        clearActions();
        userScore.clearActions();
        championship.clearActions();
        player_ai.clearActions();
        player_player.clearActions();
        skin.clearActions();
        setting.clearActions();

        // userScore starts just above the top edge (top-right aligned at height plus its own
        // height) and slides down until its right edge is 20 from the stage's right edge.
        userScore.setPosition(Config_Game.StageWIDTH - 20, getHeight() + userScore.getHeight(), Align.topRight);
        championship.setOrigin(championship.getWidth() / 2, championship.getHeight() / 2);
        championship.setScale(0.1f, 0.1f);
        player_ai.setOrigin(Align.center);
        player_ai.setScale(0.1f, 0.1f);
        player_player.setOrigin(Align.center);
        player_player.setScale(0.1f, 0.1f);
        skin.setOrigin(Align.center);
        skin.setScale(0.1f, 0.1f);
        setting.setOrigin(Align.center);
        setting.setScale(0.1f, 0.1f);

        //上动画
        userScore.addAction(Actions.moveTo(Config_Game.StageWIDTH -  20 - userScore.getWidth(),
                back.getHeight() / 2 - userScore.getHeight() / 2
                        + Config_Game.StageHEIGHT - 20 - back.getHeight() - Config_Game.BanHeiRat,
                0.45f, Interpolation.swingOut));

        // The buttons scale from 0.1 to 1 with staggered times: championship 0.45 s, multiplayer
        // 0.55 s and practice 0.65 s, so they land from top to bottom.
        player_ai.addAction(Actions.scaleTo(1, 1, 0.65f, Interpolation.swingOut));
        player_player.addAction(Actions.scaleTo(1, 1, 0.55f, Interpolation.swingOut));
        championship.addAction(Actions.scaleTo(1, 1, 0.45f, Interpolation.swingOut));
        skin.addAction(Actions.scaleTo(1, 1, 0.45f, Interpolation.swingOut));
        setting.addAction(Actions.scaleTo(1, 1, 0.45f, Interpolation.swingOut));

        // The pulse waits 0.45 s, which is the skin icon's own scale-in time, because skinLoop
        // clears the skin's actions and would otherwise cut the entrance short.
        if (GameData.getGetNewSkin() != 0) {
            this.addAction(Actions.sequence(Actions.delay(0.45f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    skinLoop();
                }
            })));
        }

        // 0.65 s matches the longest entrance, so input comes back only after every button has
        // reached full size.
        this.addAction(Actions.sequence(Actions.delay(0.65f), Actions.run(new Runnable() {
            @Override
            public void run() {
                MainGame.resumeInputProcessor();
            }
        })));
    }

    /**
     * Pulses the skin icon twice (to 1.5x and back, 0.2 s each way), then pauses 1 s, and repeats
     * forever on a 1.8 s cycle.
     */
    private void skinLoop() {
        skin.clearActions();

        skin.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.scaleTo(1.5f, 1.5f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.delay(1)
        )));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Button showing the level text followed by the level digits.
     */
    private class LevelButton extends Group {
        /**
         * Number of decimal digits in the level; it sizes both arrays and bounds every digit loop.
         */
        private int digitCount = 0;

        private Group group;
        private Image[] digitImages;
        private int[] digits;

        private Image levelText;
        private Image bg;

        /**
         * Counts decimal digits, so 123 gives 3. A level of 0 gives digitCount 0, which shows the
         * label with no digits.
         */
        public LevelButton(int level) {
            // first get the digitCount
            for (int num = level; num != 0; ++digitCount) {
                num /= 10;
            }

            // The arrays must be allocated from digitCount before initNum fills them.
            group = new Group();
            digitImages = new Image[digitCount];
            digits = new int[digitCount];

            levelText = new Image(Resources.findRegion("level_text"));
            // The 50 left/right and 45 top/bottom borders stay unstretched when setSize resizes
            // bg, so the edges keep their shape.
            bg = new Image(new NinePatch(
                    Resources.findRegion("buttonBg1"),
                    50, 50, 45, 45));

            // then put the num to digits
            initNum(level);

            // add actor
            this.addActor(bg);

            this.addActor(group);

            // The label is added before the digits, which are laid out to its right.
            group.addActor(levelText);

            for (int i = 0; i < digitCount; i++) {
                group.addActor(digitImages[i]);
            }
        }

        /**
         * Fills from the last index, so digits[0] is the most significant digit: 123 gives [1, 2,
         * 3].
         */
        private void initNum(int num) {
            for (int i = digitCount - 1; i >= 0; --i) {
                digits[i] = num % 10;

                digitImages[i] = new Image(Resources.findRegion("level_" + digits[i]));

                num /= 10;
            }
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            bg.setSize(width, height);

            // The inner width is the label width plus a 65 gap plus the sum of the digit widths.
            // For example, a 200-wide label and two 40-wide digits give 345, and this width is
            // what setPosition centres.
            group.setSize(levelText.getWidth() + 65, height);

            for (int i = 0; i < digitCount; i++) {
                group.setWidth(group.getWidth() + digitImages[i].getWidth());
            }
        }

        @Override
        public void setPosition(float x, float y, int alignment) {
            // Only this aligned overload re-lays out the children, and it reads the size stored by
            // setSize.
            super.setPosition(x, y, alignment);

            bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

            levelText.setPosition(0, group.getHeight() / 2, Align.left);

            for (int i = 0; i < digitCount; i++) {
                // Each digit is centred at label width + 65 + step * i. step is 40 when this digit
                // or the previous one is 1, otherwise 42. For level 21 with a 200-wide label, the
                // 2 lands at 265 and the 1 at 265 + 40 = 305.
                digitImages[i].setPosition(levelText.getWidth() + 65 + (digits[i] == 1 ? 40 : (i > 0 && digits[i - 1] == 1) ? 40 : 42) * i,
                        group.getHeight() / 2, Align.center);
            }
        }
    }
}
