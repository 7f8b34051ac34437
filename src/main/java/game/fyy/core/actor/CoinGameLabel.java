/*
 * Shows a "+" number that counts up toward a target by 3 each frame, and scales its font with the
 * actor.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class CoinGameLabel extends Label {

    private float num,target;

    public CoinGameLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        // text is a sign character followed by the number, e.g. "+100"
        num = Float.valueOf(text.toString().substring(1));
        target = num;
    }

    /**
     * Multiplies the current target, so calls compound. Example: "+100" with setTarget(2) gives a
     * target of 200, reached after 34 frames (100, 103, ... 199, then 202 clamped to 200).
     */
    public void setTarget(int times){
        target *= times;
    }
    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Label does not scale glyphs by the actor's scale, so that scale is copied to the font
        // scale every frame.
        setFontScale(getScaleX(),getScaleY());
        if(num < target){
            num+=3;
            if(num > target) num = target;
            setText("+" + (int)num);
        }
    }

}
