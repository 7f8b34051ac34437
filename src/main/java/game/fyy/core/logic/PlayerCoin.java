package game.fyy.core.logic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * PlayerCoin, 移动目标不限制在半场内的玩家对象
 */
public class PlayerCoin extends Player {

    public PlayerCoin(int id, int[] points,World world) {
        super(id, points, world);
    }

    /**
     * 更新move位置(处理碰撞边界)
     *
     * @param x
     * @param y
     */
    @Override
    public void updatePosition(float x, float y) {
        // Unlike Player, the target is not clamped to the player's own half or to the scene edges,
        // and an unchanged position is not skipped.
        if (!start) {
            return;
        }
        Vector2 bodyPoS = body.getPosition();
        // The same leading-edge search as Player follows: an X pass, a Y pass capped at 1000
        // steps, a walk back toward the body capped at 100, and then the offset is removed.
        tmpVector.set(x - bodyPoS.x, y - bodyPoS.y).nor().scl(radius * 1.01f);
        float tarX = x + tmpVector.x, tarY = y + tmpVector.y;
        float tmp = radius / 20f;
        if (!bounds.contains(tarX, bodyPoS.y)) {
            while (!bounds.contains(tarX, bodyPoS.y) && Math.abs(tarX) > tmp) {
                if (tarX < 0) {
                    tarX += tmp;
                } else {
                    tarX -= tmp;
                }
            }
        }
        if (!bounds.contains(bodyPoS.x, tarY)) {
        	int cnt = 0;
            while (!bounds.contains(bodyPoS.x, tarY) && Math.abs(tarY) > tmp && cnt < 1000) {
                if (tarY < 0) {
                    tarY += tmp;
                } else {
                    tarY -= tmp;
                }
            	cnt++;
            }
        }
        tmpVector.set(bodyPoS.x - tarX, bodyPoS.y - tarY).nor().scl(tmp);
        if (!bounds.contains(tarX, tarY)) {
        	int cnt = 0;
        	while (!bounds.contains(tarX, tarY) && cnt < 100) {
                tarX += tmpVector.x;
                tarY += tmpVector.y;
                cnt++;
        	}
        }
        tmpVector.set(x - bodyPoS.x, y - bodyPoS.y).nor().scl(radius * 1.01f);
        tarX -= tmpVector.x;
        tarY -= tmpVector.y;
        tmpVector.set(tarX, tarY);
        joint.setTarget(tmpVector);
    }
}
