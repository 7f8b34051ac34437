/*
 * Yellow time light whose state field is advanced by each update call. start queues scene2d
 * actions that blink the actor's colour; when the blink ends, they hide the light and call awake,
 * with a chance of first calling flashStart and act. These actions only progress while the actor's
 * act runs. flash and end fade the light out, reflash and resume fade it in, and the light with
 * index 0 chains reflash into start and resume into end.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.fyy.core.audio.AudioProcess;
import game.fyy.core.util.Resources;

public class ArcadeLight extends Actor {
	public interface Act {
		public void act();

		public void awake();

		public void endawake();

		public void flashStart();
	}

	private int state = 0; // 0 : end , 1 : start , 2 : flash , 3 : reflash , 4:disapper , 5:appear , 6:blink
	private Color color;
	private Act action;
	private TextureRegion light;
	private float x, y;
	private float width, height;
	private int index;

	public ArcadeLight(float x, float y, Act action, int index) {
		this.index = index;
		color = new Color(1, 1, 1, 1);
		light = Resources.getGame().findRegion("GameTimeYel");
		this.x = (x - light.getRegionWidth() / 2 + 95) * Constant.SCALE;
		this.y = (y - light.getRegionHeight() / 2 + 25) * Constant.SCALE;
		this.width = light.getRegionWidth() * Constant.SCALE;
		this.height = light.getRegionHeight() * Constant.SCALE;
		this.action = action;
	}

	public void start() {
		state = 1;
	}

	public void flash() {
		state = 2;
	}

	public void reflash() {
		state = 3;
	}

	public void end() {
		state = 4;
	}

	public void resume() {
		state = 5;
	}

	public void update(float dt) {
		if (state == 1) {
			// State moves to 6 at once, so the sequence is queued only once.
			state = 6;
			// Ten rounds of a 0.5 s fade out and a 0.5 s fade in give a 10 s blink.
			this.addAction(Actions.sequence(Actions.repeat(10, Actions.sequence(Actions.alpha(0, 0.5f), Actions.alpha(1, 0.5f))), Actions.run(new Runnable(){
				@Override
				public void run() {
					
					// True when the random value falls in [0,1), a 1-in-4 chance.
					boolean gift = (int)(Math.random() * 4) == 0;
					if(gift){
						action.flashStart();
						// After 2 s, seven coin ticks play 0.06 s apart.
						addAction(Actions.sequence(Actions.delay(2), Actions.repeat(7, Actions.sequence(Actions.delay(0.06f), Actions.run(new Runnable(){
								@Override
								public void run() {
									AudioProcess.playSound("coinIn");
									action.act();
								}
						})))));
					}
					// This runs right after the gift actions are queued, not after they finish.
					state = 0;
					color.a = 0;
					action.awake();
				}
			})));
		}

		if (state == 2) {
			color.a -= dt;
			if (color.a <= 0) {
				state = 0;
			}
		}

		if (state == 3) {
			color.a += dt;
			if (color.a >= 1) {
				state = 0;
				if(index == 0)
					start();
			}
		}

		if (state == 4) {
			color.a -= dt;
			if (color.a <= 0) {
				state = 0;
				if(index == 8)
					AudioProcess.playSound("bonusStart");
				else
					AudioProcess.playSound("time3");
				action.endawake();
			}
		}

		if (state == 5) {
			// Alpha rises by 20 per second, so the light is fully lit in 0.05 s.
			color.a += dt * 20;
			if (color.a >= 1) {
				state = 0;
				if(index ==0){
					AudioProcess.playSound("time3");
					end();
				}
			}
		}
	}

	public void draw(Batch batch) {
		if (color.a < 0)
			color.a = 0;
		if (color.a > 1)
			color.a = 1;

		Color color = batch.getColor().cpy();
		// During the blink the actions animate the actor's colour, not this.color.
		if(state == 6){
			batch.setColor(getColor());
		}else{
			batch.setColor(this.color);
		}
			
		batch.draw(light, x, y, 0, 0, width, height, 1, 1, 90);
		batch.setColor(color);
	}

}
