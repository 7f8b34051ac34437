/*
 * A paddle-like player made of Spine animations over a Box2D circle body. "loop" plays
 * continuously and "flash" plays on demand; both are children. "touch" is not a child and is drawn
 * by hand at the end of draw. setupPhysics turns stage pixels into meters around the stage centre
 * at 50 pixels per meter and picks the movement particle effect. draw moves the actor to the
 * body's position each frame, so setupPhysics must run first.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources_special;

/**
 * 玩家
 */
public class Player extends Group {

    // 玩家动画
    private AnimationActor flash;// 碰撞时光圈
    /**
     * Always-running skin animation, added as a child.
     */
    private AnimationActor loop;
    /**
     * Touch feedback animation, drawn by draw itself rather than as a child.
     */
    private AnimationActor touch;

    private World world;
    private Body body;
    private BodyDef bodyDef;
    private ParticleEffect particleEffect_loop;

    /**
     * Returned by getVec.
     */
    private int vec;

    public Player(boolean isPlayer) {
        flash = new AnimationActor("qiuguang");
        flash.setDefaultLis();
        // A player uses the skin in Config_Game.curPlayerId; an AI uses the stored "aiSkin" value,
        // and each side has its own touch animation.
        if (isPlayer) {// 玩家
            loop = new AnimationActor("player/" + Config_Game.curPlayerId);
            touch = new AnimationActor("qiu_zpbd");
        } else {
            loop = new AnimationActor("aiplayer/" + GameData.getIntegerDefOne("aiSkin") + "_1");
            touch = new AnimationActor("qiu_zibd");
        }
        // Looping, so the skin keeps playing for the actor's lifetime.
        loop.setAnim("animation", true);
        touch.setDefaultLis();
        // flash is added after loop, so it draws on top.
        addActor(loop);
        addActor(flash);
    }

    public void setupPhysics(World world, float bodyY, float damp, String userName) {
        this.world = world;
        // The pixel y is converted back to meters in the private overload. With bodyY = -10, y is
        // 500 pixels below centre and the body lands at (0, -10).
        setupPhysics(Config_Game.StageWIDTH / 2.0f, Config_Game.StageHEIGHT / 2.0f + bodyY * 50, damp, userName);
    }

    private void setupPhysics(float x, float y, float damp, String userName) {
        // 粒子效果
        if (userName.equals("player_buttom")) {
            // Only the exact name "player_buttom" gets the bottom effect with the player's skin;
            // any other name gets the top effect with the AI skin.
            particleEffect_loop = Resources_special.getPlayer_but_move(Config_Game.curPlayerId);
        } else {
            particleEffect_loop = Resources_special.getPlayer_top_move(GameData.getIntegerDefOne("aiSkin"));
        }

        bodyDef = new BodyDef();
        // 设置刚体类型
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // 设置刚体位置
        bodyDef.position.set((x - Config_Game.StageWIDTH / 2.0f) / 50,
                (y - Config_Game.StageHEIGHT / 2.0f) / 50);
        // 创建刚体
        body = world.createBody(bodyDef);
        // Linear damping from the caller slows the body whenever nothing pushes it.
        body.setLinearDamping(damp);
        // userName tags the body so it can be told apart from the ball and walls.
        body.setUserData(userName);
        // Fixed rotation keeps collisions from spinning the body.
        body.setFixedRotation(true);

        // 创建碰撞形状
        Shape shape = new CircleShape();
        // A radius of 1.9 m is 95 pixels at the 50 pixels-per-meter scale.
        shape.setRadius(1.9f);

        // 创建夹具定义
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.2f;
        fixtureDef.restitution = 0.5f;
        // 给刚体绑定碰撞形状和材质属性
        body.createFixture(fixtureDef);

        // 不再需要直接处理碰撞形状，释放它
        shape.dispose();
        // The actor size is a fixed 300x300, independent of the body radius.
        this.setSize(300, 300);
    }

    public Body getBody() {
        return body;
    }

    public int getVec() {
        return vec;
    }

    public void setTouchRotation(float rot) {
        touch.setRot(rot);
    }

    public void setTouchAnim() {
        // Plays the touch animation once, without looping.
        touch.setAnim("animation", false);
    }

    public void setTouchPos(float x, float y) {
        touch.setPos(x, y);
    }

    public void setFlashAnim() {
        // Plays the collision ring once.
        flash.setAnim("animation", false);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The position is set after the children are drawn, so they use the value from the
        // previous draw; it is the body centre in pixels.
        setX(540.0f + body.getPosition().x * 50);
        setY(960.0f + body.getPosition().y * 50);

        // 移动效果
        if (GameData.particles) {

            // ParticleEffect.draw with a delta also advances the effect, so the effect only moves
            // forward while particles are enabled.
            particleEffect_loop.setPosition(getX(), getY());
            particleEffect_loop.draw(batch, Gdx.graphics.getDeltaTime());

        }

        // touch is drawn after the children so it appears over the skin and the flash.
        touch.draw(batch, parentAlpha);
    }

}
