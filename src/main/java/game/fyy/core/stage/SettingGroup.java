/*
 * Shows a settings overlay with an animated entrance. An inner design-size group stacks three
 * Setting_List rows (sound, vibrate, particles) above the support and daily buttons, with an
 * animation actor above them all. The daily button is left out on devices in the poor state.
 * show() pauses input, collapses each row to 10% scale, slides the inherited back button in and
 * grows the rows back with staggered timings. Input resumes after 0.8 seconds, the longest of
 * those timings. close() removes the overlay and then notifies the optional listener.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.actor.Setting_List;
import game.fyy.core.logic.Configuration;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameEnum;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class SettingGroup extends BaseGroup {
    private Group group;
    private IconWithBg support;
    private IconWithBg daily;
    private Setting_List sound;
    private Setting_List vibrate;
    private Setting_List particles;
    private AnimationActor actor;

    public SettingGroup(Game game, BaseGroupListener listener) {
        // The private constructor runs all setup, including show(), before the listener is
        // assigned, so nothing during setup may rely on it.
        this(game);
        this.listener = listener;
    }

    private SettingGroup(Game game) {
        super(game);

        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
        setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        group = new Group();
        group.setSize(Config_Game.width, Config_Game.height);
        group.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        setOrigin(Align.center);

        support = new IconWithBg(Resources.findRegion("iconFri"),Resources.findRegion("buttonBg4"));
        support.setSize(792, 245);
        support.setIconPos(50f);
        daily = new IconWithBg(Resources.findRegion("iconDai"),Resources.findRegion("buttonBg4"));
        daily.setSize(792, 245);
        daily.setIconPos(50f);
        sound = new Setting_List(Resources.findRegion("iconSou"), GameEnum.SOUND);
        sound.setSize(792, 245);
        vibrate = new Setting_List(Resources.findRegion("iconVib"), GameEnum.VIBRATE);
        vibrate.setSize(792, 245);
        particles = new Setting_List(Resources.findRegion("iconPar"), GameEnum.PARTIBLES);
        particles.setSize(792, 245);
        actor = new AnimationActor("setting");

        // Particles is centred at 45% of the group height and anchors the layout. Rows above and
        // below are placed from its bottom edge, because getY returns the bottom after centre
        // alignment.
        particles.setPosition(group.getWidth() / 2f, group.getHeight() * 0.9f / 2f, Align.center);
        // Centring 1.6 row heights (392) above the previous row's bottom leaves a 24.5 gap between
        // 245-high rows: 392 - 245 - 122.5 = 24.5. Sound repeats this above vibrate.
        vibrate.setPosition(group.getWidth() / 2f, particles.getY() + vibrate.getHeight() * 1.6f, Align.center);
        sound.setPosition(group.getWidth() / 2f, vibrate.getY() + sound.getHeight() * 1.6f, Align.center);

        // Centring 0.6 row heights (147) below the previous row's bottom also leaves a 24.5 gap:
        // 147 - 122.5 = 24.5. Daily repeats this below support.
        support.setPosition(group.getWidth() / 2f, particles.getY() - support.getHeight() * 0.6f, Align.center);
        daily.setPosition(group.getWidth() / 2f, support.getY() - daily.getHeight() * 0.6f, Align.center);
        actor.setPos(group.getWidth() / 2f, sound.getY() + sound.getHeight() * 1.6f);

        init();
        addActors();

        // Shrinks the group by the ratio of stage height to design height around its centre, then
        // re-centres it on the stage.
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
            group.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);
        }

        show();
    }

    private void addActors() {
        addActor(group);
        // back is added to this group rather than the inner one, so it is never scaled.
        addActor(back);
        group.addActor(sound);
        group.addActor(vibrate);
        group.addActor(particles);
        group.addActor(support);

        // On poor devices daily is never attached, although show() still resets and animates it.
        if(Configuration.device_state != Configuration.DeviceState.poor) {
            group.addActor(daily);
        }

        group.addActor(actor);
    }

    private void init() {

        support.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent me, float x, float y) {
                super.clicked(me, x, y);

                FlurryUtils.setting("SUPPORT US");

                MainGame.adHelper.rate();
            }
        });

        // The cast needs the current screen to be a MainScreen, or it throws ClassCastException.
        daily.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent me, float x, float y) {
                super.clicked(me, x, y);

                ((MainScreen) game.getScreen()).dailyShow(true);

                FlurryUtils.setting("DAILY REWARDS");
            }
        });
    }

    @Override
    protected void show() {
        // Input is paused so no taps land while the rows are still growing; the delayed action
        // below resumes it.
        MainGame.pauseInputProcessor();

        // Clears a pending resume action and any unfinished animations from an earlier show(), so
        // they cannot stack or clash.
        clearActions();
        actor.setAnim("1", false);

        back.clearActions();
        sound.clearActions();
        vibrate.clearActions();
        particles.clearActions();
        support.clearActions();
        daily.clearActions();

        // Starts just off the left edge, with its right side at x = 0 and its top 10 above the
        // stage.
        back.setPosition(-back.getWidth(), Config_Game.StageHEIGHT + 10f, Align.topLeft);
        sound.setOrigin(sound.getWidth() / 2f, sound.getHeight() / 2f);
        sound.setScale(0.1f, 0.1f);
        vibrate.setOrigin(vibrate.getWidth() / 2f, vibrate.getHeight() / 2f);
        vibrate.setScale(0.1f, 0.1f);
        particles.setOrigin(particles.getWidth() / 2f, particles.getHeight() / 2f);
        particles.setScale(0.1f, 0.1f);
        support.setOrigin(support.getWidth() / 2f, support.getHeight() / 2f);
        support.setScale(0.1f, 0.1f);
        daily.setOrigin(daily.getWidth() / 2f, daily.getHeight() / 2f);
        daily.setScale(0.1f, 0.1f);

        // moveTo places the bottom-left corner, so subtracting the height keeps the top at
        // StageHEIGHT + 10 while the button slides to x = 20.
        back.addAction(Actions.moveTo(20f, Config_Game.StageHEIGHT + 10f - back.getHeight(), 0.45f, Interpolation.swingOut));
        // Durations step from 0.45 to 0.8 seconds, so the rows pop in one after another from top
        // to bottom.
        sound.addAction(Actions.scaleTo(1f, 1f, 0.45f, Interpolation.swingOut));
        vibrate.addAction(Actions.scaleTo(1f, 1f, 0.55f, Interpolation.swingOut));
        particles.addAction(Actions.scaleTo(1f, 1f, 0.65f, Interpolation.swingOut));
        support.addAction(Actions.scaleTo(1f, 1f, 0.7f, Interpolation.swingOut));
        daily.addAction(Actions.scaleTo(1f, 1f, 0.8f, Interpolation.swingOut));
        // The 0.8 second delay matches the slowest row animation, so input resumes only once every
        // row is at full size.
        addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                MainGame.resumeInputProcessor();
            }
        })));
    }

    @Override
    public boolean close() {
        // The result of super.close() is ignored; this method always returns true.
        super.close();

        // The overlay leaves the stage before the listener is notified, so the listener runs with
        // the settings already gone.
        remove();

        if (listener != null) {
            listener.closed();
        }

        return true;
    }
}
