/*
 * Extends the shared result panel with a four-level opponent picker for single-player play.
 * createAct builds the picker, and setSz sets it to zero scale. showButtons scales it in, selects
 * the level in AiConfig.id, and 0.9 s later may unlock the next level with an animation and a
 * guide finger. Item clicks report through ItemListener, so the previous choice is cleared and
 * levelSelect tracks the new one. CONTINUE writes levelSelect back to AiConfig.id and restarts,
 * but while an unlock is pending, unlockNew and unlockAnim hold it off until the animation
 * finishes.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class SingleResult extends BaseResult{

	/**
	 * Index of the chosen difficulty, 0 to 3, and also the index into levelSelectItems; it is
	 * copied into AiConfig.id only when a new game starts.
	 */
	private int levelSelect;
	private Image selectOpp;
	/**
	 * Prefixes of texture names; each item appends On, Off or Select to its own prefix.
	 */
	private String[] level_name;
	private Array<Item> levelSelectItems;
	
	/**
	 * Set when the unlock animation completes; together with unlockNew it decides whether CONTINUE
	 * may start a game.
	 */
	private boolean unlockAnim = false;
	/**
	 * True when this result unlocked a new level, which blocks CONTINUE until unlockAnim is set.
	 */
	private boolean unlockNew = false;

	public SingleResult(Game game,boolean isWin) {
		super(game, isWin);
	}

	@Override
	protected void createAct(boolean isWin) {
		super.createAct(isWin);
		levelSelect = AiConfig.id;
		selectOpp = new Image(Resources.findRegion("textSelect"));
		
		level_name = new String[]{"Be","Mid","Hard","Pro"};
		levelSelectItems = new Array<Item>();
		group.addActor(selectOpp);
		for(int i=0;i<4;i++){
			// The callback runs before the clicked item changes its own look, so it can clear the
			// old choice first; choosing the current item again returns early and leaves it
			// selected.
			Item item = new Item(i, new ItemListener() {
				@Override
				public void select(int id) {
					if(id==levelSelect)
						return;
					levelSelectItems.get(levelSelect).unSelect();
					levelSelect = id;
				}
			});
			levelSelectItems.add(item);
			group.addActor(item);
		}
	}
	@Override
	protected void addListener() {
		super.addListener();
		CONTINUE.addListener(new SoundButtonListener(){
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// A game starts only when nothing was unlocked or the unlock animation has
				// finished; touch is disabled so a second tap cannot start twice.
				if(!unlockNew||unlockAnim){
					setTouchable(Touchable.disabled);
					Actor guide = group.findActor("guide");
					if(guide!=null)
						guide.remove();
					startNewGame();
				}
			}
		});
	}
	@Override
	protected void showButtons() {
		super.showButtons();
		
		// Scales from the zero set in setSz up to full size, with a swing-out overshoot.
		selectOpp.addAction(Actions.scaleTo(1, 1f,0.8f,Interpolation.swingOut));
		for(Item item:levelSelectItems)
			item.addAction(Actions.scaleTo(1, 1f,0.8f,Interpolation.swingOut));

		// Re-reads AiConfig.id so the item for the level just played is highlighted.
		levelSelect = AiConfig.id;
		levelSelectItems.get(levelSelect).select();
		// The play buttons follow 0.4 s after the picker appears, and unlockNew runs 0.5 s after
		// that.
		addAction(Actions.sequence(Actions.delay(0.4f),Actions.run(new Runnable(){
			@Override
			public void run() {
				showPlayButtons();
			}
		})));
	}
	
	@Override
	protected void showPlayButtons() {
		super.showPlayButtons();
		addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable(){
			@Override
			public void run() {
				unlockNew();
			}
		})));
	}
	
	private void unlockNew(){
		// Unlocks only after a single-player win at the highest unlocked level;
		// GameData.unlockSingleLevel reports whether a level was actually unlocked.
		if(Config_Game.gameType==Config_Game.GameType.onePlayer&&win
				&&AiConfig.id==GameData.getSingleLevel()){
			unlockNew = GameData.unlockSingleLevel();
		}
		if(unlockNew){
			// After the unlock, getSingleLevel gives the index of the item to animate.
			levelSelectItems.get(GameData.getSingleLevel()).unlock();
		}
	}
	
	@Override
	protected void startNewGame() {
		// When a rating prompt is due, the panel replaces itself in its parent with RateGroup
		// instead of starting a game.
		if(showRate){
			Group parent = getParent();
			remove();
			parent.addActor(new RateGroup(game));
		}else{
			// Commits the picked difficulty before the new game is created.
			AiConfig.id = levelSelect;
			Actor guide = findActor("guide");
			if(guide!=null)
				guide.remove();
			MainGame.adHelper.showInterstitial(1);
			((GameScreen) game.getScreen()).startnewGame();
		}
	}
	
	@Override
	public void updateGroup() {
		super.updateGroup();
		// When GameData.getGetNewSkin() is 0, the GETNEW button goes away and CONTINUE moves into
		// its slot, 150 below the bottom of the level row.
		if(GameData.getGetNewSkin()==0){
			group.removeActor(GETNEW);
			CONTINUE.setPosition(getWidth()/2, levelSelectItems.get(0).getY(Align.bottom)-150, Align.center);

			Actor guide = group.findActor("guide");
			// 如果引导手指的位置低于按钮，则上移手指的位置，保持美观
			if(guide!=null&&guide.getY(Align.center)<=CONTINUE.getY(Align.center)){
				guide.setPosition(CONTINUE.getX(Align.center), CONTINUE.getY(Align.center));
			}
		}
	}
	
	@Override
	public void setPos() {
		super.setPos();
		if(win){
			if(progressBar!=null){
				// The progress bar is centred at x 490, with its bottom 270 below the result
				// animation.
				progressBar.setPosition(490, resAnim.getY()-270, Align.bottom);
				// The player and randomPlayer actors are placed 50 right of the bar only when
				// randomPlayerId is not 0.
				if(randomPlayerId!=0){
					player.setPosition(progressBar.getX(Align.right)+50,progressBar.getY()+10);
					randomPlayer.setPosition(player.getX(), player.getY(), Align.center);
				}
			}
			
			bigCoin.setPosition(getWidth()/2-90, 1088, Align.center);
			coinLabel.setPosition(bigCoin.getX()+bigCoin.getWidth()+10, bigCoin.getY()+40);
		}
	}
	
	@Override
	protected void setBtnPos() {
		super.setBtnPos();
		if(win){
			selectOpp.setPosition(getWidth()/2,bigCoin.getY()-40,Align.top);
			// The four equal-width items form a row centred on the panel, at x offsets of -2w, -w,
			// 0 and +w from the centre. With width 720 and w 150 they start at 60, 210, 360 and
			// 510 and end at 660. Each item's top sits 30 below the bottom of selectOpp.
			levelSelectItems.get(0).setPosition(getWidth()/2-levelSelectItems.get(0).getWidth()*2
				,selectOpp.getY()-levelSelectItems.get(0).getHeight()-30);
			levelSelectItems.get(1).setPosition(getWidth()/2-levelSelectItems.get(1).getWidth()
				,selectOpp.getY()-levelSelectItems.get(1).getHeight()-30);
			levelSelectItems.get(2).setPosition(getWidth()/2
				,selectOpp.getY()-levelSelectItems.get(2).getHeight()-30);
			levelSelectItems.get(3).setPosition(getWidth()/2+levelSelectItems.get(3).getWidth()
				,selectOpp.getY()-levelSelectItems.get(3).getHeight()-30);
			// GETNEW takes the slot below the row and CONTINUE hangs 10 below it; without GETNEW,
			// CONTINUE takes that slot.
			if(GETNEW.getParent()!=null){
				GETNEW.setPosition(getWidth()/2, levelSelectItems.get(0).getY(Align.bottom)-150, Align.center);
				CONTINUE.setPosition(getWidth()/2, GETNEW.getY(Align.bottom)-10, Align.top);
			}else
				CONTINUE.setPosition(getWidth()/2, levelSelectItems.get(0).getY(Align.bottom)-150, Align.center);
		}else{
			// On a loss there is no coin, so the title hangs 200 below the result animation.
			selectOpp.setPosition(getWidth()/2,resAnim.getY()-200,Align.top);
			levelSelectItems.get(0).setPosition(getWidth()/2-levelSelectItems.get(0).getWidth()*2
				,selectOpp.getY()-levelSelectItems.get(0).getHeight()-30);
			levelSelectItems.get(1).setPosition(getWidth()/2-levelSelectItems.get(1).getWidth()
				,selectOpp.getY()-levelSelectItems.get(1).getHeight()-30);
			levelSelectItems.get(2).setPosition(getWidth()/2
				,selectOpp.getY()-levelSelectItems.get(2).getHeight()-30);
			levelSelectItems.get(3).setPosition(getWidth()/2+levelSelectItems.get(3).getWidth()
				,selectOpp.getY()-levelSelectItems.get(3).getHeight()-30);
			if(GETNEW.getParent()!=null){
				GETNEW.setPosition(getWidth()/2, levelSelectItems.get(0).getY(Align.bottom)-150, Align.center);
				CONTINUE.setPosition(getWidth()/2, GETNEW.getY(Align.bottom)-10, Align.top);
			}else
				CONTINUE.setPosition(getWidth()/2, levelSelectItems.get(0).getY(Align.bottom)-150, Align.center);
		}
	}
	
	@Override
	public void setSz() {
		super.setSz();
		selectOpp.setOrigin(Align.center);
		// Zero scale hides these until showButtons scales them in around their centres.
		selectOpp.setScale(0);
		for(Item item:levelSelectItems){
			item.setOrigin(Align.center);
			item.setScale(0);
		}
	}

	/**
	 * One level button that draws a texture region itself rather than using an Image, so select,
	 * unSelect and unlock change its look by swapping region.
	 */
	private class Item extends Group{
		
		private int id;
		private TextureRegion region;
		private TextureRegion lock;
		private Image star;
		
		private ItemListener listener;

		public Item(int id,ItemListener listener) {
			super();
			this.id = id;
			this.listener = listener;
			// Levels up to GameData.getSingleLevel() are unlocked; the others get the Off texture
			// plus a lock overlay.
			if(id<=GameData.getSingleLevel()){
				region = Resources.findRegion(level_name[id]+"On");
			}else{
				region = Resources.findRegion(level_name[id]+"Off");
				lock = Resources.findRegion("level_lock");
			}
			setSize(region.getRegionWidth(), region.getRegionHeight());
			
			star = new Image(Resources.findRegion("star"));
			// The star marks the selected item and stays hidden until select.
			star.setPosition(getWidth()/2+40, getHeight()/2+40);
			addActor(star);
			star.setVisible(false);

			addListener(new SoundButtonListener(){
				public void clicked(InputEvent event, float x,
									float y) {
					super.clicked(event, x, y);
					select();
				}
			});
			SingleResult.this.setOrigin(Align.center);
		}
		
		public boolean select(){
			// Locked levels cannot be selected, so the click is ignored and false is returned.
			if(id>GameData.getSingleLevel())
				return false;
			listener.select(id);
			star.setVisible(true);
			region = Resources.findRegion(level_name[id]+"Select");
			
			// The guide finger stays and glides to CONTINUE only when the newest unlocked level is
			// chosen; choosing any other level removes it.
			Actor guide = SingleResult.this.findActor("guide");
			if(guide!=null){
				if(id!=GameData.getSingleLevel())
					guide.remove();
				else
					guide.addAction(Actions.moveTo(CONTINUE.getX(Align.center), 
						CONTINUE.getY(Align.center),0.2f));
			}
			return true;
		}
		
		public void unSelect(){
			// Locked items never show the selection, so there is nothing to reset.
			if(id>GameData.getSingleLevel())
				return;
			star.setVisible(false);
			region = Resources.findRegion(level_name[id]+"On");	
		}
		
		public void unlock(){
			// Clearing lock stops draw from painting the padlock at once, while the texture stays
			// Off until the animation ends.
			lock = null;
			addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					AudioProcess.playSound("unlock");
				}
			})));
			final AnimationActor actor = new AnimationActor("unlock");
			actor.setSkeletonSize(0.5f, 0.5f);
			// When the one-shot unlock animation completes, the item switches to its On texture,
			// shows the guide finger and sets unlockAnim so that CONTINUE works again.
			actor.getState().addListener(new AnimationState.AnimationStateAdapter(){
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.end(entry);
					actor.remove();
					region = Resources.findRegion(level_name[id]+"On");
					guide();
					unlockAnim = true;
				};
			});
			actor.setPos(getWidth()/2, getHeight()/2);
			actor.setAnim("animation", false);
			addActor(actor);
			actor.setTouchable(Touchable.disabled);
		}
		
		/**
		 * Adds a looping hand animation named guide at this item's centre. The name lets other
		 * methods find and remove it, and it is not touchable, so taps reach the buttons under it.
		 */
		private void guide(){
			AnimationActor actor = new AnimationActor("hand");
			actor.setName("guide");
			actor.setPos(this.getX(Align.center), this.getY(Align.center));
			actor.setAnim("animation", true);
			group.addActor(actor);
			group.setTouchable(Touchable.enabled);
			actor.setTouchable(Touchable.disabled);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The region is scaled around the item's centre, matching the scale-in from
			// showButtons.
			batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2,
					getWidth(), getHeight(), getScaleX(), getScaleY(), 0);
			if(lock!=null){
				// The padlock sits 130 right of and 10 above the item's corner and takes the same
				// scale.
				batch.draw(lock, getX()+130, getY()+10, lock.getRegionWidth()/2, lock.getRegionHeight()/2, 
						lock.getRegionWidth(), lock.getRegionHeight(), getScaleX(), getScaleY(), 0);
			}
			// Children such as the star and the unlock animation are drawn over the texture.
			super.draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Tells SingleResult which level item was chosen.
	 */
	public interface ItemListener{
		public void select(int id);
	}
}
