/*
 * Models one paddle-like player as a Box2D circle that is dragged toward touch positions through a
 * MouseJoint and drawn with a Spine skin, a tail particle effect and a short contact effect. Ids 0
 * and 2 are the lower side and use the current player skin; ids 1 and 3 are the upper side and use
 * a boss or AI skin. Call setJoint and setBounds before show, and show before updatePosition,
 * because those methods use the joint and the bounds without checks. The contact listener records
 * ball hits and wall points; update consumes the wall point each frame, and draw renders the
 * player and then clamps its y.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

/**
 * Player, 玩家对象
 */
public class Player {

    /**
     * 半径
     */
    protected float radius = 0.245f;

    /**
     * 物理刚体
     */
    protected Body body;

    /**
     * 拖动用的鼠标关节
     */
    protected MouseJoint joint;

    /**
     * 活动范围边界
     */
    protected Polygon bounds;

    /**
     * 上/下部分
     * 0 or 2 在下方，1 or 3 在上方
     */
    protected int id;
    
    protected int[] points;

    /**
     * 玩家进球数
     */
    public static int userPlayerGoalCount = 0;
    
    /**
     * Scratch vector that adjustPosTarget and updatePosition share; each call overwrites it before
     * use.
     */
    protected Vector2 tmpVector = new Vector2();

    /**
     * 触摸指针编号
     */
    private int touchPointer = -1;

    /**
     * 弹性系数
     */
    protected float restitution = 0.9f;

    /**
     * 碰到墙壁位置
     */
    private Vector2 contactWallPos = new Vector2();

    /**
     * 是否已显示并可移动
     */
    protected boolean start;

    /**
     * Skin animation, which loops and is always advanced; the tail, glow and contact effects run
     * only when GameData.particles is on.
     */
    protected MySpineActor ani;
    protected ParticleEffect tailEffect;
    private MySpineActor glowAni, contactAni;
    /**
     * True from a ball contact until contactAni finishes its animation; while true, update
     * advances the glow and contact animations and draw renders them.
     */
    private boolean contactPlayer;
    public boolean showBoss;
    /**
     * When true, both contact handlers return at once, with no sound and no effect.
     */
    public boolean end;

    /**
     * Every constructor resets the static goal count, so building any Player, the AI included,
     * zeroes the count shared by all players. Constant.SCALE is 1/384 world units per skeleton
     * unit.
     */
    public Player(int id, int[] points, World world) {
        this.id = id;
        this.points = points;
        this.end = false;
        // initPhysics must run before initContactListener, because the listener is registered on
        // the body it creates.
        initPhysics(world);
        initAnimation(Constant.SCALE);
        initParticle();
        initCommonAnimation();
        initContactListener();
        userPlayerGoalCount = 0;
    }

    /**
     * Radius is assigned before initPhysics, so the fixture is built with the given radius.
     */
    public Player(int id, int[] points, World world, float radius) {
        this.id = id;
        this.points = points;
        this.radius = radius;
        initPhysics(world);
        // Uses a fixed skeleton scale here instead of a multiple of Constant.SCALE.
        initAnimation(0.002232143f);
        initParticle();
        initCommonAnimation();
        initContactListener();
        userPlayerGoalCount = 0;
    }

    public Player(int id, int[] points, World world, float radius, float scale) {
        this.id = id;
        this.points = points;
        this.radius = radius;
        initPhysics(world);
        // The skeleton is scaled by scale times Constant.SCALE; a scale of 2 draws it twice as
        // large.
        initAnimation(scale * Constant.SCALE);
        initParticle();
        initCommonAnimation();
        initContactListener();
        userPlayerGoalCount = 0;
        if(Config_Special.boss && Config_Special.bossState==1){
        	// Halving happens after initPhysics, so the fixture keeps the full radius while the
        	// bound and target math uses half of it; with radius 0.5 the circle stays 0.5 and the
        	// clamps use 0.25.
        	this.radius /= 2;
        }
    }
    
    /**
     * The user data points back to this Player so that contact handlers can identify it with
     * instanceof. Bullet mode turns on continuous collision detection for fast drags, and the body
     * stays inactive, with no simulation or collisions, until show.
     */
    protected void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        body.setUserData(this);
        body.setFixedRotation(true);
        //body
        Shape shape = new CircleShape();
        shape.setRadius(radius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.5f;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = 0.1f;
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once the
        // fixture exists.
        shape.dispose();
        body.setBullet(true);
        body.setActive(false);
    }

    private void initContactListener() {
        WorldContactHandler.setContactListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);
                Body otherBody;
                // When ownIsA is true, fixtureB belongs to the other body; otherwise fixtureA does.
                if (ownIsA) {
                    otherBody = fixtureB.getBody();
                } else {
                    otherBody = fixtureA.getBody();
                }
                // Balls count only in their ready state. Ball and BallCoin take the normal contact
                // path, BallMulti takes the special one, and any other body is treated as a wall.
                if (otherBody.getUserData() instanceof Ball) {
                    // 球
                	if(((Ball)otherBody.getUserData()).getState() == Ball.BallState.ready) contactWithBall(contact);
                } else if(otherBody.getUserData() instanceof BallCoin) {
                	if(((BallCoin)otherBody.getUserData()).getState() == BallCoin.BallState.ready) contactWithBall(contact);
                }else if(otherBody.getUserData() instanceof BallMulti) {
                	if(((BallMulti)otherBody.getUserData()).getState() == BallMulti.BallState.ready) contactWithSpBall(contact);
                }
                else {
                    // 墙壁/虚拟墙壁
                    contactWallPos.set(contact.getWorldManifold().getPoints()[0]);
                }
            }

            @Override
            public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.endContact(contact, fixtureA, fixtureB, ownIsA);
                Body otherBody;
                if (ownIsA) {
                    otherBody = fixtureB.getBody();
                } else {
                    otherBody = fixtureA.getBody();
                }
                // Fires for Ball and BallCoin only, whatever their state, and calls the endContact
                // hook, which is empty here for subclasses to override.
                if (otherBody.getUserData() instanceof Ball || otherBody.getUserData() instanceof BallCoin) {
                    // 球
                    Player.this.endContact();
                }
            }
        });
    }
    
    /**
     * 擦到特殊球
     * @param contact
     */
    private void contactWithSpBall(Contact contact) {
    	if(this.end) return;
    	AudioProcess.playSound("smallPlayer");
        if (GameData.particles) {
            // Places contactAni at the contact point and rotates it so that its up axis points
            // from the body centre toward that point: a point straight above the centre gives
            // angle 90 and rotation 0.
            Vector2 point = contact.getWorldManifold().getPoints()[0];
            contactPlayer = true;
            glowAni.getAnimationState().setAnimation(0, "animation", false);
            contactAni.getAnimationState().setAnimation(0, "animation", false);
            contactAni.setPosition(point.x, point.y);
            point.sub(body.getPosition());
            contactAni.setRotation(point.angle() - 90);
        }
    }

    /**
     * 碰到球
     * @param contact
     */
    protected void contactWithBall(Contact contact){
    	if(this.end) return;
        // The AI subclass gets its own hit sound.
        if (this instanceof AIPlayer) {
            AudioProcess.playSound("ball_player_ai");
        } else {
            AudioProcess.playSound("ball_player");
        }
        if (GameData.particles) {
            Vector2 point = contact.getWorldManifold().getPoints()[0];
            contactPlayer = true;
            glowAni.getAnimationState().setAnimation(0, "animation", false);
            contactAni.getAnimationState().setAnimation(0, "animation", false);
            contactAni.setPosition(point.x, point.y);
            point.sub(body.getPosition());
            contactAni.setRotation(point.angle() - 90);
        }
    }
    
    /**
     * 与球分离时调用
     */
    protected void endContact(){
    }

    private void initAnimation(float scale) {
        int skinId = Config_Game.curPlayerId;
        //自己
        String path = "special/player/"+skinId+".json";
        // Odd ids load the boss skeleton for the current bossState, the aiplayer folder for aiSkin
        // up to 3, or a regular player skin for higher aiSkin values.
        if ((this.id & 1) == 1) {
            if(Config_Special.boss){
            	path = "special/boss/boss"+Config_Special.bossState+".json";
            }
            else if(GameData.getIntegerDefOne("aiSkin") <= 3){
            	path = "special/aiplayer/" + GameData.getIntegerDefOne("aiSkin") + "_1.json";
            }else{
            	path = "special/player/" +GameData.getIntegerDefOne("aiSkin")+".json";
            }
        }
        // loadImmediately blocks until the asset is loaded, so the get call that follows can read
        // it.
        Resources.manager.loadImmediately(path, SkeletonData.class);
        MySpineStatus spineStatus = new MySpineStatus(Resources.manager.get(path, SkeletonData.class));
        ani = new MySpineActor(MainGame.getSkeletonRenderer(), spineStatus);
        ani.getAnimationState().setAnimation(0, "animation", true);
        ani.setScale(scale);
        //下面是碰到ball
        String contactPath;
        if ((this.id & 1) == 0) {
        	// Even ids use the fixed contact skeleton in coin games; otherwise they use the
        	// contact animation that the skin's player data names.
        	contactPath = "special/"+(Config_Game.coinGame?"qiu_jin":GameData.getPlayerDataBySkinId(skinId).contact_ani)+".json";
        }else{
        	if(GameData.getIntegerDefOne("aiSkin") > 3){
        		contactPath = "special/"+GameData.getPlayerDataBySkinId(GameData.getIntegerDefOne("aiSkin")).contact_ani+".json";
        	}else{
        		contactPath = "special/qiu_zibd.json";
        	}
        }
        Resources.manager.loadImmediately(contactPath, SkeletonData.class);
        MySpineStatus contactStatus = new MySpineStatus(Resources.manager.get(contactPath, SkeletonData.class));
        contactAni = new MySpineActor(MainGame.getSkeletonRenderer(), contactStatus);
        contactAni.setScale(Constant.SCALE);
        // Clearing contactPlayer when the one-shot contact animation ends stops update and draw
        // from handling the glow and contact actors.
        contactAni.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                contactPlayer = false;
            }
        });
        //下面是碰到ball 光
        String glowPath = "special/qiuguang.json";
        // The glow skeleton is read with get and not loaded here, so it must already be in
        // Resources.manager before any Player is built.
        MySpineStatus glowStatus = new MySpineStatus(Resources.manager.get(glowPath, SkeletonData.class));
        glowAni = new MySpineActor(MainGame.getSkeletonRenderer(), glowStatus);
        glowAni.setScale(Constant.SCALE);
    }

    private void initCommonAnimation() {
    }

    /**
     * 尾迹
     */
    protected void initParticle() {
        //自己
        if ((this.id & 1) == 0) {
            // The atlas parameter makes the tail effect take its images from the skin's atlas;
            // skin 21 is loaded without it.
            ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
            parameter.atlasFile = "special/player/" + Config_Game.curPlayerId + ".atlas";
            if(Config_Game.curPlayerId != 21){
            	Resources.manager.loadImmediately("special/particle/playerTail/" + Config_Game.curPlayerId + "/" + Config_Game.curPlayerId + "_tx", ParticleEffect.class, parameter);
            }else{
            	Resources.manager.loadImmediately("special/particle/playerTail/" + Config_Game.curPlayerId + "/" + Config_Game.curPlayerId + "_tx", ParticleEffect.class);
            }
            tailEffect = new ParticleEffect(Resources.manager.get("special/particle/playerTail/" + Config_Game.curPlayerId + "/" + Config_Game.curPlayerId + "_tx", ParticleEffect.class));
        }
        //AI
        else {
        	//boss
        	if(Config_Special.boss){
        		Resources.manager.loadImmediately("special/bossPar/boss"+Config_Special.bossState+"/boss"+Config_Special.bossState+"_tx",ParticleEffect.class);
        		tailEffect = new ParticleEffect(Resources.manager.get("special/bossPar/boss"+Config_Special.bossState+"/boss"+Config_Special.bossState+"_tx", ParticleEffect.class));
        	}else{
        		int skinId = GameData.getIntegerDefOne("aiSkin");
        		if(skinId <= 3){
        			ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
        			parameter.atlasFile = "special/aiplayer/" + skinId + "_1.atlas";
        			Resources.manager.loadImmediately("special/particle/playerTail/1_" + skinId+"/1_"+skinId+"_tx", ParticleEffect.class,parameter);
        			tailEffect = new ParticleEffect(Resources.manager.get("special/particle/playerTail/1_" + skinId+"/1_"+skinId+"_tx", ParticleEffect.class));
        		}else{
        			ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
                    parameter.atlasFile = "special/player/" + GameData.getIntegerDefOne("aiSkin") + ".atlas";
                    if(skinId != 21){
                    	Resources.manager.loadImmediately("special/particle/playerTail/" + skinId+"/"+skinId+"_tx", ParticleEffect.class, parameter);
                    }else{
                    	Resources.manager.loadImmediately("special/particle/playerTail/" + skinId+"/"+skinId+"_tx", ParticleEffect.class);
                    }
                    tailEffect = new ParticleEffect(Resources.manager.get("special/particle/playerTail/" + skinId+"/"+skinId+"_tx", ParticleEffect.class));
        		}
        	}
        }
        // The tail is scaled by Constant.SCALE whatever scale the constructor passed to the
        // skeleton.
        tailEffect.scaleEffect(Constant.SCALE);
    }

    /**
     * Stores the pointer that getTouchPointer returns; it stays -1 until this is called.
     */
    protected void touched(int touchPointer) {
        this.touchPointer = touchPointer;
    }

    /**
     * 显示
     *
     * @param position
     */
    public void show(Vector2 position) {
        // Moving the joint target and teleporting the body together keeps the joint from pulling
        // the body back from its old place once the body is active; setting start lets
        // updatePosition take effect.
        joint.setTarget(position);
        body.setTransform(position, 0);
        body.setActive(true);
        start = true;
    }

    /**
     * 设置活动范围边界
     *
     * @param bounds
     */
    public void setBounds(Polygon bounds) {
        this.bounds = bounds;
    }

    /**
     * 设置拖动用的鼠标关节
     *
     * @param joint
     */
    public void setJoint(MouseJoint joint) {
        this.joint = joint;
        // Resets the target to the origin; show later moves it to the real start point.
        joint.setTarget(new Vector2(0,0));
    }

    /**
     * 每帧
     *
     * @param delta
     */
    public void update(float delta) {
        ani.act(delta);
        if (GameData.particles) {
            tailEffect.update(delta);
            if (contactPlayer) {
                contactAni.act(delta);
                glowAni.act(delta);
            }
        }
        // Runs every frame so that a wall point recorded during the last physics step is used once
        // and then cleared.
        adjustPosTarget();
    }

    /**
     * 当碰到墙壁时调整move位置到合适位置，及时释放超出范围
     */
    private void adjustPosTarget() {
        // An x of -100 marks that no wall contact was recorded. Within 1.5 radii of the wall
        // point, the target is put 1.01 radii from that point, along the line from the point to
        // the body centre. With radius 0.245, the check distance is 0.3675 and the target lands
        // 0.24745 from the wall point.
        if (contactWallPos.x != -100) {
            Vector2 bodyPos = body.getPosition();
            tmpVector.set(bodyPos);
            if (tmpVector.dst(contactWallPos) <= radius * 1.5f) {
                tmpVector.sub(contactWallPos).nor().scl(radius * 1.01f);
                tmpVector.add(contactWallPos);
                joint.setTarget(tmpVector);
            }
        }
        // Cleared every call so that one contact adjusts the target only once.
        contactWallPos.x = -100;
    }

    /**
     * Draws the tail, then the skin, then the glow over the body and the contact effect at its
     * stored contact point. After drawing, the body is teleported back if its centre is closer
     * than one radius to the top or bottom edge of the scene.
     */
    public void draw(Batch batch) {
        Vector2 position = body.getPosition();
        if (GameData.particles) {
            tailEffect.setPosition(position.x, position.y);
            tailEffect.draw(batch);
        }
        ani.setPosition(position.x, position.y);
        ani.draw(batch, 1);
        if (GameData.particles && contactPlayer) {
            glowAni.setPosition(position.x, position.y);
            glowAni.draw(batch, 1);
            contactAni.draw(batch, 1);
        }
        if (position.y > Constant.sceneHeight / 2f - radius) {
            position.y = Constant.sceneHeight / 2f - radius;
            body.setTransform(position, 0);
        }
        if (position.y < -Constant.sceneHeight / 2f + radius) {
            position.y = -Constant.sceneHeight / 2f + radius;
            body.setTransform(position, 0);
        }
    }

    /**
     * 更新move位置(处理碰撞边界)
     *
     * @param x
     * @param y
     */
    public void updatePosition(float x, float y) {
        // Input is ignored until show has run.
        if (!start) {
            return;
        }
        //0,2只能在下半场
        if ((this.id == 0 || this.id == 2) && y > -0.1f) {
            y = -0.1f;
        }
        //1,3只能在上半场
        if ((this.id == 1 || this.id == 3) && y < 0.1f) {
            y = 0.1f;
        }
        //处理边界
        if (y < -Constant.sceneHeight / 2f + radius + 0.15) {
            y = -Constant.sceneHeight / 2f + radius + 0.15f;
        }
        if (y > Constant.sceneHeight/2f - radius - 0.15) {
            y = Constant.sceneHeight/2f - radius - 0.15f;
        }
        Vector2 bodyPos = body.getPosition();
        // When the target equals the body position, there is no drag direction to normalise, so
        // the joint target is left as it is.
        if (bodyPos.x == x && bodyPos.y == y) {
            return;
        }
        // The target is pushed 1.01 radius further along the drag direction, so the bounds checks
        // test the circle's leading edge rather than its centre. The step is radius/20,
        // 0.01225 for radius 0.245.
        tmpVector.set(x - bodyPos.x, y - bodyPos.y).nor().scl(radius * 1.01f);
        float tarX = x + tmpVector.x, tarY = y + tmpVector.y;
        float step = radius / 20f;
        // X is moved toward 0 by step until the leading edge lies inside the bounds at the
        // body's current y.
        if (!bounds.contains(tarX, bodyPos.y)) {
            // The loop also stops once |tarX| is within one step of 0, so it ends even if the
            // bounds polygon never contains the point; unlike the y loop, it has no count cap.
            while (!bounds.contains(tarX, bodyPos.y) && Math.abs(tarX) > step) {
                if (tarX < 0) {
                    tarX += step;
                } else {
                    tarX -= step;
                }
            }
        }
        // Same walk toward 0 for y, tested at the body's x and capped at 1000 steps.
        if (!bounds.contains(bodyPos.x, tarY)) {
        	int cnt = 0;
            while (!bounds.contains(bodyPos.x, tarY) && Math.abs(tarY) > step && cnt < 1000) {
                if (tarY < 0) {
                    tarY += step;
                } else {
                    tarY -= step;
                }
            	cnt++;
            }
        }
        // If the combined point is still outside, it walks back toward the body by step, at
        // most 100.
        tmpVector.set(bodyPos.x - tarX, bodyPos.y - tarY).nor().scl(step);
        if (!bounds.contains(tarX, tarY)) {
        	int cnt = 0;
            while (!bounds.contains(tarX, tarY) && cnt < 100) {
                tarX += tmpVector.x;
                tarY += tmpVector.y;
                cnt++;
            }
        }
        // The body position is unchanged, so this direction equals the one used at the start, and
        // subtracting it turns the clamped leading-edge point back into a centre target. With
        // radius 0.245 each axis loses up to 0.24745.
        tmpVector.set(x - bodyPos.x, y - bodyPos.y).nor().scl(radius * 1.01f);
        tarX -= tmpVector.x;
        tarY -= tmpVector.y;
        tmpVector.set(tarX, tarY);
        joint.setTarget(tmpVector);
    }

    public void setMutiPlayerSize(){}
    public int getTouchPointer() {
        return this.touchPointer;
    }

    public Body getBody() {
        return body;
    }
    
    public void setEnd(boolean end) {
		this.end = end;
	}
    
    public void setShowBoss(boolean showBoss){
		this.showBoss=showBoss;
	}
}
