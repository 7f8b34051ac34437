/*
 * Stacks an icon over a nine-patch background in one group. setSize stretches the background to
 * the group and recentres the icon. setRegion swaps the background while keeping it below the
 * icon.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class IconWithBg extends Group {
    TextureRegion regionIcon, regionBg ;
    Image icon,bg ;

    public IconWithBg(TextureRegion iconRegion, TextureRegion bgRegion) {
        super();
        setOrigin(Align.center);
        regionIcon = iconRegion ;
        regionBg = bgRegion ;
        // The 50-pixel left and right borders and 45-pixel top and bottom borders stay
        // unstretched.
        NinePatch bgPatch = new NinePatch(bgRegion, 50, 50, 45, 45) ;
        icon = new Image(iconRegion) ;
        bg = new Image(bgPatch) ;
        addActor(bg);
        addActor(icon);
    }

    public void setRegion(TextureRegion region) {
        removeActor(bg);
        bg = new Image(new NinePatch(region, 50, 50, 45, 45));
        bg.setSize(getWidth(),getHeight());
        // Inserted just before the icon in child order, so the icon still draws on top.
        addActorBefore(icon, bg);
    }

    public void setIconUp(){
        // Moves the icon 10 up from where it is now, so repeated calls add up; a later setSize
        // recentres it and undoes the shift.
        icon.setPosition(icon.getX(Align.center), icon.getY(Align.center) + 10, Align.center);
    }

    public void setIconUp(int up){
        icon.setPosition(icon.getX(Align.center), icon.getY(Align.center) + up, Align.center);
    }

    public void setIconPos(float px){
        // Sets the icon's left edge and keeps its current bottom.
        icon.setPosition(px,icon.getY());
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        bg.setSize(width, height);
        icon.setPosition(getWidth()/2,getHeight()/2, Align.center);
        setOrigin(Align.center);
    }
}
