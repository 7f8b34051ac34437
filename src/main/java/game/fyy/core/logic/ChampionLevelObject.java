/*
 * Shows a level number as a scene2d actor. It plays the one-shot "animation" of the
 * special/level.json Spine skeleton, fades in over 0.3 s after a 0.4 s delay, and removes itself
 * when the animation completes. act advances the animation with the actor scale applied to the
 * root bone. draw places the skeleton according to the digit count, renders it, restores the batch
 * blend mode, then lays out up to four digit sprites to its right.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import game.fyy.core.MainGame;
import game.fyy.core.util.Resources;

public class ChampionLevelObject extends Actor {
	/**
	 * When true, the skeleton is drawn inside a scissor clip set up by clipBegin and clipEnd.
	 */
	boolean clip;
	AnimationState state;
	private int length;
	private Skeleton skeleton;
	private SkeletonRenderer renderer;
	public ChampionLevelObject(int level,float x ,float y){
		setPosition(x, y);

		// Values are capped at 9999 so four digit sprites are enough. Example: 345 gives length 3,
		// with ones=5, tens=4, hundreds=3, thousands=0.
		if(level>9999)
			level=9999;
		// length is the digit count; it decides how many sprites draw uses and how far the
		// skeleton shifts.
		if(level<10)
			length=1;
		else if(level<100)
			length=2;
		else if(level<1000)
			length=3;
		else
			length=4;
		int ones = level % 10; //个位
		int tens = (level/10)%10;    //十位
		int hundreds = (level/100)%10;     //百位
		int thousands=level/1000;
		// All four digit sprites are always built; the unused high digits are zero and are never
		// drawn.
		sprites[0] = Resources.createSprite("LEVEL", ones);
		sprites[1] = Resources.createSprite("LEVEL", tens);
		sprites[2] = Resources.createSprite("LEVEL", hundreds);
		sprites[3] = Resources.createSprite("LEVEL", thousands);


		skeleton = new Skeleton(Resources.manager.get("special/level.json",SkeletonData.class));
		AnimationStateData stateData = new AnimationStateData(skeleton.getData());
		state = new AnimationState(stateData);
		state.setAnimation(0, "animation", false);
		// The animation does not loop, so complete fires once and removes the actor from its
		// parent.
		state.addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				remove();
			}

		});
		renderer = MainGame.getSkeletonRenderer();
		getColor().a=0;
		addAction(Actions.sequence(Actions.delay(.4f),Actions.alpha(1,.3f)));
	}
	private boolean end=false;
	public void act(float delta){
		super.act(delta);

		// SkeletonData comes from the shared asset manager, so the root bone scale is multiplied
		// only while the animation is applied and then restored.
		float oldScaleX = skeleton.getData().findBone("root").getScaleX();
		float oldScaleY = skeleton.getData().findBone("root").getScaleY(); //存储旧尺寸
		skeleton.getData().findBone("root").setScale(getScaleX()*oldScaleX, getScaleY()*oldScaleY); //设置新尺寸

		state.update(delta);
		state.apply(skeleton);

		skeleton.getData().findBone("root").setScale(oldScaleX, oldScaleY);  //恢复尺寸
	}

	Sprite[] sprites=new Sprite[4];
	public void draw( Batch batch,float parentAlpha){

		super.draw(batch,parentAlpha);

		// 记录原混合模式
		int srcFunc = batch.getBlendSrcFunc();
		int dstFunc = batch.getBlendDstFunc();
		int srcFuncAlpha = batch.getBlendSrcFuncAlpha();
		int dstFuncAlpha = batch.getBlendDstFuncAlpha();

		skeleton.getRootBone().setScale(getScaleX(), getScaleY());
		// Longer numbers pull x closer to zero; with x = 400, a four digit level sits at 260,
		// three digits at 300, and two at 340.
		if(length==4)
			skeleton.setPosition(getX()*1.3f/2, getY());
		else if(length==3)
			skeleton.setPosition(getX()*1.5f/2, getY());
		else if(length==2)
			skeleton.setPosition(getX()*1.7f/2, getY());
		else
			skeleton.setPosition(getX(), getY());
		skeleton.getRootBone().setRotation(getRotation());

		skeleton.updateWorldTransform();

		if (clip) {
			// PolygonSpriteBatch也需要flush否则其Mesh中已经buffer的图片可能会在glScissor后被绘制
			batch.flush();
			clipBegin();
			if (batch instanceof PolygonSpriteBatch)
				renderer.draw((PolygonSpriteBatch) batch, skeleton);
			else
				renderer.draw(batch, skeleton);
			// Sends the skeleton to the GPU before the scissor is removed, so the skeleton stays
			// clipped.
			batch.flush();
			clipEnd();
		} else {
			if (batch instanceof PolygonSpriteBatch) {
				renderer.draw((PolygonSpriteBatch) batch, skeleton);
			} else {
				renderer.draw(batch, skeleton);
			}
		}

		// 恢复原混合模式
		batch.setBlendFunctionSeparate(srcFunc, dstFunc, srcFuncAlpha, dstFuncAlpha);

		// Each case falls through to the next lower digit. The highest digit sits at skeleton x +
		// 310, and each next digit starts 50 px right of the previous sprite's right edge; for 42,
		// tens is placed at x + 310 and ones follows it.
		switch (length) {
		case 4:
			sprites[3].setOriginBasedPosition(skeleton.getX()+310, getY()+5);
			// The digits take the actor color, so they fade in together with it.
			sprites[3].setColor(getColor());
			sprites[3].draw(batch);
		case 3:
			sprites[2].setOriginBasedPosition(length>3?sprites[3].getX()+sprites[3].getWidth()+50:skeleton.getX()+310, getY()+5);
			sprites[2].setColor(getColor());
			sprites[2].draw(batch);
		case 2:
			sprites[1].setOriginBasedPosition(length>2?sprites[2].getX()+sprites[2].getWidth()+50:skeleton.getX()+310, getY()+5);
			sprites[1].setColor(getColor());
			sprites[1].draw(batch);
		case 1:
			sprites[0].setOriginBasedPosition(length>1?sprites[1].getX()+sprites[1].getWidth()+50:skeleton.getX()+310, getY()+5);
			sprites[0].setColor(getColor());
			sprites[0].draw(batch);
			break;
		}
	}

}
