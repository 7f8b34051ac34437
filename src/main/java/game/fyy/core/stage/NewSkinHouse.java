/*
 * Shows a popup announcing a newly unlocked player or ball skin, which grows out of a given point
 * over a fading dark backdrop. The constructor picks the skin, title and extra actors by the
 * isplayer flag, lays them out, wires the buttons and runs show(). A player skin is unlocked only
 * after a rewarded video closes; that swaps the watch button for the claim button and starts a
 * particle burst. A ball skin starts that burst on its own 0.7 seconds in. Claiming makes the new
 * skin current and saves it, while closing shrinks the popup, tells the listener and removes it,
 * with input paused during both the grow and shrink animations.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.actor.PlayerParticle;
import game.fyy.core.actor.Skin;
import game.fyy.core.actor.VideoButton;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.Resources_special;
import game.fyy.core.util.listeners.SoundButtonListener;

public class NewSkinHouse extends BaseGroup {

	private Skin skin;
	private boolean isplayer;
	private IconWithBg claim;
	/**
	 * Created only when the unlock effect starts and null until then, which is why act and draw
	 * check unlockAni first.
	 */
	private ParticleEffect particle;
	private Label quitLabel;
	private Image border;
	
	private VideoButton getNow;
	private Image  title;
	/**
	 * Full-screen backdrop that is not a child: this group acts and draws it itself, so it is
	 * drawn outside the group's scale and placed in the parent's coordinates.
	 */
	private Image bg;
	private boolean unlockAni=false;
	private int unlockId;
	/**
	 * Only built for player skins.
	 */
	private PlayerParticle particleCircle;

	
	/**
	 * x and y give the point the popup grows from, turned into an origin local to the position
	 * setActorsPos gives it.
	 */
	public NewSkinHouse(Game game,int unlockId,boolean isplayer,boolean choose,float x,float y,BaseGroupListener listener) {
		super(game,listener);
		setSize(1022, 1171);
		// Temporary centering; setActorsPos moves the group again.
		setPosition(Config_Game.StageWIDTH/2, Config_Game.StageHEIGHT/2, Align.center);
		if(isplayer){
			skin=new Skin(unlockId, null, true,false);
			title=new Image(Resources.findRegion("titleNewplayer"));
			particleCircle=new PlayerParticle(unlockId);
		}else{
			skin=new Skin(unlockId, Resources.getBallSkin(unlockId), false,false);
			title=new Image(Resources.findRegion("titleNewball"));
		}
		quitLabel=Resources.createLabel("font/font_green_s.fnt", "NO,THANKS");
			
		getNow=new VideoButton(new Image(Resources.findRegion("buttonGetnow")));
		claim=new IconWithBg(Resources.findRegion("claim"), Resources.findRegion("buttonBg4"));
		
		border=new Image(new NinePatch(Resources.findRegion("disBg1"), 50, 50, 50, 50));
		bg=new Image(Resources.background);
		
		this.unlockId=unlockId;
		this.isplayer=isplayer;
		
		addActors();
		setActorsSize();
		setActorsPos();
		// Runs after setActorsPos has moved the group, so the given point becomes a local origin
		// and the scale-up in show() grows out of it. For example, a point at (500, 900) with the
		// group at (300, 500) gives an origin of (200, 400).
		setOrigin(x-getX(), y-getY());
		addClaimListener(isplayer,choose);

		
		show();
	}
	
	//特效的动画
	private void unlockAni(){
		unlockAni=true;
		particle=Resources_special.getNewPlayer();
			if(isplayer){
				// The particle is drawn after super.draw, outside this group's transform, so the
				// skin's local y is turned into parent coordinates by adding the group's y. A
				// player effect starts at the skin's y and a ball effect at its center.
				particle.setPosition(Config_Game.StageWIDTH/2, getY()+skin.getY());
			}else{
				particle.setPosition(Config_Game.StageWIDTH/2,getY()+skin.getY(Align.center));
			}
			particle.start();
	}
	
	

	public void addClaimListener(boolean isPlayer,boolean choose){
		if(isPlayer){
			getNow.addListener(new SoundButtonListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The unlock itself runs in the runnable handed to the ad helper, when the
					// video closes, not at click time.
					MainGame.adHelper.showVideoAds(2);
					MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
						
						@Override
						public void run() {
							GameData.unlockPlayer(unlockId);
							// claim sits on getNow's exact spot, so swapping visibility replaces
							// one button with the other.
							getNow.setVisible(false);
							claim.setVisible(true);
							unlockAni();
						}
					});
					
				}
			});
			claim.addListener(new SoundButtonListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Makes the new player current for this session and stores it as the saved
					// choice.
					Config_Game.curPlayerId=unlockId;
					GameData.setInteger("choosePlayer",unlockId);
					// Resets the origin taken from the constructor point, so closing shrinks
					// toward the center.
					setOrigin(Align.center);
					close();
				}
			});
			quitLabel.addListener(new SoundButtonListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					setOrigin(Align.center);
					close();
				}
			});
		}else{
			//解锁特效
			this.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
				public void run() {
					unlockAni();
				}
			})));
			
			// choose changes only how closing looks: with it, claim and quit also start a scale to
			// 0 alongside close(). Both branches select and save the ball the same way.
			if(choose){
				claim.addListener(new SoundButtonListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Config_Game.curBallId=unlockId;
						GameData.setInteger("chooseBall", unlockId);
						NewSkinHouse.this.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.2f),
								Actions.run(new Runnable() {
							public void run() {
								NewSkinHouse.this.close();
							}
						})));
					}
				});
				quitLabel.addListener(new SoundButtonListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						NewSkinHouse.this.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.2f),
								Actions.run(new Runnable() {
							public void run() {
								NewSkinHouse.this.close();
							}
						})));
					}
				});
			}else{
				claim.addListener(new SoundButtonListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Config_Game.curBallId=unlockId;
						GameData.setInteger("chooseBall", unlockId);
						NewSkinHouse.this.close();
					}
				});
				quitLabel.addListener(new SoundButtonListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						NewSkinHouse.this.close();
					}
				});
			}
		}
	}

	@Override
	protected void show() {
		super.show();
	    // Input stays paused until the 0.3 second scale-up ends, so no button can be clicked while
	    // the popup is still growing.
	    MainGame.pauseInputProcessor();
		setScale(0,0);
		// bg starts fully transparent and fades to 70% black over one second, longer than the
		// popup takes to grow.
		bg.setColor(0,0,0,0);
		bg.addAction(Actions.alpha(0.7f,1f));
		this.addAction(Actions.sequence( Actions.scaleTo(1, 1, 0.3f),Actions.run(new Runnable() {	
			@Override
			public void run() {
				MainGame.resumeInputProcessor();
			}
		})));
		
	}

	private void addActors(){
		// Child order is draw order: border at the back, the particle ring behind the skin, and
		// the buttons in front.
		addActor(border);
		addActor(title);
		addActor(quitLabel);
		if(isplayer){
			addActor(particleCircle);
		}
		addActor(skin);
		addActor(claim);
		// For players getNow is shown and claim waits hidden on the same spot. Balls get claim at
		// once, and getNow is never added.
		if(isplayer){
			addActor(getNow);
			claim.setVisible(false);
		}else{
			claim.setVisible(true);
		}
	}
	
	private void setActorsSize(){
		getNow.setSize(792, 209);
		claim.setSize(792, 209);
		border.setSize(1022, 1171);
		// Large enough to cover the stage, because it is centered on the stage rather than on the
		// group.
		bg.setSize(2160, 3000);
	}
	
	
	private void setActorsPos(){
		// Final placement at a fixed y of 1060, replacing the constructor's centering.
		setPosition(Config_Game.StageWIDTH/2, 1060, Align.center);
		

		border.setPosition(0, 0);
		
		bg.setPosition(Config_Game.StageWIDTH/2,Config_Game.StageHEIGHT/2, Align.center);
		title.setPosition(getWidth()/2, getHeight()-120, Align.top);
		
		if(isplayer){
			skin.setPosition(getWidth()/2, title.getY(Align.bottom)-200);
			particleCircle.setPosition(skin.getX(), skin.getY());
			
			// getNow and claim share this center: one button height plus 130 units below the
			// skin's y.
			getNow.setPosition(getWidth()/2, skin.getY()-getNow.getHeight()-130,Align.center);
			// With the 792-wide button this offset is 396 − 220 = 176.
			getNow.setTvPos(getNow.getWidth()/2-220);
			
			claim.setPosition(getWidth()/2, skin.getY()-getNow.getHeight()-130,Align.center);
			
			// getNow.getY() is the button's bottom, so the label's center lands its own height
			// plus 30 below that edge.
			quitLabel.setPosition(getWidth()/2, getNow.getY()-quitLabel.getHeight()-30,Align.center);
			
		}else{
			skin.setPosition(getWidth()/2, getHeight()/2+50, Align.center);
			
			
			getNow.setPosition(getWidth()/2, skin.getY()-getNow.getHeight(),Align.center);
			getNow.setTvPos(getNow.getWidth()/2-220);
			
			claim.setPosition(getWidth()/2, skin.getY()-getNow.getHeight(),Align.center);
			
			
			quitLabel.setPosition(getWidth()/2, getNow.getY()-quitLabel.getHeight()-30,Align.center);
			
			// For balls a looping animation is centered on the skin and inserted just before it,
			// so it plays behind the ball.
			AnimationActor actor=new AnimationActor("best");
			actor.setAnim("1", true);
			actor.setPos(skin.getX(Align.center), skin.getY(Align.center));
			this.addActorBefore(skin, actor);
		}
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The particle is only updated once unlockAni has created it.
		if(unlockAni){
			particle.update(delta);
		}
		// bg is not a child, so without this call its fade action would never run.
		bg.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		//画背景
		bg.draw(batch, parentAlpha);
		
		// bg goes first as the backdrop; the particle follows the children so it draws on top of
		// them.
		super.draw(batch, parentAlpha);
		
		if(unlockAni){
			particle.draw(batch);
		}
	}

	@Override
	public boolean close(){
		super.close();
		// Input pauses for the 0.2 second shrink and resumes just before the listener hears of the
		// close and the popup removes itself.
		MainGame.pauseInputProcessor();
		addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0.2f), Actions.run(new Runnable() {
			public void run() {
				MainGame.resumeInputProcessor();
				if(listener != null){
					listener.closed();
				}
			}
		}), Actions.removeActor()));
		return true;
	}
	

}
