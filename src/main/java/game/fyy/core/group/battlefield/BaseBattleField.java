/*
 * Abstract base for a battle field group. It holds the camera, the two players, the ball and the
 * wall actors. Each concrete field must supply the field setup, AI movement, animation and input
 * hooks. setPlayer must be called before any AI method uses the players or the ball.
 * createToroidal builds each wall in the shared Box2D world and adds it as a child actor.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.BackBattleField;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Wall;
import game.fyy.core.util.Config_Game;

public abstract class BaseBattleField extends Group {
    protected OrthographicCamera camera;
    protected BackBattleField background;
    protected Player player_buttom;
    protected Player player_top;
    protected Ball ball;
    protected Wall Goal_buttom;
    protected Wall Goal_top;
    protected Wall TOP_left;
    protected Wall TOP_right;
    protected Wall Buttom_left;
    protected Wall Buttom_right;
    protected Wall RIGHT;
    protected Wall LEFT;
    protected Wall lastWall;
    protected Box2DDebugRenderer box2DDebugRenderer = new Box2DDebugRenderer();
    protected int num = 0;

    protected World world;

    public BaseBattleField(World world) {
        setSize(1080f, 1920f);
        this.world = world;
        // The viewport is the stage size divided by 50, centred on the origin and zoomed out by
        // 1.5. For example, a 1080 by 1920 stage gives 21.6 by 38.4 units, shown as 32.4 by 57.6.
        camera = new OrthographicCamera(Config_Game.StageWIDTH / 50f, Config_Game.StageHEIGHT / 50f);
        camera.position.set(0, 0, 0);
        camera.zoom = 1.5f;
        camera.update();
        // These roam fields are declared further down without initialisers, so the values set here
        // are the ones aiRandomMove implementations start from.
        randomtimes = 0;
        random_x = 540f;
        random_y = 1536f;

    }

    /**
     * Stores references only and resets nothing, so calling it again changes which actors the AI
     * methods act on.
     */
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        this.player_buttom = buttomPlayer;
        this.player_top = topPlayer;
        this.ball = ball;
    }

    /**
     * This mutates the caller's BodyDef position and angle. lastWall keeps only the most recently
     * created wall.
     */
    protected final void createToroidal(BodyDef bodyDef, Shape shape, float x, float y, float angle, String userName) {
        bodyDef.position.set(x, y);
        bodyDef.angle = angle;
        lastWall = new Wall(world, bodyDef, shape, userName);
        addActor(lastWall);
    }

    public abstract void initField();

    public abstract void topAiMove();

    public abstract void topAiDefMove();

    public abstract void aiPlayerMove(boolean isAiDef);

    public abstract AnimationActor getLeftBut();

    public abstract AnimationActor getRightBut();

    public abstract AnimationActor getLeftTop();

    public abstract AnimationActor getRightTop();

    public abstract AnimationActor getAnim();


    public abstract InputListener getDoubleListener();

    public abstract InputListener getListener();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    protected int randomtimes;
    protected float random_x;
    protected float random_y;
    protected float preX;
    protected float preY;


    public  abstract void aiRandomMove();


}
