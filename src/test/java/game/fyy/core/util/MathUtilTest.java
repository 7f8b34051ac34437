/*
 * Feeds MathUtil.cubicSplineInterpolation flat x,y pairs, then checks how many floats come back
 * and that the first x and the last y equal the input's ends.
 */
package game.fyy.core.util;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.FloatArray;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void theSplineKeepsBothEndsAndSamplesEveryWindowOfFourPoints() {
        // four points give one window, five give two; each window gives ten samples
        FloatArray four = MathUtil.cubicSplineInterpolation(new FloatArray(new float[]{0, 0, 1, 1, 2, 0, 3, 1}));
        // Four points give 2 ends plus 10 samples, which is 12 points or 24 floats. Five points
        // give 2 plus 20, which is 22 points or 44 floats.
        assertEquals(2 * (2 + 10), four.size);
        assertEquals(0, four.get(0), 0);
        // The last float is the y of the input's last point (3, 1).
        assertEquals(1, four.get(four.size - 1), 0);
        FloatArray five = MathUtil.cubicSplineInterpolation(new FloatArray(new float[]{0, 0, 1, 1, 2, 0, 3, 1, 4, 0}));
        assertEquals(2 * (2 + 20), five.size);
    }
}
