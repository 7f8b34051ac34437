/*
 * Shows a modal rating prompt over a dimmed copy of the whole stage. An inner group at design size
 * is centred on the stage and shrunk to fit when the stage is shorter than the design height. It
 * first holds the RateGame panel, and its Yes button swaps in the GiveRate panel inside that same
 * group. All other buttons set the persisted "rate" flag, remove the whole overlay and call
 * closeRate on the current GameScreen. Each button, and the construction itself, sends a
 * FlurryUtils.rate event.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class RateGroup extends BaseGroup {
    /**
     * Holds whichever panel is visible; both panels are positioned in its coordinates, so scaling
     * it scales the panel too.
     */
    private Group         group;
    private TextureRegion region;
    private RateGroup     rateGroup;

    /**
     * Shown first; a Yes tap replaces it with giveRate.
     */
    private RateGame  rateGame;
    private GiveRate  giveRate;

    public RateGroup(Game game) {
        super(game);

        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
        setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        group = new Group();
        group.setSize(Config_Game.width, Config_Game.height);
        group.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);

        region = Resources.findRegion("bg");
        rateGroup = this;

        rateGame = new RateGame();
        giveRate = new GiveRate();

        // Both panels are 1022x706, so each is centred by offsetting half its size from the
        // group's centre, for example x = width / 2 - 511.
        rateGame.setPosition(group.getWidth() / 2f - rateGame.getWidth() / 2f, group.getHeight() / 2f - rateGame.getHeight() / 2f);
        giveRate.setPosition(group.getWidth() / 2f - giveRate.getWidth() / 2f, group.getHeight() / 2f - giveRate.getHeight() / 2f);

        addActor(group);
        group.addActor(rateGame);
        // Scaling around the centre origin keeps the group centred on the stage while it shrinks
        // to the ratio of stage height to design height.
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
        }

        FlurryUtils.rate("pop");
    }

    @Override
    public void draw(Batch b, float parentAlpha) {
        // Copied so that the setColor call below cannot change the saved tint before it is
        // restored.
        Color c = b.getColor().cpy();
        b.setColor(0, 0, 0, 0.7f);
        // This group fills the stage from (0, 0), so stretching the bg region over its bounds at
        // 70% black dims everything behind the prompt.
        b.draw(region, 0, 0, getWidth(), getHeight());
        b.setColor(c);
        // Drawn after the dimming so the panels appear on top of it.
        super.draw(b, parentAlpha);
    }


    /**
     * Second panel, reached only through RateGame's Yes button; OK calls adHelper.rate and the
     * close button only dismisses.
     */
    private class GiveRate extends Group {
        private Image      bg;
        private Image      contain;
        private Image      title;
        private Image      out;
        private IconWithBg OK;

        public GiveRate() {
            setSize(1022, 706);

            // The nine-patch keeps 55px left and right and 50px top and bottom borders unstretched
            // while bg fills 1022x706.
            bg = new Image(new NinePatch(Resources.findRegion("disBg1"),55,55,50,50));
            bg.setSize(getWidth(), getHeight());
            contain = new Image(Resources.findRegion("textRate"));
            TextureRegion region = Resources.findRegion("titleRat");

            title = new Image(region);
            title.setSize(region.getRegionWidth(),region.getRegionHeight());
            out = new Image(Resources.findRegion("buttonOff"));
            out.setSize(59, 59);

            OK = new IconWithBg(Resources.findRegion("buttonYes"),Resources.findRegion("buttonBg4"));
            OK.setSize(404,224);

            bg.setPosition(0, 0);
            title.setPosition(getWidth() / 2f - title.getWidth() / 2f, getHeight() - title.getHeight() * 2f);
            // Text is centred at 65% of the panel height: 706 * 1.3 / 2 = 458.9.
            contain.setPosition(getWidth() / 2f, getHeight() * 1.3f / 2f, Align.center);
            // Centred horizontally, with its bottom at 706 / 8 = 88.25.
            OK.setPosition(getWidth() / 2f - OK.getWidth() / 2f, getHeight() / 8f);
            // Inset by two button sizes from the top-right corner: (1022 - 118, 706 - 118) = (904,
            // 588).
            out.setPosition(getWidth() - out.getWidth() * 2f, getHeight() - out.getHeight() * 2f);

            addActor(bg);
            addActor(title);
            addActor(contain);
            addActor(out);
            addActor(OK);

            addListeners();
        }

        private void addListeners() {
            OK.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent me, float x, float y) {
                    super.clicked(me, x, y);

                    MainGame.adHelper.rate();
                    // Set on this path and on every RateGame dismiss path, but not on Yes.
                    GameData.setBoolean("rate", true);
                    // Removes the whole overlay, not just this panel. The cast on the next line
                    // needs the current screen to be a GameScreen, or it throws
                    // ClassCastException.
                    RateGroup.this.remove();
                    ((GameScreen) game.getScreen()).closeRate();

                    FlurryUtils.rate("OK");
                }
            });

            out.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent me, float x, float y) {
                    super.clicked(me, x, y);

                    GameData.setBoolean("rate", true);
                    RateGroup.this.remove();
                    ((GameScreen) game.getScreen()).closeRate();

                    FlurryUtils.rate("X2");
                }
            });
        }
    }

    /**
     * First panel, asking whether the player enjoys the game, with Not Really, Yes and close
     * buttons.
     */
    private class RateGame extends Group {
        private Image      bg;
        private Image      title;
        private Image      out;
        private IconWithBg NotReally;
        private IconWithBg Yes;

        public RateGame() {
            setSize(1022, 706);

            bg = new Image(new NinePatch(Resources.findRegion("disBg1"),55,55,50,50));
            bg.setSize(getWidth(), getHeight());
            Label label = Resources.createLabel("font/font_green_s.fnt", "DO YOU ENJOY OUR GAME?");
            label.setSize(618, 55);
            TextureRegion region = Resources.findRegion("titleRat");

            title = new Image(region);
            title.setSize(region.getRegionWidth(),region.getRegionHeight());
            out = new Image(Resources.findRegion("buttonOff"));
            out.setSize(59, 59);
            out.setOrigin(Align.center);

            NotReally = new IconWithBg(Resources.findRegion("buttonNotr"),Resources.findRegion("buttonBg3"));
            NotReally.setSize(404,224);

            Yes = new IconWithBg(Resources.findRegion("buttonYes"),Resources.findRegion("buttonBg4"));
            Yes.setSize(404,224);

            bg.setPosition(0, 0);
            title.setPosition(getWidth() / 2f - title.getWidth() / 2f, getHeight() - title.getHeight() * 2f);
            // Label centred at 60% of the panel height: 706 * 1.2 / 2 = 423.6.
            label.setPosition(getWidth() / 2f, getHeight() * 1.2f / 2f, Align.center);
            NotReally.setPosition(getWidth() * 0.08f, getHeight() / 8f);
            // Mirrors NotReally's margin from the right edge: x = 1022 - 81.76 - 404 = 536.24, on
            // the same baseline y = 88.25.
            Yes.setPosition(getWidth() - NotReally.getX() - Yes.getWidth(), NotReally.getY());
            out.setPosition(getWidth() - out.getWidth() * 2f, getHeight() - out.getHeight() * 2f);

            addActor(bg);
            addActor(title);
            addActor(label);
            addActor(out);
            addActor(NotReally);
            addActor(Yes);

            addListeners();
        }

        private void addListeners() {
            NotReally.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent me, float x, float y) {
                    super.clicked(me, x, y);

                    GameData.setBoolean("rate", true);
                    NotReally.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));
                    RateGroup.this.remove();
                    ((GameScreen) game.getScreen()).closeRate();

                    FlurryUtils.rate("NOT_REALLY");
                }
            });

            Yes.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent me, float x, float y) {
                    super.clicked(me, x, y);

                    // Resolves to RateGame's own remove(), so only this panel leaves the group
                    // while the overlay stays up and the "rate" flag stays unset.
                    remove();
                    group.addActor(giveRate);

                    FlurryUtils.rate("YES");
                }
            });

            out.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent me, float x, float y) {
                    super.clicked(me, x, y);

                    GameData.setBoolean("rate", true);
                    RateGroup.this.remove();
                    ((GameScreen) game.getScreen()).closeRate();
                    FlurryUtils.rate("X1");
                }
            });
        }
    }
}
