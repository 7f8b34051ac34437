/*
 * Pairs an animated character, chosen by id and isPlayer, with the "text_mat" image. The group is
 * sized from the image.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Resources;

public class MatchPointActor extends Group {

    private AnimationActor player;
    private Image img;
    private int id;
    public MatchPointActor(int id,boolean isPlayer) {
        this.id=id ;
        this.player = new AnimationActor(id,isPlayer) ;
        img = new Image(Resources.getGame().findRegion("text_mat"));
        // AnimationActor.setScale scales only the skeleton's root bone.
        this.player.setScale(0.8f, 0.8f);
        addActor(this.player);
        addActor(img);
        // The group is 1.5 times the image's width.
        setSize(img.getWidth()*1.5f, img.getHeight());

        // The image's centre sits 120 to the right of the group's middle and the character's left
        // edge at x 110, both vertically centred.
        img.setPosition(getWidth()/ 2.0f+120,getHeight()/2, Align.center);
        this.player.setPosition(110, getHeight() / 2, Align.left);
    }

}
