/*
 * Scene2d ClickListener that shrinks the actor it is attached to on press, restores the saved
 * scale on release, and plays a sound on each completed click.
 */
package game.fyy.core.util.listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.audio.AudioProcess;

/**
 * Button listener: a click plays the button sound, and a press shrinks the button about its
 * centre until release() brings it back. With scale false the button keeps its size.
 */
public class SoundButtonListener extends ClickListener {
    private final boolean scale;
    private Actor pressedActor;
    private float scaleX, scaleY;

    public SoundButtonListener() {
        this(true);
    }

    public SoundButtonListener(boolean scale) {
        this.scale = scale;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // ClickListener refuses a second press while one is held, so the saved scale is never
        // overwritten with an already shrunk one.
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        if (scale) {
            pressedActor = event.getListenerActor();
            scaleX = pressedActor.getScaleX();
            scaleY = pressedActor.getScaleY();
            // Scaling happens about the origin, so the origin is moved to the centre; it stays
            // there after release.
            pressedActor.setOrigin(Align.center);
            // For example, a button at scale 1 goes to 0.9 while held, and scaleX and scaleY keep
            // the 1 for release.
            pressedActor.setScale(scaleX * 0.9f, scaleY * 0.9f);
        }
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // release runs before super.touchUp, which fires clicked, so the size is back before the
        // sound plays.
        release();
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        AudioProcess.playSound("click");
    }

    /**
     * Brings a pressed button back to the size it had; safe without a press.
     */
    protected void release() {
        // Clearing pressedActor below makes a second call do nothing.
        if (pressedActor == null) return;
        pressedActor.setScale(scaleX, scaleY);
        pressedActor = null;
    }
}
