/*
 * Shows the end-of-match screen for a two-to-four player game on one device, over a darkened
 * backdrop. The constructor builds the actors into an inner group and places them around the
 * replay button. On short stages it scales that group down. It then runs show() to animate the
 * actors in and logs the result to Flurry. The top result title is drawn turned half a turn, so it
 * faces the player on the far side, and replay restarts the game screen with the same player count
 * while the back button returns to the main screen.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.actor.MultiArcadeButton;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class MultiPlayerResult extends BaseGroup{
	private IconWithBg start;
	private MultiArcadeButton arcadestart;
	private Image topRes, bottomRes;
	private Image exit;
	private String[] names={"1v1", "1v2", "2v2"};
	/**
	 * True when the bottom player won; it decides which title image goes at the bottom.
	 */
	private int curPlayer;
	private boolean bottomWin;
	private boolean showRate;
	private Group group;
	
	public MultiPlayerResult(Game game, boolean isWin){
		super(game);
		this.bottomWin=isWin;
		showRate=false;
		
		setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
		setPosition(getWidth()/2, getHeight()/2,Align.center);
		
		// Turns the player count into a zero-based mode index: 2, 3 and 4 players give 0, 1 and 2.
		// The replay button maps it back.
		curPlayer=Config_Game.playerNum-2;
		
		group=new Group();
		group.setSize(Config_Game.width, Config_Game.height);
		group.setPosition(getWidth()/2, getHeight()/2,Align.center);
		
		initActor();
		initSize();
		initPos();
		initLis();
		
		// On a stage shorter than the design height the inner group shrinks about its center by
		// the ratio of the two heights. For example, a stage 0.8 times the design height gives a
		// scale of 0.8. This runs after initPos, so the layout itself stays in unscaled design
		// units.
		if(Config_Game.StageHEIGHT<Config_Game.height){
			group.setOrigin(Align.center);
			group.setScale(Config_Game.StageHEIGHT/Config_Game.height);
		}
		
		show();
		if(Config_Game.classic){
			FlurryUtils.multiPlayerClassic(Config_Game.playerNum-2, true);
		}else{
			FlurryUtils.multiPlayerArcade(Config_Game.playerNum-2, true);
		}
	}
	
	
	
	private void initActor(){
		addActor(group);
		start=new IconWithBg(Resources.getUi().findRegion("buttonSta"), Resources.findRegion("buttonBg2"));
		group.addActor(start);
		exit=new Image(Resources.findRegion("button_back"));
		
		
		TextureRegion txWin, txLose;
		// A draw shows DEUCE on both sides, but only in arcade mode. Classic mode always gets a
		// win and a lose title.
		if(Config_Game.deuce && !Config_Game.classic){
			// Each title is a new TextureRegion copy, so flipping it leaves the shared atlas
			// region untouched. The two DEUCE copies must be separate because only one of them
			// gets flipped.
			txWin=new TextureRegion(Resources.findRegion("DEUCE"));
			txLose=new TextureRegion(Resources.findRegion("DEUCE"));
			
		}else{
			txWin=new TextureRegion(Resources.findRegion("titleWin"));
			txLose=new TextureRegion(Resources.findRegion("titleLose"));
		}
		
		// Exactly one region is flipped on both axes, and that one always becomes topRes. With
		// bottomWin true the lose title is flipped and put on top; with it false the win title is
		// flipped and put on top.
		txLose.flip(bottomWin, bottomWin);
		txWin.flip(!bottomWin, !bottomWin);
		if(bottomWin){
			bottomRes=new Image(txWin);
			topRes=new Image(txLose);
		}else{
			bottomRes=new Image(txLose);
			topRes=new Image(txWin);
		}
		group.addActor(topRes);
		group.addActor(bottomRes);
		
		// Added last so the back button draws above the titles.
		group.addActor(exit);
		
	}
	
	
	private void initLis(){
		start.addListener(new SoundButtonListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Saves the mode index, then rebuilds playerNum from it (0 gives 2, 1 gives 3,
				// anything else 4) before the game screen is started again.
				GameData.setInteger("curPlayer", curPlayer);
				if(curPlayer==0){
					Config_Game.playerNum=2;
				}else if(curPlayer==1){
					Config_Game.playerNum=3;
				}else{
					Config_Game.playerNum=4;
				}
				Config_Game.gameType=Config_Game.GameType.twoPlayers;
				MainGame.adHelper.showInterstitial(0);
				((BaseScreen)game.getScreen()).end(GameScreen.class);
			}
			
		});
		
		exit.addListener(new SoundButtonListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reaches the screen through Config_Game.mainGame and casts it to GameScreen, so
				// this result is expected to sit on the game screen.
				super.clicked(event, x, y);
				((GameScreen)Config_Game.mainGame.getScreen()).end(MainScreen.class);

			}
			
		});
	}
	
	
	private void initSize(){
		// The button's size must be set before initPos, which places both titles from the button's
		// top and bottom edges.
		start.setSize(792, 209);
		
	}
	
	private void initPos(){
		start.setPosition(group.getWidth()/2, group.getHeight()/2, Align.center);
		// Each title sits 80 units from the button and is anchored by the edge facing it, so a
		// taller title grows away from the button.
		topRes.setPosition(group.getWidth()/2, start.getY(Align.top)+80, Align.bottom);
		bottomRes.setPosition(group.getWidth()/2, start.getY(Align.bottom)-80, Align.top);
		// show() overrides this spot at once: it starts the button off-screen and slides it back
		// here.
		exit.setPosition(20, group.getHeight()-5, Align.topLeft);
		
		
	}

	
	@Override
	protected void show() {
	
		// Clears only this group's own actions; each child below is reset to scale 0 before its
		// new action is added.
		clearActions();
		topRes.setOrigin(Align.center);
		topRes.setScale(0, 0);
		// Durations of 0.45, 0.65 and 0.75 seconds make the top title, the button and the bottom
		// title pop in one after another.
		topRes.addAction(Actions.scaleTo(1, 1, 0.45f, Interpolation.swingOut));
		
		start.setOrigin(Align.center);
		start.setScale(0, 0);
		start.addAction(Actions.scaleTo(1, 1, 0.65f, Interpolation.swingOut));
		
		
		bottomRes.setOrigin(Align.center);
		bottomRes.setScale(0, 0);
		bottomRes.addAction(Actions.scaleTo(1, 1, 0.75f, Interpolation.swingOut));
		
		// The back button starts with its right edge 20 units left of the group, out of view, and
		// after half a second swings in to sit 20 units from the left edge.
		exit.setPosition(-20, group.getHeight()-5, Align.top|Align.right);
		exit.setOrigin(Align.center);
		exit.addAction(Actions.sequence(Actions.delay(0.5f), 
				Actions.moveToAligned(20, group.getHeight()-5, Align.top|Align.left, 0.5f, Interpolation.swingOut)));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The blend functions are read before the mask is drawn and set back to the same values
		// around super.draw, so the children draw with the blend mode the batch had on entry.
		int recordDstFunc = batch.getBlendDstFunc();
		int recordSrcFunc = batch.getBlendSrcFunc();
		// A copy, because the batch color is changed for the mask and must be put back before the
		// children draw.
		Color c=batch.getColor().cpy();
		// dim the background with a translucent mask
		batch.setColor(0, 0, 0, 0.6f);
		// The mask covers this group's full stage size, not just the inner group.
		batch.draw(Resources.background, 0, 0, this.getWidth(), this.getHeight());
		batch.setColor(c);
		
		batch.setBlendFunction(recordSrcFunc, recordDstFunc);
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(recordSrcFunc, recordDstFunc);
	}


	

	private void clearEvents() {

	}

	
	
	
}
