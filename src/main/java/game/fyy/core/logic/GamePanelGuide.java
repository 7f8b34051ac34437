/*
 * Tutorial panel that first shows a finger and a tap prompt. The first touch swaps these for a
 * drag prompt and an animated guide, then starts the ball half a second later. The drag guide
 * closes after 5.5 seconds or on the first goal, whichever comes first; animclose makes sure it is
 * removed only once. getPos converts positions in the game camera's space into UI viewport
 * coordinates, so the prompts line up with the scene.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.Resources;

public class GamePanelGuide extends GamePanel {

    Image finger;
    Image tap;
    Image drag;
    AnimationActor guide;
    /**
     * clicked makes the tap step run once; animclose marks the drag guide as already removed.
     */
    boolean clicked = false;
    boolean animclose = false;

    public GamePanelGuide(float width, float height, GamePanelListener listener) {
        super(width, height, null, listener);
        initLis();
        showClickGuide();
    }

    private void initLis() {
        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // After the first touch this listener returns false and ignores all later touches.
                if (clicked) return false;
                clicked = true;
                finger.remove();
                tap.remove();
                showDragGuide();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }


    /**
     * Projects through the game camera into window pixels, then flips y, because project gives a
     * bottom-left origin while unproject expects a top-left one. The viewport camera then maps the
     * point into stage space.
     */
    public Vector2 getPos(float offX, float offY) {
        Vector3 position = new Vector3(offX, offY, 0);
        camera.project(position);
        position.y = Gdx.graphics.getHeight() - position.y;
        MainGame.getViewport().getCamera().unproject(position);
        Vector2 point = new Vector2();
        point.set(position.x, position.y);
        return point;
    }

    public void showDragGuide() {
        drag = new Image(Resources.getGame().findRegion("text_tos"));
        // The text is placed 0.35 of the scene height above the origin, and the animation below at
        // 0.4.
        Vector2 position = getPos(0, Constant.sceneHeight * 0.7f / 2);
        drag.setPosition(position.x, position.y, Align.top);
        addActor(drag);

        guide = new AnimationActor("guide2");
        guide.setAnim("animation", true);
        position = getPos(0, Constant.sceneHeight * 0.8f / 2);
        guide.setPosition(position.x, position.y, Align.top);
        addActor(guide);

        // The Timer task waits half a second, sets Config_Special.start and shows the ball one
        // eighth of the scene height below the origin.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                Config_Special.start = true;
                scene.ball.show(new Vector2(0, -Constant.sceneHeight / 8));
            }
        }, 0.5f);

        // As a stage action, this delay advances only while the panel acts.
        addAction(Actions.sequence(Actions.delay(5.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                closeAni();
            }
        })));
    }

    public void showClickGuide() {
        finger = new Image(Resources.getGame().findRegion("finger"));
        tap = new Image(Resources.getGame().findRegion("text_tap"));
        Vector2 position = getPos(0.11f, -Constant.sceneHeight / 4);
        finger.setPosition(position.x, position.y, Align.top);
        position = getPos(0, -Constant.sceneHeight / 6);
        tap.setPosition(position.x, position.y, Align.bottom);
        addActor(finger);
        addActor(tap);
    }

    /**
     * Both the timed action and goal call this; the first call removes the guide and turns on the
     * ball's close flash, and later calls return at once.
     */
    private void closeAni() {
        if (!animclose) {
            drag.remove();
            guide.remove();
            scene.ball.setCloseFlash(true);
        } else {
            return;
        }
        animclose = true;
    }

    @Override
    public void goal(int[] points, int index) {
        super.goal(points, index);
        closeAni();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
