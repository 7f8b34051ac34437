/*
 * Draws the bonus background: the same mirrored quadrant backdrop plus a door effect built from
 * nine-patch panels scaled from pixels into world units. draw advances the actor actions and the
 * door state itself on every call, so the door moves once per draw. State 0 draws the closed left
 * panel, and open switches to 1, where the panel height shrinks toward openHeight. At openHeight
 * the state becomes 2 and the looping coin Spine plays, and close moves to 3, where the width
 * grows. start runs a short color flash.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Resources;

public class GameBgBonus extends Actor {

	TextureRegion bgRegion;
	/**
	 * The door state runs from 0 (closed) to 1 (opening) to 2 (open), and 3 is set by close.
	 */
	private int state=1;
	private float closeHeight = 1012f;
	/**
	 * Heights are in pixels, so the door opens by 162 px, from 1012 down to 850.
	 */
	private float openHeight = closeHeight - 162;
	private float speed = 10;
	private float width;
	private boolean start;
	
	
	NinePatch leftTop;
	NinePatch leftBottom;
	NinePatch right;
	NinePatch left;
	float regionWidth;

	MySpineActor coinBg;

	public GameBgBonus() {
		height =closeHeight;
		this.bgRegion = Resources.findRegion("bg");
		leftTop = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 230, 100, 150, 150);
		leftBottom = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 230, 100, 150, 150);
		right = new NinePatch(Resources.getGame().findRegion("bonus_bg2"), 100, 230, 150, 150);
		left = new NinePatch(Resources.getGame().findRegion("bonus_bg2"), 100, 230, 150, 150);
		regionWidth = leftTop.getTotalWidth();
		width = left.getTotalWidth();
		state =0 ;

		// Loads the data synchronously so the get call on the next line finds it.
		Resources.manager.loadImmediately("special/guang.json", SkeletonData.class);
		MySpineStatus jinbi = new MySpineStatus(Resources.manager.get("special/guang.json"));

		coinBg = new MySpineActor(MainGame.getSkeletonRenderer(), jinbi);
		coinBg.getAnimationState().setAnimation(0, "animation", true);
		// SCALE turns the Spine pixel units into world units, and the left edge at y = 0 is its
		// anchor.
		coinBg.setScale(Constant.SCALE);
		coinBg.setPosition(-Constant.sceneWidth/2, 0);
	}
	
	private void initColorAction() {
		// Flashes alpha off and on twice, dips, fades out, then returns to full over 0.5 s, taking
		// about 1.43 s in all.
		addAction(Actions.sequence(Actions.color(new Color(0xffffff00), 2 / 30f),
				Actions.color(new Color(0xffffffff), 4 / 30f),
				Actions.delay(1 / 30f),
				Actions.color(new Color(0xffffff00), 2 / 30f),
				Actions.color(new Color(0xffffffff), 4 / 30f),
				Actions.color(new Color(0xffffff3b), 0.1334f),
				Actions.color(new Color(0xffffff00), 0.3666f),
				Actions.alpha(1, 0.5f)
				));
	}
	
	
	public void start(){
		start = true;
		initColorAction();
	}
	
	public void open(){
		AudioProcess.playSoundLoop("time10",1);
		AudioProcess.playSound("coinIn");
		AudioProcess.playSound("door");
		state=1;
	}
	public void close(){
		state=3;
	}

	/**
	 * The height drops by speed each call and is clamped to openHeight. From 1012 with speed 10 it
	 * reaches 850 on the 17th call, and the 18th call switches to state 2.
	 */
	private void updateState() {
		if(state==1)
			if(height>openHeight){
				height-=speed;
				if(height<openHeight){
					height=openHeight;
				}
			}
			else state=2;
		else if(state==3){
			// The width grows by speed each call and stops once it reaches 595 or more.
			if(width<595){
				width+=speed;
				if(width>595)
					width=600;
			}
		}
	}
	private float height;
	public void draw(Batch batch) {
		// The actions run on the frame delta even when the actor is not on a stage.
		act(Gdx.graphics.getDeltaTime());
		updateState();
		batch.setColor(getColor());
		batch.draw(bgRegion, -Constant.sceneWidth / 2f,  0,
				Constant.sceneWidth / 2f, Constant.sceneHeight /2f);  // 左上
		batch.draw(bgRegion, Constant.sceneWidth /2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,-1,1,0);  // 右上
		batch.draw(bgRegion, -Constant.sceneWidth / 2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,1,-1,0);  // 左下
		batch.draw(bgRegion, Constant.sceneWidth /2f,  0,
				0, 0, Constant.sceneWidth / 2f, Constant.sceneHeight /2f,-1,-1,0);  // 右下

		// 开门效果

		right.draw(batch, Constant.sceneWidth /2f-width, -Constant.sceneHeight /2f,
				width, 0, width,  1920,Constant.SCALE,Constant.SCALE,0);  // 右侧
		// The coin animation plays only while the door is fully open.
		if(state==2){
			coinBg.act(Gdx.graphics.getDeltaTime());
			coinBg.draw(batch,1);

		}

		// While closed, one mirrored left panel is drawn. Otherwise the two halves take height
		// from updateState, with the bottom half flipped vertically, so shrinking the height
		// shortens both halves.
		if(state==0)
			left.draw(batch, -Constant.sceneWidth /2f-width, -Constant.sceneHeight /2f,
					width, 0, width,  1920,-Constant.SCALE,Constant.SCALE,0);
		else{
			leftBottom.draw(batch, -Constant.sceneWidth /2f, -Constant.sceneHeight /2f-height,
					0, height, width,  height,Constant.SCALE,-Constant.SCALE,0);  //左下
			leftTop.draw(batch, -Constant.sceneWidth /2f, Constant.sceneHeight /2f-height,
					0, height, width,  height,Constant.SCALE,Constant.SCALE,0);  // 左上
		}
	}

}
