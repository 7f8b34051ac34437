/*
 * Builds one battlefield layout: Box2D walls, corner blocks, goal lines and angled segments, plus
 * the scene animation. It also drives the top player by AI and steers the players from touch
 * input. Both the AI and the listeners work the same way: they take a target point in stage
 * coordinates, where y = 960 is the midline. They clamp that point so the player stays out of the
 * centre circle, the corner areas and past the goal line. Then they set the body's linear velocity
 * to the remaining offset, so speed falls as the player nears the target. The state shared between
 * these parts lives in inherited fields (players, ball, num, random_x/y, preX/Y, randomtimes) and
 * in the static touch targets in Config_Game.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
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
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

/**
 * Each corner-wall animation getter returns an inert actor, while getAnim returns a scaled scene
 * animation.
 */
public class BattleField2 extends BaseBattleField {

	public BattleField2(World world) {
		super(world);
	}

	/**设置球场皮肤和刚体
	 *
	 */
	@Override
	public void initField() {
		//设置球场皮肤
		background = new BackBattleField(Resources.FIELDSKINS[2], Config_Game.StageWIDTH);
		addActor(background);


		// One BodyDef and one shape are changed and passed to each Wall in turn. Because of this,
		// the setAsBox and position.set calls made before each constructor decide that wall's
		// geometry, and reordering them moves the walls.
		BodyDef bodyDef = new BodyDef();
		// 定义形状
		PolygonShape wallShape = new PolygonShape();
		//创建左墙
		wallShape.setAsBox(0.72f, 38.4f);
		bodyDef.angle = 0;
		bodyDef.position.set(-10.368f,0);
		LEFT = new Wall(world, bodyDef, wallShape,"left");
		addActor(LEFT);
		//创建右墙
		bodyDef.position.set(10.368f,0);
		RIGHT = new Wall(world, bodyDef, wallShape,"right");
		addActor(RIGHT);
		//创建左上角
		wallShape.setAsBox(1.44f, 7.045872f);
		bodyDef.position.set(-5.616f,16.8192f);
		TOP_left = new Wall(world, bodyDef, wallShape,"TL_circle");
		addActor(TOP_left);
		//创建右上角
		bodyDef.position.set(5.616f,16.8192f);
		TOP_right = new Wall(world, bodyDef, wallShape,"TR_circle");
		addActor(TOP_right);
		//创建左下角
		bodyDef.position.set(-5.616f,-16.8192f);
		Buttom_left = new Wall(world, bodyDef, wallShape,"BL_circle");
		addActor(Buttom_left);
		//创建右下角
		bodyDef.position.set(5.616f,-16.8192f);
		Buttom_right = new Wall(world, bodyDef, wallShape,"BR_circle");
		addActor(Buttom_right);
		//创建下方球门
		wallShape.setAsBox(21.6f, 0);
		bodyDef.position.set(0f,-18.624f);
		Goal_buttom = new Wall(world, bodyDef, wallShape,"goal_buttom");
		addActor(Goal_buttom);
		//创建上方球门
		bodyDef.position.set(0f,18.624f);
		Goal_top = new Wall(world, bodyDef, wallShape,"goal_top");
		addActor(Goal_top);



		// All sixteen segments share this box. Per corner, the fourth argument steps 0.15, 0.4,
		// 0.82, 1.3, with its sign mirrored between neighbouring corners (TL and BR positive, TR
		// and BL negative).
		wallShape.setAsBox(1.2705883f, 0.85333335f);
		//左上绿框
		createToroidal( bodyDef,  wallShape, -5.5007997f,   10.521601f,0.15f,"TL_circle");
		createToroidal( bodyDef,  wallShape , -7.3440003f,    9.984f,   0.4f,"TL_circle");
		createToroidal( bodyDef,  wallShape , -9.0720005f,    8.716801f,  0.82f,"TL_circle");
		createToroidal( bodyDef,  wallShape , -10.152f,   7.2576003f,  1.3f,"TL_circle");
		//右上绿框
		createToroidal( bodyDef,  wallShape , 5.5007997f,   10.521601f, -0.15f,"TR_circle");
		createToroidal( bodyDef,  wallShape , 7.3440003f,     9.984f,  -0.4f,"TR_circle");
		createToroidal( bodyDef,  wallShape , 9.0720005f,     8.716801f, -0.82f,"TR_circle");
		createToroidal( bodyDef,  wallShape , 10.152f,    7.2576003f, -1.3f,"TR_circle");
		//左下绿框
		createToroidal( bodyDef,  wallShape,  -5.5007997f,  -10.521601f, -0.15f,"BL_circle");
		createToroidal( bodyDef,  wallShape,  -7.3440003f,    -9.984f,  -0.4f,"BL_circle");
		createToroidal( bodyDef,  wallShape,  -9.0720005f,    -8.716801f, -0.82f,"BL_circle");
		createToroidal( bodyDef,  wallShape,  -10.152f,   -7.2576003f, -1.3f,"BL_circle");
		//右下绿框
		createToroidal( bodyDef,  wallShape,  5.5007997f,   -10.521601f, 0.15f,"BR_circle");
		createToroidal( bodyDef,  wallShape,  7.3440003f,     -9.984f,  0.4f,"BR_circle");
		createToroidal( bodyDef,  wallShape,  9.0720005f,     -8.716801f, 0.82f,"BR_circle");
		createToroidal( bodyDef,  wallShape,  10.152f,    -7.2576003f, 1.3f,"BR_circle");

		// The shape is disposed only after every Wall and segment has been built from it.
		wallShape.dispose();

	}

	/**得到场景动画
	 *
	 */
	@Override
	public AnimationActor getAnim() {
		// A new actor is created on every call.
		AnimationActor anim=new AnimationActor("scene");
		anim.setAnim("2b",false);
		anim.setScale(1.5f,1.5f);//动画放大1.5倍再显示
		return anim;
	}

	/**得到左上墙动画
	 *
	 */
	@Override
	public AnimationActor getLeftTop() {
		// Returning an inert actor instead of null lets callers use the result without checking
		// for null.
		return new NullAnimationActor();
	}

	/**得到左下墙动画
	 *
	 */
	@Override
	public AnimationActor getLeftBut() {
		return new NullAnimationActor();
	}

	/**得到右上墙动画
	 *
	 */
	@Override
	public AnimationActor getRightTop() {
		return new NullAnimationActor();
	}

	/**得到右下墙动画
	 *
	 */
	@Override
	public AnimationActor getRightBut() {
		return new NullAnimationActor();
	}

	/**得到单点监听事件
	 *
	 */
	@Override
	public InputListener getListener() {
		return new Actorlistener2();
	}

	/**得到双点监听事件
	 *
	 */
	@Override
	public InputListener getDoubleListener() {
		// Every call builds a new listener, and its constructor adds two more tap-animation actors
		// to this group.
		return new ActorlistenerDouble2();
	}

	/**设置玩家和球
	 *
	 */
	@Override
	public void setPlayer(Player buttomPlayer,Player topPlayer,Ball ball) {
		super.setPlayer(buttomPlayer,topPlayer,ball);
	}

	/**AI球员移动
	 *
	 */
	@Override
	public void aiPlayerMove(boolean isAiDef) {
		//当前球位置
		final float ball_y=ball.getY();
		//未进球且球在上半场
		if (Config_Ball.isgoal == 0 && ball_y >= 960) {
			if (isAiDef) {
				topAiDefMove();
			} else {
				topAiMove();
			}
		}else{
			//AI进行随机移动
			aiRandomMove();
		}
		// num counts calls on every path, and topAiMove uses it as the interval that decides when
		// to refresh its target.
		num++;
	}

	//AI进行随机移动
	@Override
	public void aiRandomMove(){
		// This works in three phases. The player moves while more than 1 unit away from the random
		// target on either axis. Once there, it stands still for randomtimes calls. When
		// randomtimes reaches 0, a new target is drawn.
		if (Math.abs(random_x-player_top.getX())>1 || Math.abs(random_y-player_top.getY())>1){
			//移动AI
			player_top.getBody().setLinearVelocity(new Vector2(random_x-player_top.getX(), random_y-player_top.getY()));
		}else if (randomtimes<=0){
			//随机出场地内部一个位置
			random_x = (float) (((Math.random() * 1080 / 6))*((int)(Math.random() * 2) == 0 ? -1 : 1))+540;
			random_x =random_x < 418.5f ? 418.5f : random_x;
			random_x =random_x > 661.5f ? 661.5f : random_x;
			// y is 1530 ± [0,384) and is then clamped to [1440, 1493.3334]. A positive sign always
			// gives at least 1530, so it ends at 1493.3334.
			random_y = (float) (((Math.random() * 1920 / 5))*((int)(Math.random() * 2) == 0 ? -1 : 1))+ 1530;
			random_y=random_y < 1440 ? 1440 : random_y;
			random_y=random_y > 1493.3334f ? 1493.3334f : random_y;
			// The truncated result makes the AI rest for 25 to 54 calls.
			randomtimes=(int) (Math.random() * 30 + 25);
		}else {
			player_top.getBody().setLinearVelocity(0, 0);
			randomtimes--;
		}
	}

	/**就近后撤掉头
	 *
	 */
	@Override
	public void topAiDefMove(){
		float playerX,playerY;
		float  targetX,targetY;
		//AI位置
		playerX=player_top.getX();
		playerY=player_top.getY();
		//当前球的位置
		targetX=ball.getX();
		targetY=ball.getY();
		//设定相对球和player的位置
		targetX= playerX > targetX ? (targetX + ball.getWidth()/4) : (targetX - ball.getWidth()/4);
		targetY=targetY + ball.getHeight();
		//防止进入中圈
		targetY= targetY < 960 + player_top.getHeight()/2 ? 960+ player_top.getHeight()/2 : targetY;

		// Outside the x band [418.5, 661.5], y is capped at 1440. Between y = 1220 and 1440, x is
		// bounded by two diagonals: x ≤ (2320 − y)/1.05 and x ≥ (y − 1190)/1.05. At y = 1440 this
		// gives 238.1 ≤ x ≤ 838.1.
		if  (player_top.getY()<=1440){
			targetY = (targetX < 418.5f || targetX > 661.5f) && targetY >1440 ? 1440 : targetY;
			if (player_top.getY()>=1220){
				//限制边界
				targetX= targetX >(targetY-2320)/-1.05f ? ((targetY-2320)/-1.05f) : targetX;
				targetX= targetX < (targetY-1190)/1.05f ? (targetY-1190)/1.05f : targetX;
			}else {
				//限制x边界
				targetX=targetX > 931.5f ? 931.5f : targetX;
				targetX=targetX < 148.5f ? 148.5f : targetX;
			}


		}else {
			// Above y = 1440 the player is inside the goal band: x is clamped to [418.5, 661.5]
			// and y to at most 1857.6.
			targetX= targetX > 661.5f ? 661.5f : targetX;
			targetX=targetX < 418.5f ? 418.5f : targetX;
			targetY= targetY > 1857.6f ? 1857.6f : targetY;
		}
		//移动AI
		player_top.getBody().setLinearVelocity((targetX-playerX), targetY- player_top.getHeight()*0.35f-playerY);
	}

	/**远离-就近掩护
	 *
	 */
	@Override
	public void topAiMove(){
		float playerX,playerY;
		float  ballX,ballY;
		//AI位置
		playerX=player_top.getX();
		playerY=player_top.getY();
		//当前球的位置
		ballX=ball.getX();
		ballY=ball.getY();
		//设定相对球和player的位置
		int vec=player_top.getVec();
		// A vec of 0 is replaced by 10 so that 120/vec does not divide by zero.
		vec=vec==0?10:vec;
		//计算移动位置
		if (num>=120/vec) {
			//重置标志位
			num=0;
			//获取速度决定的位置
			preX= ballX;
			preY=ballY + ball.getHeight()*1f/2;
		}
		// The clamps below write back into preX and preY, so the clamped values persist until the
		// next refresh.
		preY=preY < 960 ? 960 : preY;

		if  (player_top.getY()<=1440) {

			preY = (preX < 418.5f || preX > 661.5f) && preY > 1440 ? 1440 : preY;


			if (player_top.getY() >= 1220) {
				//限制边界
				preX = preX > (preY - 2320) / -1.05f ? ((preY - 2320) / -1.05f) : preX;
				preX = preX < (preY - 1190) / 1.05f ? (preY - 1190) / 1.05f : preX;
			} else {
				//限制x边界
				preX=preX > 931.5f ? 931.5f : preX;
				preX=preX < 148.5f ? 148.5f : preX;

			}
		}else {
			//限制边界
			preX= preX > 661.5f ? 661.5f : preX;
			preX=preX < 418.5f ? 418.5f : preX;
			preY= preY > 1857.6f ? 1857.6f : preY;
		}
		//移动AI
		player_top.getBody().setLinearVelocity((preX-playerX), (preY-playerY));
	}

	//双点监听
	private class ActorlistenerDouble2 extends InputListener {
		/**
		 * These map touch pointer ids to players. The mapping is chosen only on a touch that
		 * starts while no mapped finger is down.
		 */
		private int buttomIndex, topIndex;
		private boolean allUp=true;
		private AnimationActor purple=new AnimationActor("zianniu_dianji"),blue=new AnimationActor("anniu_dianji");
		public ActorlistenerDouble2() {
			//点击球场动画
			addActor(purple);
			addActor(blue);
		}
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// A first touch below 960 gives pointer 0 to the bottom player and pointer 1 to the
			// top player; a first touch above 960 reverses this. At exactly 960 neither branch
			// runs and the previous mapping stays.
			if (allUp&&y<960){
				buttomIndex=0;
				topIndex=1;
			}
			if (allUp&&y>960){
				buttomIndex=1;
				topIndex=0;
			}
			allUp=false;
			if (pointer == buttomIndex) {
				blue.setPos(x,y);
				blue.setAnim("animation",false);
				float buttomX = x;
				//不能进入到中圈
				float buttomY = y > 960-player_buttom.getHeight()/2 ? 960-player_buttom.getHeight()/2 : y;

				// These limits mirror the top player's limits about y = 960 (1440↔480, 1220↔700,
				// 1857.6↔62.4). For example, at y = 480 the diagonals give 238.1 ≤ x ≤ 838.1.
				if (player_buttom.getY() >= 480) {
					//不能进入到后场几大区
					buttomY = (buttomX < 418.5f || buttomX > 661.5f) && buttomY < (480) ? 480 : buttomY;
					if (player_buttom.getY()<=700) {
						//限制边界
						buttomX = buttomX > (buttomY+400) / 1.05f ? (buttomY+400) / 1.05f : buttomX;
						buttomX = buttomX < (buttomY - 730) / -1.05f ? (buttomY - 730) / -1.05f : buttomX;
					}else {
						//限制边界
						buttomX = buttomX > 931.5f ? 931.5f : buttomX;
						buttomX = buttomX < 148.5f ? 148.5f : buttomX;
					}

				}else {
					//限制边界
					buttomX = buttomX > 661.5f ? 661.5f : buttomX;
					buttomX = buttomX < 418.5f ? 418.5f : buttomX;
					buttomY = buttomY < 62.4f ? 62.4f : buttomY;
				}
				//保存点击位置
				Config_Game.Touchx = buttomX;
				// For the bottom player, Touchy stores the target raised by 0.35 of the player
				// height, which is the same point the velocity aims at.
				Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
				// A kinematic body moves at exactly the set velocity, and contact forces do not
				// push it.
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				//移动玩家
				player_buttom.getBody().setLinearVelocity((buttomX- player_buttom.getX()),(buttomY+player_buttom.getHeight()*0.35f- player_buttom.getY()));
			}
			if (pointer == topIndex) {
				purple.setPos(x,y);
				purple.setAnim("animation",false);
				// The top branch clamps the x and y parameters in place, while the bottom branch
				// works on copies.
				y = y < 960+player_top.getHeight()/2? 960+player_top.getHeight()/2 : y;

				if (player_top.getY()<=1440){
					//不能进入到远场几大区
					y= (x < 418.5f || x > 661.5f) && y > (1440) ? 1440 : y;
					if (player_top.getY()>=1220) {
						//限制边界
						x = x > (y - 2320) / -1.05f ? ((y - 2320) / -1.05f) : x;
						x = x < (y - 1190) / 1.05f ? (y - 1190) / 1.05f : x;
					}else {
						//限制边界
						x = x > 931.5f ? 931.5f : x;
						x=x < 148.5f ? 148.5f : x;
					}

				}else {
					//限制边界
					x= x > 661.5f ? 661.5f : x;
					x=x < 418.5f ? 418.5f : x;
					y= y > 1857.6f ? 1857.6f : y;
				}
				Config_Game.Touchx_topplayer = x;
				// The top player's stored target is lowered by 0.35 of the height, the opposite
				// direction to the bottom player.
				Config_Game.Touchy_topplayer = y - player_top.getHeight() * 0.35f;
				player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(x- player_top.getX(),y-player_top.getHeight()*0.35f- player_top.getY());
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Dragging applies the same clamps as touchDown but plays no tap animation.
			if (pointer == buttomIndex) {
				float buttomX = x;
				//不能进入到中圈
				float buttomY = y > 960-player_buttom.getHeight()/2 ? 960-player_buttom.getHeight()/2 : y;

				if (player_buttom.getY() >= 480) {
					//不能进入到前场几大区
					buttomY = (buttomX < 418.5f  || buttomX > 661.5f) && buttomY < (480) ? 480 : buttomY;
					if (player_buttom.getY()<=700){
						//限制边界
						buttomX = buttomX > (buttomY+400) / 1.05f ? (buttomY+400) / 1.05f : buttomX;
						buttomX = buttomX < (buttomY - 730) / -1.05f ? (buttomY - 730) / -1.05f : buttomX;
					}else {
						//限制边界
						buttomX = buttomX > 931.5f ? 931.5f : buttomX;
						buttomX = buttomX < 148.5f ? 148.5f : buttomX;
					}

				}else {
					//限制边界
					buttomX = buttomX > 418.5f+243 ? 661.5f : buttomX;
					buttomX = buttomX < 418.5f ? 418.5f : buttomX;
					buttomY = buttomY < 62.4f ? 62.4f : buttomY;

				}
				//保存点击位置
				Config_Game.Touchx = buttomX;
				Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_buttom.getBody().setLinearVelocity(buttomX- player_buttom.getX(),buttomY+player_buttom.getHeight()*0.35f- player_buttom.getY());
			}
			if (pointer == topIndex) {
				float topX = x;
				//不能进入到中圈
				float topY = y < 960+player_top.getHeight()/2? 960+player_top.getHeight()/2 : y;
				if (player_top.getY()<=1440){
					//不能进入到远场几大区
					topY= (topX < 418.5f || topX > 661.5f) && topY > (1440) ? 1440 : topY;
					if (player_top.getY()>=1220) {
						//限制边界
						topX = topX > (topY - 2320) / -1.05f ? ((topY - 2320) / -1.05f) : topX;
						topX = topX < (topY - 1190) / 1.05f ? (topY - 1190) / 1.05f : topX;
					}else {
						//限制边界
						topX = topX > 931.5f ? 931.5f : topX;
						topX=topX < 148.5f ? 148.5f : topX;
					}

				}else {
					//限制边界
					topX= topX > 661.5f ? 661.5f : topX;
					topX=topX < 418.5f ? 418.5f : topX;
					topY= topY > 1857.6f ? 1857.6f : topY;
				}
				Config_Game.Touchx_topplayer = topX;
				Config_Game.Touchy_topplayer = topY - player_top.getHeight() * 0.35f;
				player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
				player_top.getBody().setLinearVelocity(topX- player_top.getX(),topY-player_top.getHeight()*0.35f- player_top.getY());
			}
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// isTouched is checked for each mapped pointer. Only when both fingers are up is allUp
			// reset, so the next touch picks the mapping again.
			boolean buttomTouched=Gdx.input.isTouched(buttomIndex);
			boolean topTouched=Gdx.input.isTouched(topIndex);
			if (!buttomTouched&&!topTouched) allUp=true;
			super.touchUp(event, x, y, pointer, button);
		}
	}
	//单点监听
	private class Actorlistener2 extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only pointer 0, and only a touch in the bottom half, starts a move; all other
			// touches are consumed with no effect.
			if (pointer == 0&&y<=960) {
				//不能进入到中圈
				y=  y > 960-player_buttom.getHeight()/2 ? 960-player_buttom.getHeight()/2 : y;

				if (player_buttom.getY() >= 480) {
					//不能进入到后场几大区
					y = (x < 418.5f || x > 661.5f) && y < (480) ? 480 : y;
					if (player_buttom.getY()<=700) {
						//限制边界
						x = x > (y+400) / 1.05f ? (y+400) / 1.05f : x;
						x = x < (y - 730) / -1.05f ? (y - 730) / -1.05f : x;
					}else {
						//限制边界
						x = x > 931.5f ? 931.5f : x;
						x=x < 148.5f ? 148.5f : x;
					}

				}else {
					//限制边界
					x = x > 661.5f ? 661.5f : x;
					x = x < 418.5f ? 418.5f : x;
					y = y < 62.4f ? 62.4f : y;

				}
				//保存点击位置
				Config_Game.Touchx = x;
				Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
				//移动玩家
				player_buttom.getBody().setLinearVelocity((x- player_buttom.getX()),(y+player_buttom.getHeight()*0.35f- player_buttom.getY()));
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// A drag with pointer 0 is followed wherever it started, since the clamps keep the
			// target in the bottom half. The drag does not set the body type.
			if (pointer == 0) {
				//不能进入到中圈
				y= y > 960-player_buttom.getHeight()/2 ? 960-player_buttom.getHeight()/2 : y;
				if (player_buttom.getY() >= 480) {
					//不能进入到前场几大区
					y = (x < 418.5f  || x > 661.5f) && y < (480) ? 480 : y;
					if (player_buttom.getY()<=700){
						//限制边界
						x = x > (y+400) / 1.05f ? (y+400) / 1.05f : x;
						x = x < (y - 730) / -1.05f ? (y - 730) / -1.05f : x;
					}else {
						//限制边界
						x = x > 931.5f ? 931.5f : x;
						x=x < 148.5f ? 148.5f : x;
					}

				}else {
					//限制边界
					x = x > 418.5f+243 ? 661.5f : x;
					x = x < 418.5f ? 418.5f : x;
					y = y < 62.4f ? 62.4f : y;

				}
				//保存点击位置
				Config_Game.Touchx = x;
				Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
				player_buttom.getBody().setLinearVelocity(x- player_buttom.getX(),
						y+player_buttom.getHeight()*0.35f- player_buttom.getY());
			}
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// Lifting the finger leaves the body's last velocity unchanged.
			super.touchUp(event, x, y, pointer, button);
		}
	}

}
