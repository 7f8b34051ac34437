/*
 * Builds the four-tab navigation bar of the skin screen (player, rival, ball, field). Each tab is
 * a pair of Switch widgets, one with the selected look and one with the unselected look, and only
 * one of the pair is in the group at a time. Clicking an unselected tab, or calling one of the
 * show methods, runs reset, which puts every tab back to its unselected form, and then swaps the
 * chosen tab to its selected form. Click handlers also pause game input and ask the owning
 * SkinGroup to bring up the matching page.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class SkinGroup_Navi extends Group{
    SkinGroup skinGroup;
    /**
     * Each pair holds the selected (on) and unselected (off) look of one tab; on switches use the
     * switchCho background and off switches use switchCho2.
     */
    private Switch player_on,player_off;
    private Switch ball_on,ball_off;
    private Switch field_on,field_off;
    private Switch riv_on,riv_off;
    public SkinGroup_Navi(SkinGroup skinGroup) {
        this.skinGroup = skinGroup;
        setSize(Config_Game.StageWIDTH, 127);
        removeActor(findActor("click"));

        player_on = new Switch(Resources.findRegion("switchPla2"), Resources.findRegion("switchCho"));
        player_on.setSize(143 * 2, 165);
        player_off = new Switch(Resources.findRegion("switchPla"), Resources.findRegion("switchCho2"));
        player_off.setSize(143 * 2, 165);
        ball_on = new Switch(Resources.findRegion("switchBal2"), Resources.findRegion("switchCho"));
        ball_on.setSize(143 * 2, 165);
        ball_off = new Switch(Resources.findRegion("switchBal"), Resources.findRegion("switchCho2"));
        ball_off.setSize(143 * 2, 165);
        field_on = new Switch(Resources.findRegion("switchFie2"), Resources.findRegion("switchCho"));
        field_on.setSize(143 * 2, 165);
        field_off = new Switch(Resources.findRegion("switchFie"), Resources.findRegion("switchCho2"));
        field_off.setSize(143 * 2, 165);
        riv_on = new Switch(Resources.findRegion("switchRiv2"), Resources.findRegion("switchCho"));
        riv_on.setSize(143 * 2, 165);
        riv_off = new Switch(Resources.findRegion("switchRiv"), Resources.findRegion("switchCho2"));
        riv_off.setSize(143 * 2, 165);

        // Switches are 286 wide and overlap their neighbours by 20 px. Rival ends 10 px right of
        // centre, ball starts 10 px left of it, player ends 20 px inside rival's left edge and
        // field starts 20 px inside ball's right edge, so from left to right the order is player,
        // rival, ball, field. Every size is set above because Switch.setPosition lays out its
        // children from the current width.
        riv_on.setPosition(getWidth() / 2 + 10, 0, Align.bottomRight);
        riv_off.setPosition(getWidth() / 2 + 10, 0, Align.bottomRight);
        ball_on.setPosition(getWidth() / 2 - 10, 0, Align.bottomLeft);
        ball_off.setPosition(getWidth() / 2 - 10, 0, Align.bottomLeft);
        player_on.setPosition(riv_on.getX(Align.left) + 20, 0, Align.bottomRight);
        player_off.setPosition(riv_on.getX(Align.left) + 20, 0, Align.bottomRight);
        field_on.setPosition(ball_on.getX(Align.right) - 20, 0, Align.bottomLeft);
        field_off.setPosition(ball_on.getX(Align.right) - 20, 0, Align.bottomLeft);

        // Player starts selected and the other three tabs start unselected.
        addActor(player_on);
        addActor(ball_off);
        addActor(field_off);
        addActor(riv_off);

        init();
    }

    private void init(){
        // Plays the click sound, selects this tab, pauses game input and starts SkinGroup's 0.2 s
        // player page change; the other three handlers differ only in which tab and page they use.
        player_off.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y){
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                reset();
                removeActor(player_off);
                addActor(player_on);
                MainGame.pauseInputProcessor();
                skinGroup.showPlayer(0.2f);
            }
        });
        ball_off.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y){
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                reset();
                removeActor(ball_off);
                addActor(ball_on);
                MainGame.pauseInputProcessor();
                skinGroup.showBall(0.2f);
            }
        });
        field_off.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y){
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                reset();
                removeActor(field_off);
                addActor(field_on);
                MainGame.pauseInputProcessor();
                skinGroup.showField(0.2f);
            }
        });
        riv_off.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event,float x,float y){
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                reset();
                removeActor(riv_off);
                addActor(riv_on);
                MainGame.pauseInputProcessor();
                skinGroup.showRivPlayer(0.2f);
            }
        });
    }

    /**
     * Pulses the unselected ball tab forever: two 0.2 s bounces to 1.2x and back, then a 1 s
     * pause, for a 1.8 s cycle. The centre origin keeps the tab in place while it scales, and
     * reset stops the pulse.
     */
    public void ballLoop(){
        ball_off.setOrigin(Align.center);
        ball_off.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f),
                Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f), Actions.delay(1))));
    }

    /**
     * Runs the same 1.8 s pulse on the unselected field tab.
     */
    public void fieldLoop(){
        field_off.setOrigin(Align.center);
        field_off.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f),
                Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f), Actions.delay(1))));
    }

    /**
     * Selects the player tab without the sound, input pause or page change that a click triggers;
     * the three methods below do the same for their own tabs.
     */
    public void showPlayer(){
        reset();
        removeActor(player_off);
        addActor(player_on);
    }
    public void showBall(){
        reset();
        removeActor(ball_off);
        addActor(ball_on);
    }
    public void showFie(){
        reset();
        removeActor(field_off);
        addActor(field_on);
    }
    public void showRivPla(){
        reset();
        removeActor(riv_off);
        addActor(riv_on);
    }
    /**
     * Clears both pulses and restores their scale, then puts every tab in its unselected form.
     * addActor moves an actor that is already a child to the end of the child list, so the off
     * switches are restacked, and the on switch that the caller adds afterwards draws above the
     * neighbours it overlaps.
     */
    private void reset(){
        ball_off.clearActions();
        ball_off.setScale(1, 1);
        field_off.clearActions();
        field_off.setScale(1, 1);
        removeActor(player_on);
        removeActor(ball_on);
        removeActor(field_on);
        removeActor(riv_on);
        addActor(player_off);
        addActor(ball_off);
        addActor(field_off);
        addActor(riv_off);
    }

    /**
     * Tab widget: a nine-patch background with fixed 45 px borders, so it stretches to 286 by 165
     * without distorting its corners, with a label image on top kept at its region's natural size.
     */
    private class Switch extends Group{
        Image font,bg;
        public Switch(TextureRegion region_font, TextureRegion region_bg){
            NinePatch nine = new NinePatch(region_bg, 45, 45, 45, 45);
            font = new Image(region_font);
            font.setSize(region_font.getRegionWidth(),  region_font.getRegionHeight());
            bg = new Image(nine);
            addActor(bg);
            addActor(font);
        }
        @Override
        public void setSize(float width, float height){
            super.setSize(width, height);
            bg.setSize(width, height);
        }
        @Override
        public void setPosition(float x, float y, int align){
            super.setPosition(x, y, align);
            bg.setPosition(getWidth() / 2, 0, Align.bottom);
            font.setPosition(getWidth() / 2, bg.getY() + bg.getHeight() / 2 - font.getHeight() / 2, Align.bottom);
        }
    }
}
