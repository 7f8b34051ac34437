/*
 * Builds a Box2D playfield from Box2D walls and provides touch listeners that steer the bottom and
 * top players toward clamped touch targets. initField adds the skin-7 background, then the side
 * walls, corner blocks, goal strips and rotated createToroidal pieces, all from one shared BodyDef
 * and PolygonShape that it resizes between groups and disposes at the end. The single-player
 * listener moves only the bottom player from pointer 0. The two-player listener lets the first
 * touch decide which pointer drives which half. Both listeners clamp the touch, store the target
 * in Config_Game and make the player's body kinematic, with a velocity equal to the gap between
 * target and current position; the AI move hooks here are empty.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.BackBattleField;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.NullAnimationActor;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Wall;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class BattleField7 extends BaseBattleField {

	public BattleField7(World world) {
		super(world);
		
	}

	@Override
	public void initField() {
		// Skin index 7 of Resources.FIELDSKINS is the background for this field, stretched to the
		// full stage width.
		TextureRegion texture=Resources.FIELDSKINS[7];
		background=new BackBattleField(texture, Config_Game.StageWIDTH);
		addActor(background);
		
		//left and right wall
		BodyDef bodyDef=new BodyDef();
		// One BodyDef and one shape serve every wall below; position is set before each Wall and
		// setAsBox before each size group, so a call moved out of order would create a body with
		// the wrong size or place.
		PolygonShape polygonShape=new PolygonShape();
		// setAsBox takes half extents, so each side wall is 1.44 wide and 76.8 tall, centred at x
		// = ±10.368.
		polygonShape.setAsBox(0.72f, 38.4f);
		bodyDef.angle=0;
		bodyDef.position.set(-10.368f, 0);
		LEFT=new Wall(world, bodyDef, polygonShape, "left");
		addActor(LEFT);
		bodyDef.position.set(10.368f, 0);
		RIGHT=new Wall(world, bodyDef, polygonShape, "right");
		addActor(RIGHT);
		
		//four angle
		polygonShape.setAsBox(1.44f, 0.85333333333333333f);
		bodyDef.position.set(-5.4f, 18.7392f);
		TOP_left=new Wall(world, bodyDef, polygonShape, "TL_circle");
		addActor(TOP_left);
		bodyDef.position.set(5.4f, 18.7392f);
		TOP_right=new Wall(world, bodyDef, polygonShape, "TR_circle");
		addActor(TOP_right);
		bodyDef.position.set(-5.4f, -18.7392f);
		Buttom_left=new Wall(world, bodyDef, polygonShape, "BL_circle");
		addActor(Buttom_left);
		bodyDef.position.set(5.4f, -18.7392f);
		Buttom_right=new Wall(world, bodyDef, polygonShape, "BR_circle");
		addActor(Buttom_right);
		//goal
		polygonShape.setAsBox(2.3142857142857143f, 0);
		bodyDef.position.set(0, -14.976f);
		Goal_buttom=new Wall(world, bodyDef, polygonShape, "goal_buttom");
		addActor(Goal_buttom);
		bodyDef.position.set(0, 14.976f);
		Goal_top=new Wall(world, bodyDef, polygonShape, "goal_top");
		addActor(Goal_top);
		//Circle
		polygonShape.setAsBox(1.08f, 0.85333333333333333f);
		// Four blocks per corner step outward along the corner; each right-hand call mirrors the
		// left-hand x and flips the sign of the last number.
		createToroidal(bodyDef, polygonShape, -7.2000003f, 18.6624f, 0.12f, "TL_circle");
		createToroidal(bodyDef, polygonShape, -8.208f, 18.616322f, 0.3f, "TL_circle");
		createToroidal(bodyDef, polygonShape, -9.0720005f, 18.240002f, 0.73f, "TL_circle");
		createToroidal(bodyDef, polygonShape, -10.152f, 17.088001f, 1.1f, "TL_circle");
		createToroidal(bodyDef, polygonShape, 7.2000003f, 18.6624f, -0.12f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 8.208f, 18.616322f, -0.3f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 9.0720005f, 18.240002f, -0.73f, "TR_circle");
		createToroidal(bodyDef, polygonShape, 10.152f, 17.088001f, -1.1f, "TR_circle");
		
		createToroidal(bodyDef, polygonShape, -7.2000003f, -18.6624f, -0.025f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -8.208f, -18.616322f, -0.3f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -9.0720005f, -18.240002f, -0.73f, "BL_circle");
		createToroidal(bodyDef, polygonShape, -10.152f, -17.088001f, -1.1f, "BL_circle");
		createToroidal(bodyDef, polygonShape, 7.2000003f, -18.6624f, 0.025f, "BR_circle");
		createToroidal(bodyDef, polygonShape, 8.208f, -18.616322f, 0.3f, "BR_circle");
		createToroidal(bodyDef, polygonShape, 9.0720005f, -18.240002f, 0.73f, "BR_circle");
		createToroidal(bodyDef, polygonShape, 10.152f, -17.088001f, 1.1f, "BR_circle");
		
		// A taller box, 2.16 by about 2.56, is used for the eight blocks on either side of the two
		// goals, tagged "left" or "right".
		polygonShape.setAsBox(1.08f, 1.2800001f);
		createToroidal(bodyDef, polygonShape, -2.16f, -16.262402f, -0.2f, "left");
		createToroidal(bodyDef, polygonShape, -3.024f, -18.009602f, -0.75f, "left");
		createToroidal(bodyDef, polygonShape, -2.16f, 16.262402f, 0.2f, "left");
		createToroidal(bodyDef, polygonShape, -3.024f, 18.009602f, 0.75f, "left");
		
		createToroidal(bodyDef, polygonShape, 2.16f, -16.262402f, 0.2f, "right");
		createToroidal(bodyDef, polygonShape, 3.1320002f, -18.009602f, 0.75f, "right");
		createToroidal(bodyDef, polygonShape, 2.16f, 16.262402f, -0.2f, "right");
		createToroidal(bodyDef, polygonShape, 3.1320002f, 18.009602f, -0.75f, "right");
	
		// The shape is disposed only after its last use, so any wall added later must be created
		// above this line.
		polygonShape.dispose();
	}

	@Override
	public AnimationActor getAnim() {
		// Each call builds a new actor playing "7b" at 1.5 times scale.
		AnimationActor scene=new AnimationActor("scene");
		scene.setAnim("7b", false);
		scene.setScale(1.5f, 1.5f);
		return scene;
	}

	@Override
	public AnimationActor getLeftTop() {
		// For every corner, this field returns a new NullAnimationActor rather than null.
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getLeftBut() {
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getRightTop() {
		return new NullAnimationActor();
	}

	@Override
	public AnimationActor getRightBut() {
		return new NullAnimationActor();
	}

	@Override
	public InputListener getListener() {
		// Each call gives a new single-player listener; getDoubleListener does the same for two
		// players.
		return new Actorlistener7();
	}

	@Override
	public void aiPlayerMove(boolean isAiDef) {
		
	}
	
	@Override
	public InputListener getDoubleListener() {
		return new ActorlistenerDouble7();
	}
	@Override
	public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
		
		super.setPlayer(buttomPlayer, topPlayer, ball);
	}
	@Override
	public void aiRandomMove() {

		
	}
	@Override
	public void topAiMove() {
		
		
	}
	@Override
	public void topAiDefMove() {
		
	}
	
	/**
	 * Two-finger control: the bottom player follows the pointer in buttomIndex and the top player
	 * follows the one in topIndex, and the blue and purple actors mark the touch points.
	 */
	private class ActorlistenerDouble7 extends InputListener {

		private int buttomIndex;
		private int topIndex;
		/**
		 * True while no mapped finger is down, so the next touch may choose the pointer assignment
		 * again.
		 */
		private boolean allUp=true;
		
		private AnimationActor purple;
		private AnimationActor blue;
		
		public ActorlistenerDouble7() {
			purple=new AnimationActor("zianniu_dianji");
			blue=new AnimationActor("anniu_dianji");
			// Both marker actors are added to the field once, when the listener is built.
			addActor(purple);
			addActor(blue);
		
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			//判断玩家拿的是那个
			if (allUp && y<960f) {
				buttomIndex=0;
				topIndex=1;
			}
			if (allUp && y>960f) {
				buttomIndex=1;
				topIndex=0;
			}
			// Cleared on any touch, so a second finger does not reassign the halves.
			allUp=false;
			
			
			if (pointer==buttomIndex) {
				// The marker shows the raw touch point before clamping.
				blue.setPos(x, y);
				blue.setAnim("animation", false);
				
				//运动范围缩小
				if (x>931.5f) {
					x=931.5f;
				}
				if (x<148.5f) {
					x=148.5f;
				}
				if (y>960f-player_buttom.getHeight()/2f) {
					y=960f-player_buttom.getHeight()/2f;
				}
				
				
				//圆弧
				if (player_buttom.getX()<=715.5f 
						&& player_buttom.getX()>=364.5f) {
					if (y<=240f) {
						y=240f;
					}
				
				}
				else {
					//圆角
					if (player_buttom.getX()<540f && player_buttom.getY()<240f) {
						if (x>=297f) {
							x=297f;
						}
					}
					//边
					else {
						if (player_buttom.getY()<240f && x<783f) {
							x=783f;
						}
					}
					
					if (y<=62.4f) {
						y=62.4f;
					}
				
					
				}
				// The target sits 0.35 player heights above the clamped touch; a player at (500,
				// 300) with height 100 touching (520, 400) gets target y 435 and velocity (20,
				// 135).
				Config_Game.Touchx=x;
				Config_Game.Touchy=y+player_buttom.getHeight()*0.35f;
				// Kinematic bodies move only by the velocity set here, not by forces.
				player_buttom.getBody().setType(BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(), y+player_buttom.getHeight()*0.35f-player_buttom.getY());
			
			}
			
			
			if (pointer==topIndex) {
				purple.setPos(x, y);
				purple.setAnim("animation", false);
				//运动范围缩小
				if (x>931.5f) {
					x=931.5f;
				}
				if (x<148.5f) {
					x=148.5f;
				}
				// For the top player, y is raised to at least 960 plus half its height; the band
				// checks below use the same limits as the bottom branch.
				if (y<960f+player_top.getHeight()/2f) {
					y=960f+player_top.getHeight()/2f;
				}
				
				
				//圆弧
				if (player_top.getX()<=715.5f 
						&& player_top.getX()>=364.5f) {
					if (y<=240f) {
						y=240f;
					}
				
				}
				else {
					//圆角
					if (player_top.getX()<540f && player_top.getY()<240f) {
						if (x>=297f) {
							x=297f;
						}
					}
					//边
					else {
						if (player_top.getY()<240f && x<783f) {
							x=783f;
						}
					}
					
					if (y<=62.4f) {
						y=62.4f;
					}
				
					
				}
				Config_Game.Touchx_topplayer=x;
				// The top player's target is offset downward by 0.35 of its height, the mirror of
				// the bottom branch.
				Config_Game.Touchy_topplayer=y-player_top.getHeight()*0.35f;
				player_top.getBody().setType(BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(x-player_top.getX(), y-player_top.getHeight()*0.35f-player_top.getY());
				
			}
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			
			// Dragging repeats the touchDown clamping and velocity update but does not move the
			// marker actors.
			if (pointer==buttomIndex) {
				//运动范围缩小 
				if (x>931.5f) {
					x=931.5f;
				}
				if (x<148.5f) {
					x=148.5f;
				}
				if (y>960f-player_buttom.getHeight()/2f) {
					y=960f-player_buttom.getHeight()/2f;
				}
			
				
				//圆弧
				if (player_buttom.getX()<=715.5f 
						&& player_buttom.getX()>=364.5f) {
					if (y<=240f) {
						y=240f;
					}
				
				}
				else {
					//圆角
					if (player_buttom.getX()<540f && player_buttom.getY()<240f) {
						if (x>=297f) {
							x=297f;
						}
					}
					//边
					else {
						if (player_buttom.getY()<240f && x<783f) {
							x=783f;
						}
					}
					
					if (y<=62.4f) {
						y=62.4f;
					}
				
					
				}
				Config_Game.Touchx=x;
				Config_Game.Touchy=y+player_buttom.getHeight()*0.35f;
				player_buttom.getBody().setType(BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(), y+player_buttom.getHeight()*0.35f-player_buttom.getY());
			
			}
		
			if (pointer==topIndex) {
				//运动范围缩小
				if (x>931.5f) {
					x=931.5f;
				}
				if (x<148.5f) {
					x=148.5f;
				}
				if (y<960f+player_top.getHeight()/2f) {
					y=960f+player_top.getHeight()/2f;
				}
			
				
				//圆弧
				if (player_top.getX()<=715.5f 
						&& player_top.getX()>=364.5f) {
					if (y<=240f) {
						y=240f;
					}
				}
				else {
					//圆角
					if (player_top.getX()<540f && player_top.getY()<240f) {
						if (x>=297f) {
							x=297f;
						}
					}
					//边
					else {
						if (player_top.getY()<240f && x<783f) {
							x=783f;
						}
					}
					
					if (y<=62.4f) {
						y=62.4f;
					}
				
					
				}
				Config_Game.Touchx_topplayer=x;
				Config_Game.Touchy_topplayer=y-player_top.getHeight()*0.35f;
				player_top.getBody().setType(BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(x-player_top.getX(), y-player_top.getHeight()*0.35f-player_top.getY());
			
			}
			super.touchDragged(event, x, y, pointer);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Gdx.input is polled by the mapped indices, so the assignment resets only once both
			// mapped fingers are up.
			boolean buttomDown=Gdx.input.isTouched(buttomIndex);
			boolean topDown=Gdx.input.isTouched(topIndex);
			if (buttomDown==false && topDown==false) {
				allUp=true;
			}
			
			super.touchUp(event, x, y, pointer, button);
		}
		
	}
	
	/**
	 * Single-player control: only pointer 0 moves the bottom player.
	 */
	private class Actorlistener7 extends InputListener {
		public Actorlistener7() {

		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
				// Touches from other pointers or above y 960 change nothing, but returning true
				// still makes this listener receive their drag and up events.
				if (pointer==0 && y<=960) {
					//运动范围缩小
					if (x>931.5f) {
						x=931.5f;
					}
					if (x<148.5f) {
						x=148.5f;
					}
					if (y>960f-player_buttom.getHeight()/2f) {
						y=960f-player_buttom.getHeight()/2f;
					}
				
					
					//圆弧
					if (player_buttom.getX()<=715.5f 
							&& player_buttom.getX()>=364.5f) {
						if (y<=240f) {
							y=240f;
						}
					
					}
					else {
						//圆角
						if (player_buttom.getX()<540f && player_buttom.getY()<240f) {
							if (x>=297f) {
								x=297f;
							}
						}
						//边
						else {
							if (player_buttom.getY()<240f && x<783f) {
								x=783f;
							}
						}
						
						if (y<=62.4f) {
							y=62.4f;
						}
					
						
					}
					Config_Game.Touchx=x;
					Config_Game.Touchy=y+player_buttom.getHeight()*0.35f;
					player_buttom.getBody().setType(BodyType.KinematicBody);
					player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(), y+player_buttom.getHeight()*0.35f-player_buttom.getY());
				}
			
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			
			// Unlike touchDown, there is no y ≤ 960 test here, and the body type is not set, so
			// the body keeps whatever type it already has.
			if (pointer==0) {
				//运动范围缩小
				if (x>931.5f) {
					x=931.5f;
				}
				if (x<148.5f) {
					x=148.5f;
				}
				if (y>960f-player_buttom.getHeight()/2f) {
					y=960f-player_buttom.getHeight()/2f;
				}
			
				
				//圆弧
				if (player_buttom.getX()<=715.5f 
						&& player_buttom.getX()>=364.5f) {
					if (y<=240f) {
						y=240f;
					}
				
				}
				else {
					//圆角
					if (player_buttom.getX()<540f && player_buttom.getY()<240f) {
						if (x>=297f) {
							x=297f;
						}
					}
					//边
					else {
						if (player_buttom.getY()<240f && x<783f) {
							x=783f;
						}
					}
					
					if (y<=62.4f) {
						y=62.4f;
					}
				
					
				}
				Config_Game.Touchx=x;
				Config_Game.Touchy=y+player_buttom.getHeight()*0.35f;
				player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(), y+player_buttom.getHeight()*0.35f-player_buttom.getY());
			}
			super.touchDragged(event, x, y, pointer);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Lifting the finger neither stops the body nor changes its type; it keeps its last
			// velocity.
			super.touchUp(event, x, y, pointer, button);
		}

	}
	
}
