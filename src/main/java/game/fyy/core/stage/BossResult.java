/*
 * Builds the overlay shown after a boss fight: a darkened backdrop, a win or lose animation, the
 * score, a back button and either a bonus button (win) or a retry button, plus a skip button after
 * repeated losses. The constructor runs a fixed sequence: it creates the actors and records the
 * outcome in saved data, then sizes, positions and wires them, fits the group to the stage and
 * animates it in. The saved keys "bossState", "bossVel", "bossLose" and "bossRes" are read and
 * written here and in the skip callback. Every button hands control back to the current
 * GameScreen, either to restart or to end.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class BossResult extends BaseGroup {

    private IconWithBg getBonus;
    private AnimationActor res;
    private IconWithBg retry;
    private IconWithBg skip;
    private Group group;
    private boolean showEnd;
    private Image exit;
    private boolean win;

    /**
     * The order matters: initPos reads the group size set in initSize, and initLis needs every
     * button created by initAct. On a stage shorter than the design height, the group is shrunk
     * around its centre by StageHEIGHT/height so it fits. Taller stages keep a scale of 1.
     */
    public BossResult(Game game, boolean isWin) {
        super(game);
        win = isWin;
        initAct();
        initSize();
        initPos();
        initLis();
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
        }
        show();
    }

    /**
     * Creating the actors also updates saved progress, so building a BossResult records the
     * result. All four buttons are created even though only some are attached, because initSize,
     * initPos and initLis touch each of them.
     */
    public void initAct() {
        group = new Group();
        res = new AnimationActor(win ? "win" : "lose");
        exit = new Image(Resources.findRegion("button_back"));
        skip = new IconWithBg(Resources.findRegion("SKIp"), Resources.findRegion("button_bg" + "6"));
        getBonus = new IconWithBg(Resources.findRegion("bonus"), Resources.findRegion("button_bg" + "6"));
        retry = new IconWithBg(Resources.findRegion("button_retry"), Resources.findRegion("buttonBg2"));
        addActor(group);
        group.addActor(res);
        group.addActor(userScore);
        group.addActor(exit);

        if (win) {
            group.addActor(getBonus);
            // A missing "bossState" reads as 1. A win moves to the next boss, for example 3 -> 4,
            // and after boss 10 the index wraps to 1.
            int index = GameData.getIntegerDefOne("bossState") + 1;
            // after the last boss, start over and raise the boss speed level
            if (index > 10) {
                // "bossVel" maps 4 -> 5 and 5 -> 6. Any other value, including 6, 7 or an unset
                // default of 1, becomes 7.
                if (GameData.getIntegerDefOne("bossVel") == 4) {
                    GameData.setInteger("bossVel", 5);
                } else if (GameData.getIntegerDefOne("bossVel") == 5) {
                    GameData.setInteger("bossVel", 6);
                } else {
                    GameData.setInteger("bossVel", 7);
                }
                index = 1;
            }

            GameData.setBoolean("bossRes", true);
            GameData.setInteger("bossState", index);

            // A win clears the losing streak that unlocks the skip button.
            GameData.setInteger("bossLose", 0);

        } else {
            // The loss counter grows on each loss and resets only on a win or after a skip. On the
            // third loss in a row it reaches 3 and the skip button appears.
            GameData.setInteger("bossLose", GameData.getIntegerDefZero("bossLose") + 1);
            group.addActor(retry);
            if (GameData.getIntegerDefZero("bossLose") >= 3) {
                group.addActor(skip);
            }

        }
    }

    public void initSize() {
        group.setSize(Config_Game.width, Config_Game.height);
        // Unattached buttons still get sizes, because skip is placed relative to retry's bottom
        // edge.
        retry.setSize(792, 209);
        skip.setSize(792, 209);
        getBonus.setSize(792, 209);
    }

    public void initPos() {
        exit.setPosition(20, group.getHeight() - 5, Align.topLeft);
        group.setPosition(Config_Game.StageWIDTH / 2, Config_Game.StageHEIGHT / 2, Align.center);
        res.setPosition(group.getWidth() / 2, group.getHeight() - 392);
        retry.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
        getBonus.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
        // Skip hangs 20 units below retry, so retry has to be positioned first.
        skip.setPosition(group.getWidth() / 2, retry.getY(Align.bottom) - 20, Align.top);
    }

    public void initLis() {
        exit.addListener(new SoundButtonListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks are ignored until show has finished setting showEnd.
                if (showEnd) {
                    ((GameScreen)Config_Game.mainGame.getScreen()).end(MainScreen.class);
                }
            }
        });


        getBonus.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag is set before the restart so that the new game starts with it on.
                Config_Game.coinGame = true;
                ((GameScreen) game.getScreen()).startnewGame();

            }
        });

        retry.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((GameScreen) game.getScreen()).startnewGame();

            }
        });

        skip.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MainGame.adHelper.showVideoAds(5);
                MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Once the video closes, this advances the boss exactly like a win, e.g.
                        // 10 -> 1, but does not change "bossVel".
                        int index = GameData.getIntegerDefOne("bossState") + 1;
                        if (index > 10) {
                            index = 1;
                        }
                        GameData.setBoolean("bossRes", true);
                        GameData.setInteger("bossState", index);

                        GameData.setInteger("bossLose", 0);
                        ((GameScreen) game.getScreen()).startnewGame();
                    }
                });

            }
        });
    }

    @Override
    public void show() {
        res.setAnim("animation", false);
        // The exit button and score are pushed off their resting spots, then slide back over 0.6 s
        // with a swing-out overshoot.
        exit.setPosition(exit.getX() - 200, exit.getY());
        userScore.setPosition(userScore.getX(), userScore.getY() + 300);
        userScore.addAction(Actions.moveToAligned(group.getWidth() - 20, group.getHeight() - 20,
                Align.topRight, .6f, Interpolation.swingOut));
        exit.addAction(Actions.moveToAligned(20, group.getHeight() - 5, Align.topLeft, .6f, Interpolation.swingOut));

        // Buttons pop in from zero scale around their centres. Skip takes 0.55 s against retry's
        // 0.45 s, so it settles just after retry.
        if (win) {
            getBonus.setOrigin(Align.center);
            getBonus.setScale(0, 0);
            getBonus.addAction(Actions.scaleTo(1, 1, .45f, Interpolation.swingOut));
        } else {
            skip.setOrigin(Align.center);
            skip.setScale(0, 0);
            retry.setOrigin(Align.center);
            retry.setScale(0, 0);
            retry.addAction(Actions.scaleTo(1, 1, .45f, Interpolation.swingOut));
            skip.addAction(Actions.scaleTo(1, 1, .55f, Interpolation.swingOut));
        }
        showEnd = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The batch's blend functions and colour are saved so that the 70%-black tint applies only
        // to the full-size background. The colour is restored before the children draw.
        int src_blend = batch.getBlendSrcFunc();
        int dst_blend = batch.getBlendDstFunc();
        Color color = batch.getColor().cpy();
        batch.setColor(0, 0, 0, .7f);
        batch.draw(Resources.background, 0, 0, getWidth(), getHeight());
        batch.setColor(color);
        batch.setBlendFunction(src_blend, dst_blend);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(src_blend, dst_blend);

    }

    /**
     * Refreshes the score and re-centres the buttons, keeping skip 20 units under retry.
     */
    public void updateGroup() {
        userScore.updateScore();
        retry.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
        getBonus.setPosition(group.getWidth() / 2, group.getHeight() / 2, Align.center);
        skip.setPosition(group.getWidth() / 2, retry.getY(Align.bottom) - 20, Align.top);

    }

}
