/*
 * A player for coin games whose drag target is limited only by the bounds polygon, not to its own
 * half of the field or by the scene's top and bottom margins. It reuses Player's leading-edge
 * clamping: the target is pushed one radius ahead, stepped into the bounds on x, then on y, then
 * back toward the body, and finally pulled back by the same offset.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * PlayerCoin, 移动目标不限制在半场内的玩家对象
 */
public class PlayerCoin extends Player {

    /**
     * Uses the base constructor, so the default radius and Constant.SCALE apply.
     */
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
        if (!start) {
            return;
        }
        // There is no equal-position check, so when x and y equal the body position the direction
        // normalises to zero and no lead offset is added.
        Vector2 bodyPos = body.getPosition();
        tmpVector.set(x - bodyPos.x, y - bodyPos.y).nor().scl(radius * 1.01f);
        float tarX = x + tmpVector.x, tarY = y + tmpVector.y;
        float step = radius / 20f;
        if (!bounds.contains(tarX, bodyPos.y)) {
            while (!bounds.contains(tarX, bodyPos.y) && Math.abs(tarX) > step) {
                if (tarX < 0) {
                    tarX += step;
                } else {
                    tarX -= step;
                }
            }
        }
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
        tmpVector.set(bodyPos.x - tarX, bodyPos.y - tarY).nor().scl(step);
        if (!bounds.contains(tarX, tarY)) {
        	int cnt = 0;
        	while (!bounds.contains(tarX, tarY) && cnt < 100) {
                tarX += tmpVector.x;
                tarY += tmpVector.y;
                cnt++;
        	}
        }
        tmpVector.set(x - bodyPos.x, y - bodyPos.y).nor().scl(radius * 1.01f);
        tarX -= tmpVector.x;
        tarY -= tmpVector.y;
        tmpVector.set(tarX, tarY);
        joint.setTarget(tmpVector);
    }
}
