/*
 * Shows a quit confirmation. The outer group dims the screen and centres a dialog whose Yes button
 * ends the app, while No and the close icon return to the main stage. The Back key also ends the
 * app while this group receives key events.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.fyy.core.actor.IconWithBg;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class ExitGameGroup extends BaseGroup {
    private InnerGroup window=new InnerGroup();
    public ExitGameGroup(Game game ) {
        super(game);
        // The field initializer has already sized the window, so centring uses its 1022x706 size.
        window.setPosition(getWidth()/2f-window.getWidth()/2,getHeight()/2f-window.getHeight()/2);
        addActor(window);

        addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Returns true for every key, so all key presses are consumed here, not only Back.
                if(keycode==Input.Keys.BACK){
                    Gdx.app.exit();
                }
                return true;
            }
        });
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch colour is copied before tinting so the previous tint can be restored before
        // the children draw. The background is drawn in black at 70% alpha, 1.5 times its region
        // size, as a dim overlay.
        Color color=batch.getColor().cpy();
        batch.setColor(0,0,0,0.7f);
        batch.draw(Resources.background,0,0,Resources.background.getRegionWidth()*1.5f,Resources.background.getRegionHeight()*1.5f);
        batch.setColor(color);
        super.draw(batch, parentAlpha);
    }

    private class InnerGroup extends Group{
        private Image bg;
        private Image title;
        private Image  out;
        private IconWithBg no,yes;

        public InnerGroup(){
            setSize(1022,706);
            // A nine-patch with 55-pixel left and right borders and 50-pixel top and bottom
            // borders, so the corners keep their shape when stretched to 1022x706.
            bg=new Image(new NinePatch(Resources.findRegion("disBg1"),55,55,50,50));
            bg.setSize(getWidth(),getHeight());

            title=new Image(Resources.findRegion("titleQui"));

            Label innerLabel=Resources.createLabel("font/font_green_s.fnt","ARE YOU SURE YOU WANT TO QUIT?");
            innerLabel.setSize(817,60);

            out=new Image(Resources.findRegion("buttonOff"));
            out.setSize(59,59);

            no=new IconWithBg(Resources.findRegion("buttonNo"),Resources.findRegion("buttonBg3"));
            no.setSize(404,224);
            yes=new IconWithBg(Resources.findRegion("buttonYes"),Resources.findRegion("buttonBg4"));
            yes.setSize(404,224);

            bg.setPosition(0,0);
            title.setPosition(getWidth()/2-title.getWidth()/2,getHeight() -title.getHeight()*2);
            innerLabel.setPosition(getWidth()/2f-innerLabel.getWidth()/2,title.getY()-innerLabel.getHeight()*3);

            // Yes mirrors No about the window centre. The label x is (1022-817)/2 = 102.5, so No
            // sits at x 82 and y 706/8 = 88.25, and Yes at x 1022-82-404 = 536.
            no.setPosition(innerLabel.getX()*0.8f,getHeight()/8);
            yes.setPosition(getWidth()-no.getX()-yes.getWidth(),no.getY());
            // The close icon sits two of its own widths in from the top-right corner.
            out.setPosition(getWidth()-out.getWidth()*2,getHeight()-out.getHeight()*2);



            // The add order sets the draw order: background first, buttons last on top.
            addActor(bg);
            addActor(innerLabel);
            addActor(title);
            addActor(out);
            addActor(no);addActor(yes);
            addListeners();

        }


        private void addListeners(){
            no.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    ((MainScreen) game.getScreen()).backMainStage();
                }
            });

            yes.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    Gdx.app.exit();
                }
            });

            // The close icon does the same as No.
            out.addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    ((MainScreen) game.getScreen()).backMainStage();
                }
            });
        }
    }
}
