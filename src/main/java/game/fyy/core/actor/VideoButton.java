/*
 * Wraps a content actor with a background, a tv icon and a loading icon. It shows the tv when
 * Config_Game.videoAdsReady is set and the spinning loading icon otherwise. A click switches to
 * loading, and act spins the loading icon and switches back to the tv as soon as the flag is set.
 * A click made while the flag is still set therefore shows loading for one frame only.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class VideoButton extends Group {
    protected Actor contain;
    protected Image bg;
    protected Image loading;
    protected Image tv;

    protected float loadRotate;

    public VideoButton(Actor contain) {
        loading = new Image(Resources.findRegion("loading"));
        tv = new Image(Resources.findRegion("tv"));
        this.contain = contain;
        NinePatch np = new NinePatch(Resources.findRegion("buttonBg4"), 50, 50, 45, 45);
        bg = new Image(np);
        addActor(bg);
        addActor(this.contain);
        addActor(tv);
        addActor(loading);
        if (Config_Game.videoAdsReady) {
            tv.setVisible(true);
            loading.setVisible(false);
        } else {
            tv.setVisible(false);
           loading.setVisible(true);
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tv.setVisible(false);
                loading.setVisible(true);
            }
        });
    }

    /**
     * Needs the height set first. The tv goes at x, loading is centred on it, and the content
     * starts 20 px right of the tv's right edge.
     */
    public void setTvPos(float x) {
        tv.setPosition(x, getHeight() / 2 + 10, Align.left);
        loading.setOrigin(Align.center);
        loading.setPosition(tv.getX(Align.center), getHeight() / 2, Align.center);
        contain.setPosition(tv.getX(Align.right) + 20, getHeight() / 2, Align.left);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Centres the origin so that scaling, such as the pulse in VideoCoinButton, grows from the
        // middle.
        setOrigin(Align.center);
        bg.setSize(width, height);

    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (loading.isVisible()) {
            // Rotation drops by 1 degree per act call while loading shows.
            loading.setRotation(loadRotate -= 1);
            if (Config_Game.videoAdsReady) {
                loading.setVisible(false);
                tv.setVisible(true);
            }
        }
    }

}
