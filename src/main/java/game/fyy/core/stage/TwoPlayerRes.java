/*
 * Shows the two-player result overlay: a dimmed backdrop, a centred tap prompt, and win and lose
 * titles on opposite sides of centre, one turned for the top player. The titles are placed from
 * the group's width and height, so those must already be set once super(game) returns. Any click
 * on the group restarts play through startNewGame.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.MainGame;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Resources;

public class TwoPlayerRes extends BaseGroup {

    private boolean showRate = false;

    private float winOffset;

    private float loseOffset;

    private Image TAPTOCONTINUE, WIN, LOSE;

    private boolean bottomWin;

    public TwoPlayerRes(Game game,boolean bottomWin) {
        super(game);
        TextureRegion tapRegion = Resources.findRegion("textTap");
        // The win and lose regions are copied into new TextureRegion objects so the flips below
        // change only these copies, not the regions findRegion returned.
        TextureRegion winRegion = new TextureRegion(Resources.findRegion("titleWin"));
        TextureRegion loseRegion = new TextureRegion(Resources.findRegion("titleLose"));

        // Flipping both axes turns a title 180 degrees so the top player can read it. When
        // bottomWin is true the lose title is flipped and the win title is not; when false it is
        // the other way round.
        loseRegion.flip(bottomWin,bottomWin);
        winRegion.flip(!bottomWin,!bottomWin);

        // Offsets count title heights from the vertical centre: with bottomWin, a 100-high title
        // at centre 960 puts win at y 660 and lose at 1160; the values swap otherwise.
        winOffset = bottomWin ? -3 :2;
        loseOffset = bottomWin ? 2 : -3;

        TAPTOCONTINUE = new Image(tapRegion);
        WIN = new Image(winRegion);
        LOSE = new Image(loseRegion);

        this.bottomWin = bottomWin;

        TAPTOCONTINUE.setSize(tapRegion.getRegionWidth(), tapRegion.getRegionHeight());
        WIN.setSize(winRegion.getRegionWidth(), winRegion.getRegionHeight());
        LOSE.setSize(loseRegion.getRegionWidth(), loseRegion.getRegionHeight());

        TAPTOCONTINUE.setPosition(getWidth() / 2 - TAPTOCONTINUE.getWidth() / 2, getHeight() / 2 - TAPTOCONTINUE.getHeight() / 2);
        WIN.setPosition(getWidth() / 2 - WIN.getWidth() / 2, getHeight() / 2 + WIN.getHeight()*winOffset);
        LOSE.setPosition(getWidth() / 2 - LOSE.getWidth() / 2, getHeight() / 2 + LOSE.getHeight()*loseOffset);

        addActor(TAPTOCONTINUE);
        addActor(WIN);
        addActor(LOSE);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                startNewGame();
            }
        });
    }

    public void startNewGame(){
        if(showRate){
            Group group = getParent();
            remove();
            group.addActor(new RateGroup(game));

        }else {
            // The current screen must be a GameScreen here or the cast on the next line throws
            // ClassCastException; the int argument selects the showInterstitial(int) overload.
            MainGame.adHelper.showInterstitial(1);
            ((GameScreen)game.getScreen()).startnewGame();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int src = batch.getBlendSrcFunc();
        int dst = batch.getBlendDstFunc();
        // Copied because getColor can return the batch's live colour, which setColor would
        // overwrite before it is restored.
        Color color = batch.getColor().cpy();

        batch.setColor(0,0,0,0.6f);
        batch.draw(Resources.background,0,0,getWidth(),getHeight());
        batch.setColor(color);

        batch.setBlendFunction(src, dst);
        super.draw(batch, parentAlpha);
        batch.setBlendFunction(src, dst);
    }
}
