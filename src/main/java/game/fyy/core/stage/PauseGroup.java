/*
 * Builds the pause popup shown over a running match, set over a 70% black mask. It holds three
 * settings rows for sound, vibration and particles, a resume button, an exit button and a "paused"
 * animation. The constructor swaps the banner ad and lays the actors out from the vibrate row. It
 * then wires the buttons and starts their pop-in actions. Last, it scales the group down on short
 * stages and centers it. Resume hands control back to the game screen, and exit stops all sound,
 * clears the coin-game flag and ends the screen in favour of the main screen.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.Setting_List;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameEnum;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

/**
 * gamepause弹出界面
 */
public class PauseGroup extends BaseGroup{
	
	private Image quit,  _continue;
	private TextureRegion region;
	
	private Setting_List sounds, vibrate, particles;
	private AnimationActor actor;
	
	public PauseGroup(Game game){
		super(game);

		// Closes any banner that is up before showing the pause one.
		MainGame.adHelper.closeBanner();
		MainGame.adHelper.showBanner(1, true);

		// Center origin, so the later scale for short stages shrinks the popup about its middle.
		setOrigin(Align.center);
		
		region = Resources.findRegion("bg");
		quit = new Image(Resources.findRegion("buttonExit"));
		_continue = new Image(Resources.findRegion("buttonRes"));
		
		sounds = new Setting_List(Resources.findRegion("iconSou"), GameEnum.SOUND);
		sounds.setSize(792, 245);
			
		vibrate = new Setting_List(Resources.findRegion("iconVib"), GameEnum.VIBRATE);
		vibrate.setSize(792, 245);

		particles = new Setting_List(Resources.findRegion("iconPar"), GameEnum.PARTIBLES);
		particles.setSize(792, 245);

//		按钮的位置
		vibrate.setPosition(getWidth()/2, Config_Game.StageHEIGHT*1.1f/2, Align.center);
		// The rows are 245 high and evenly spaced: sounds' center lies 1.9 × 245 − 122.5 = 343
		// units above vibrate's center.
		sounds.setPosition(getWidth()/2, vibrate.getY()+vibrate.getHeight()*1.9f, Align.center);
		// Particles' center lies 1.4 × 245 − 122.5 + 122.5 = 343 units below vibrate's center,
		// matching the gap above.
		particles.setPosition(getWidth()/2, vibrate.getY()-particles.getHeight()*1.4f+
				particles.getHeight()/2, Align.center);
		// Resume is centered near two thirds of the stage width and exit near one third, both 1.3
		// of their own height below the particles row's bottom.
		_continue.setPosition(Config_Game.StageWIDTH*2/3-_continue.getWidth()*quit.getScaleX()/2,
				particles.getY()-_continue.getHeight()*1.3f);
		quit.setPosition(Config_Game.StageWIDTH*1/3-quit.getWidth()*quit.getScaleX()/2,
				particles.getY()-quit.getHeight()*1.3f);
		
		actor=new AnimationActor("paused");
		// The paused title sits 1.7 row heights above the sounds row's bottom.
		actor.setPos(Config_Game.StageWIDTH/2,sounds.getY()+sounds.getHeight()*1.7f);
		addActor(actor);
		init();
		addActors();
		addActions();
		
		// On a stage shorter than the design height the popup shrinks by the ratio of the two
		// heights.
		if(Config_Game.StageHEIGHT<Config_Game.height){
			setScale(Config_Game.StageHEIGHT/Config_Game.height);
		}
		
		// Centering comes after the scale and layout are settled.
		setPosition(Config_Game.StageWIDTH/2, Config_Game.StageHEIGHT/2,Align.center);
		
	}
	
	public void init(){
		quit.addListener(new SoundButtonListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Leaving a champion-mode match logs a level event before the screen changes.
				if(Config_Game.gameType==Config_Game.GameType.champion){

					FlurryUtils.newPlayerLevel(3);
				
				}
				// Sound is stopped before the screen change, so nothing keeps playing on the main
				// screen.
				AudioProcess.stopAllSound();
				// A coin round left here is over, so the next match is not one.
				Config_Game.coinGame = false;
				((BaseScreen)game.getScreen()).end(MainScreen.class);
			}
		});
		
		_continue.addListener(new SoundButtonListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Casts the current screen to GameScreen, so the popup is expected to sit on the
				// game screen.
				super.clicked(event, x, y);
				((GameScreen)game.getScreen()).continueGame();
			}
		});

	}
	public void addActors(){
		addActor(quit);
		addActor(_continue);
		addActor(sounds);
		addActor(vibrate);
		addActor(particles);
	}
	
	private void addActions(){
		// Plays the paused animation once rather than looping.
		actor.setAnim("1",false);

		// Clearing first means a repeat call restarts the pop-in instead of stacking scale
		// actions.
		_continue.clearActions();
		quit.clearActions();
		sounds.clearActions();
		vibrate.clearActions();
		particles.clearActions();
		
		_continue.setOrigin(_continue.getWidth()/2,_continue.getHeight()/2);
		// Each button and row starts at a tenth of its size, scaled about its own center.
		_continue.setScale(0.1f, 0.1f);
		quit.setOrigin(quit.getWidth()/2,quit.getHeight()/2);
		quit.setScale(0.1f, 0.1f);
		sounds.setOrigin(sounds.getWidth()/2,sounds.getHeight()/2);
		sounds.setScale(0.1f, 0.1f);
		vibrate.setOrigin(vibrate.getWidth()/2,vibrate.getHeight()/2);
		vibrate.setScale(0.1f, 0.1f);
		particles.setOrigin(particles.getWidth()/2,particles.getHeight()/2);
		particles.setScale(0.1f, 0.1f);
		
		
		_continue.addAction(Actions.scaleTo(1, 1,0.45f,Interpolation.swingOut));
		quit.addAction(Actions.scaleTo(1, 1,0.45f,Interpolation.swingOut));
		// The rows finish at 0.45, 0.55 and 0.65 seconds from top to bottom, while both buttons
		// pop in with the first row.
		sounds.addAction(Actions.scaleTo(1, 1,0.45f,Interpolation.swingOut));
		vibrate.addAction(Actions.scaleTo(1, 1,0.55f,Interpolation.swingOut));
		particles.addAction(Actions.scaleTo(1, 1,0.65f,Interpolation.swingOut));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A copy of the batch color, put back after the mask so the children keep their normal
		// tint.
		Color c = batch.getColor().cpy();
		batch.setColor(0, 0, 0, 0.7f);
		// The mask stretches the "bg" region over the group's own bounds.
		batch.draw(region, 0, 0, getWidth(), getHeight());
		batch.setColor(c);
		
		super.draw(batch, parentAlpha);
	}
	
}
