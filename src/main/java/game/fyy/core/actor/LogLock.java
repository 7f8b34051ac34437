/*
 * Shows a lock image followed by a "(days/max)" label read from the saved "totalday" count. The
 * group is sized to hold both and shown at 0.65 scale about its centre.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class LogLock extends Group {
    private Image lock;
    private Image Lzuo;
    private Image Lyou;
    private Image Lxie;
    private Label cur;


    public LogLock(int max) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Resources.manager.get("font/font_green_s.fnt");
        labelStyle.fontColor = Color.WHITE;
        // The count is read once here and is not refreshed later; with nothing saved and max 7 it
        // reads "(0/7)".
        cur = new Label("("+GameData.getIntegerDefZero("totalday")+"/" +max+ ")", labelStyle);

        lock = new Image(Resources.findRegion("level_lock"));
        addActor(lock);
        addActor(cur);
        // Width is the sum of both children because the label sits to the right of the lock;
        // height comes from the lock alone.
        setSize(lock.getWidth()+cur.getWidth(), lock.getHeight());
        setOrigin(getWidth()/2, getHeight()/2);
        setScale(0.65f,0.65f);

        lock.setPosition(0,0);
        cur.setPosition(lock.getX()+lock.getWidth(),0);
    }

    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);

    }
}
