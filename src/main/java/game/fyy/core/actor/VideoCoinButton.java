/*
 * Adds a repeating pulse to a video button that runs only while loopAble is set and the loading
 * icon is hidden. act stops the pulse whenever loading shows and starts it again afterwards.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class VideoCoinButton extends VideoButton {
    private Action loopAction;
    private boolean loop = false;
    private boolean loopAble;

    public VideoCoinButton(Actor contain,boolean isloop) {
        super(contain);
        loopAble = isloop;
    }

    public void setloop() {
        loop = true;
        // clearActions removes every action on the button, not only an earlier pulse.
        clearActions();
        // One cycle is two 1.1x pulses of 0.4 s each followed by a 1 s pause, 1.8 s in all.
        loopAction = Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.scaleTo(1.1f, 1.1f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.delay(1)
        ));
        addAction(loopAction);
    }

    public void setLoopAble(boolean loopAble) {
        this.loopAble = loopAble;
    }

    public void removeLoopAct(){
        removeAction(loopAction);
        loopAble = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (loading.isVisible()) {
            loop = false;
            removeAction(loopAction);
        } else if (!loop&&loopAble) {
            setloop();
        }
    }
}
