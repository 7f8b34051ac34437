/*
 * Full-screen skin shop that switches between lists for the player, rival player, ball and field.
 * A design-size inner group holds the navigation bar and whichever list is showing, which cur
 * names. Each show method fades cur out, fades the target in and resumes input at the end. The
 * player list is built up front, the ball and field lists on first use, and the rival list again
 * on every visit. The public constructor may jump straight to a page, then rewires back to close,
 * which removes the panel and calls the listener.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.logic.Configuration;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class SkinGroup extends BaseGroup {

	private Group group;
	private SkinGroup_Navi skin_navigation;
	private Image bg;

	/**
	 * Passed unchanged to every list.
	 */
	private GroupState[] states;
	
	public static enum GroupState
	{
		PAY, ACHIV, DAILY;
	}

	private SkinListPlayer skin_list_player;
	private SkinListFie skin_list_field;
	private SkinListBall skin_list_ball;
	private SkinListPlayer skin_list_rivPlayer;
	private Group cur; // 现在显示的界面

	private SkinGroup(Game game){
		super(game);
		states = new GroupState[]{GroupState.PAY, GroupState.PAY, GroupState.ACHIV, GroupState.DAILY};
		setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
		setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		// Sized to the design resolution and centred in the stage-sized panel, so only this group
		// needs scaling on short screens.
		group = new Group();
		group.setSize(Config_Game.width, Config_Game.height);
		group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		// Spine data must be loaded before the lists below are built.
		loadResource();
		
  	    setOrigin(Align.center);

		bg = new Image(Resources.background);
		// On screens taller than the design, the background keeps its aspect ratio because its
		// width grows by the same factor as its height; for example, 720 wide at design height
		// 1280 becomes 900 wide at stage height 1600.
		if (Config_Game.StageHEIGHT > Config_Game.height)
		{
			bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
		}
		bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		skin_navigation = new SkinGroup_Navi(this);
		skin_navigation.setPosition(group.getWidth() / 2, group.getHeight() - 200, Align.top);

		// The list gets the space below the navigation bar minus a 50 margin, and its top is
		// placed 50 under the bar.
		skin_list_player = new SkinListPlayer(this,
				skin_navigation.getY() - skin_navigation.getHeight() - 50, userScore, states, false);
			skin_list_player.setPosition(group.getWidth() / 2, skin_navigation.getY() - 50, Align.top);
			
			cur = skin_list_player;
			
			addActor(group);
			addActor(userScore);
			addActor(back);
			
			group.addActor(skin_navigation);
			group.addActor(skin_list_player);
			
			// On shorter screens the content, score and back button shrink by the height ratio,
			// each anchored at its own corner or centre so it stays in place.
			if (Config_Game.StageHEIGHT < Config_Game.height)
			{
				group.setOrigin(Align.center);
				group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
				userScore.setOrigin(Align.topRight);
				userScore.setScale(Config_Game.StageHEIGHT / Config_Game.height);
				back.setOrigin(Align.topLeft);
				back.setScale(Config_Game.StageHEIGHT / Config_Game.height);
			}
			show();
	}
	
	/**
	 * @param type: 1表示选择角色 2表示选择球 其他表示选择场景
	 * @param listener :界面关闭后的回调
	 * @param isUnlock :是否在解锁界面打开，若在解锁界面打开，将跳到相应的界面
	 */
	public SkinGroup(Game game, int type, BaseGroupListener listener, boolean isUnlock){
		this(game);
		this.listener = listener;
		if (isUnlock){
			// A duration of 0 switches pages at once; for types 1 and 2 the list also opens its
			// unlock view.
			if (type == 1){
				showPlayer(0);
				skin_list_player.showUnlock();
			} else if (type == 2){
				showBall(0);
				skin_list_ball.showUnlock();
			} else {
				showField(0);
			}
		} else {
			// A getGetNewSkin value of 2 or 3 moves the highlight from the player list's video
			// loop to the ball or field tab of the navigation.
			if (GameData.getGetNewSkin() == 2){
				skin_list_player.clearVideoLoop();
				skin_navigation.ballLoop();
			}
			if (GameData.getGetNewSkin() == 3){
				skin_list_player.clearVideoLoop();
				skin_navigation.fieldLoop();
			}
		}
		//重新添加返回监听
		back.clearListeners();
		// Clearing first means a tap runs only close, not any listener added earlier.
		back.addListener(new SoundButtonListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
	}

	private void loadResource(){
		// Queues the spine data; finishLoading then blocks until everything queued is ready.
		Resources.manager.load("special/free.json", SkeletonData.class);
	    int cnt = GameData.getPlayerCount();
	    // On devices rated poor, no per-player animations are loaded; otherwise one file is loaded
	    // for each unlocked player id from 1 to the player count.
	    if(Configuration.device_state!=Configuration.DeviceState.poor){
	    	for (int i = 1; i <= cnt; i++){
	    		if (GameData.isPlayerUnlock(i)){
	    			Resources.manager.load("special/player/"+i+".json", SkeletonData.class);
	    		}
	    	}
	    }
	    Resources.manager.finishLoading();
	}

	public void updateScore(){
		userScore.updateScore();
	}
	
	/**
	 * Every show* call fades cur out, then fades the target in. cur changes and input resumes only
	 * when the fade-in ends. addActor leaves an existing child where it is, so toFront() puts the
	 * target above the hidden lists, which would otherwise take its touches.
	 */
	public void showPlayer(float duration){
		cur.addAction(Actions.alpha(0, duration));
		Color c = skin_list_player.getColor();
		c.a = 0;
		skin_list_player.setColor(c);
		group.addActor(skin_list_player);
		skin_list_player.toFront();
		skin_list_player.addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(1, duration),Actions.run(new Runnable() {
			@Override
			public void run() {
				cur = skin_list_player;
				skin_navigation.showPlayer();
				MainGame.resumeInputProcessor();
			}
		})));
		skin_list_player.updateLoop();
	}

	public void showRivPlayer(float duration){
		cur.addAction(Actions.alpha(0, duration));
		// This list is rebuilt on each visit; as the last child added it is already above the
		// hidden lists, so it needs no toFront.
		skin_list_rivPlayer = new SkinListPlayer(this,
				skin_navigation.getY() - skin_navigation.getHeight() - 50, userScore, states, true);
		skin_list_rivPlayer.setPosition(group.getWidth() / 2, skin_navigation.getY() - 50, Align.top);
		Color c = skin_list_rivPlayer.getColor();
		c.a = 0;
		skin_list_rivPlayer.setColor(c);
		group.addActor(skin_list_rivPlayer);
		skin_list_rivPlayer.addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(1, duration),Actions.run(new Runnable() {
			@Override
			public void run() {
				cur = skin_list_rivPlayer;
				skin_navigation.showRivPla();
				MainGame.resumeInputProcessor();
			}
		})));
		skin_list_rivPlayer.updateLoop();
	}

	public void showBall(float duration){
		cur.addAction(Actions.alpha(0, duration));
		// Built on the first visit and reused after that.
		if (skin_list_ball == null){
			skin_list_ball = new SkinListBall(this,
					skin_navigation.getY() - skin_navigation.getHeight() - 50, userScore, states);
			skin_list_ball.setPosition(group.getWidth() / 2, skin_navigation.getY() - 50, Align.top);
		}
		Color c = skin_list_ball.getColor();
		c.a = 0;
		skin_list_ball.setColor(c);
		group.addActor(skin_list_ball);
		skin_list_ball.toFront();
		skin_list_ball.addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(1, duration),Actions.run(new Runnable() {
			@Override
			public void run() {
				cur = skin_list_ball;
				skin_navigation.showBall();
				MainGame.resumeInputProcessor();
			}
		})));
		skin_list_ball.updateLoop();
	}
	
	public void showField(float duration){
		cur.addAction(Actions.alpha(0, duration));
		if (skin_list_field == null){
			skin_list_field = new SkinListFie(this,
					skin_navigation.getY() - skin_navigation.getHeight() - 50, userScore, states);
			skin_list_field.setPosition(group.getWidth() / 2, skin_navigation.getY() - 50, Align.top);
		}
		Color c = skin_list_field.getColor();
		c.a = 0;
		skin_list_field.setColor(c);
		group.addActor(skin_list_field);
		skin_list_field.toFront();
		skin_list_field.addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(1, duration),Actions.run(new Runnable() {
			@Override
			public void run() {
				cur = skin_list_field;
				skin_navigation.showFie();
				MainGame.resumeInputProcessor();
			}
		})));
		skin_list_field.updateLoop();
	}

	@Override
	protected void show(){
		// Input stays paused during the 0.45 s slide-in of the back button and score, which start
		// just beyond the top edge.
		MainGame.pauseInputProcessor();
		back.clearActions();
		userScore.clearActions();
		back.setPosition(-back.getWidth(), getHeight() + 10,
				Align.topLeft);
		userScore.setPosition(getWidth() - 20, getHeight() + userScore.getHeight(),
				Align.topRight);
		back.addAction(Actions.moveTo(20, getHeight() + 10
								- back.getHeight(), 0.45f, Interpolation.swingOut));
		userScore.addAction(Actions.moveTo(getWidth() - 20 - userScore.getWidth(), getHeight()
				- 20 - userScore.getHeight(), 0.45f, Interpolation.swingOut));
		addAction(Actions.sequence(Actions.delay(0.45f), Actions.run(new Runnable(){
			@Override
			public void run() {
				MainGame.resumeInputProcessor();
			}
		})));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// bg is not a child, so it is drawn first by hand to stay behind everything.
		bg.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean close() {
		super.close();
		// The panel leaves the stage before input is resumed and the listener is told.
		remove();
		MainGame.resumeInputProcessor();
		if (listener != null)
			listener.closed();
		return true;
	}

}
