/*
 * Static 2D geometry helpers on float and double coordinates; most take polygons as flat arrays of
 * alternating x and y values. checkOverlapping is built on linesIntersect, which uses the side
 * sign from relativeCCW; the other methods stand alone. The only shared state is the static
 * triangulator used by computeTriangles.
 */
package game.fyy.core.util;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import java.awt.geom.Point2D;
import java.util.List;

public class MathUtil {
    private static EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();

    /**
     * 计算(x1,y1)指向(x2,y2)的角度（弧度），范围-π/2到3π/2
     */

    public static double getAngle(float x1, float y1, float x2, float y2) {
        float d_x = x2 - x1;
        float d_y = y2 - y1;
        // asin of d_y over the hypotenuse gives an angle in [-π/2, π/2]; adding Float.MIN_VALUE
        // keeps the divisor nonzero, so equal points give asin(0) = 0.
        double a = Math.asin(d_y / ((float) Math.sqrt(d_x * d_x + d_y * d_y) + Float.MIN_VALUE));
        // The right half keeps asin's result and the left half maps it to π - a in [π/2, 3π/2];
        // for example (0,0) to (-1,1) gives a = π/4 and returns 3π/4.
        if (d_x >= 0) {
            return a;
        } else if (d_y >= 0) {
            //第二象限
            return Math.PI - a;
        } else {
            //第三象限
            return Math.PI - a;
        }
    }

    /**
     * 三次样条插值
     *
     * @param polygon 横纵坐标值一一对应的数组
     */
    public static FloatArray cubicSplineInterpolation(FloatArray polygon) {
        FloatArray result = new FloatArray();
        int size = polygon.size;
        if (size >= 8) {
            // The first point is copied as is, because the smoothed curve starts at (p0 + 4p1 +
            // p2)/6 and not at p0.
            result.add(polygon.get(0), polygon.get(1));
            // Each window uses four consecutive points starting at n and is sampled at t = 0, 0.1,
            // ... below 1. Windows start only while n <= size - 8; for example, 6 points (size 12)
            // give windows at n = 0, 2 and 4.
            for (int n = 0; n < size; n += 2) {
                if (n <= size - 8) {
                    for (float t = 0; t < 1; t += 0.1f) {
                        // Uniform cubic B-spline weights that sum to 1 for every t; at t = 0 they
                        // are 1/6, 4/6, 1/6 and 0, so the curve passes near the inner points
                        // rather than through them.
                        float w1 = (float) Math.pow(1 - t, 3) / 6;
                        float w2 = (float) (((Math.pow(t, 3) * 3d) - (Math.pow(t, 2) * 6d) + 4d) / 6);
                        float w3 = (float) (((Math.pow(t, 3) * -3d) + (Math.pow(t, 2) * 3d) + (3 * t) + 1) / 6);
                        float w4 = (float) (Math.pow(t, 3) / 6);
                        float x = w1 * polygon.get(n) + w2 * polygon.get(n + 2)
                                + w3 * polygon.get(n + 4) + w4 * polygon.get(n + 6);
                        float y = w1 * polygon.get(n + 1) + w2 * polygon.get(n + 3)
                                + w3 * polygon.get(n + 5) + w4 * polygon.get(n + 7);
                        result.add(x, y);
                    }
                }
            }
            result.add(polygon.get(size - 2), polygon.get(size - 1));
        } else {
            // With fewer than four points the input is copied unchanged; this loop reads i + 1, so
            // size must be even.
            for (int i = 0; i < size; i += 2) {
                result.add(polygon.get(i), polygon.get(i + 1));
            }
        }
        return result;
    }

    /**
     * Interleaves the two arrays, for example a = {1, 2} and b = {3, 4} give {1, 3, 2, 4}. Only
     * a.length entries of b are read, so b needs at least that many.
     */
    public static float[] merge(float[] a, float[] b) {
        float[] c = new float[a.length + b.length];
        for (int i = 0, index = 0; i < a.length; i++) {
            c[index++] = a[i];
            c[index++] = b[i];
        }
        return c;
    }


    /**
     * 三个点是否在一条直线上
     */
    public static boolean isOnSameLine(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Compares the slopes from point 1 to points 2 and 3: if both are vertical they count as
        // collinear, and if only one is vertical they do not.
        if (x2 - x1 == 0 && x3 - x1 == 0)
            return true;
        if (x2 - x1 == 0 || x3 - x1 == 0)
            return false;
        // The tolerance applies to the slope difference; (0,0), (1,1), (2,2.003) give slopes 1 and
        // 1.0015 and count as collinear.
        return Math.abs((y2 - y1) / (x2 - x1) - (y3 - y1) / (x3 - x1)) < 0.002f;
    }

    /**
     * Returned indices come in triples, one per triangle, and index k refers to polygon[2k],
     * polygon[2k+1].
     */
    public static ShortArray computeTriangles(float[] polygon) {
        return earClippingTriangulator.computeTriangles(polygon);
    }

    /**
     * Tests every edge of polygon1 against every edge of polygon2, with % joining the last vertex
     * to the first, and returns on the first pair that touches or crosses. Only edges are tested,
     * so a polygon lying inside the other with no touching edges gives false.
     */
    public static boolean checkOverlapping(final float[] polygon1, final float[] polygon2) {
        if (polygon1.length < 6 || polygon2.length < 6) {
            return false;
        }
        if (polygon1.length % 2 != 0 || polygon2.length % 2 != 0) {
            return false;
        }
        //判断是否相交
        for (int i = 0; i < polygon1.length; i += 2) {
            for (int j = 0; j < polygon2.length; j += 2) {

                // When both edges start at the same vertex, the tests below pass only if their
                // ends also match; that is, identical edges count as overlap.
                if (polygon1[i] == polygon2[j] && polygon1[i + 1] == polygon2[j + 1]) {
                    if ((polygon1[(i + 2) % polygon1.length] == polygon2[(j + 2) % polygon2.length]
                            && polygon1[(i + 3) % polygon1.length] == polygon2[(j + 3) % polygon2.length])
                            && (polygon1[i] != polygon2[(j + 2) % polygon2.length] || polygon1[i + 1] != polygon2[(j + 3) % polygon2.length]
                    || polygon1[(i + 2) % polygon1.length] == polygon2[j] && polygon1[(i + 3) % polygon1.length] == polygon2[j + 1])) {
                        if ((polygon1[(i + 2) % polygon1.length] != polygon2[j] || polygon1[(i + 3) % polygon1.length] != polygon2[j + 1]
                                || polygon1[i] == polygon2[(j + 2) % polygon2.length] && polygon1[i + 1] == polygon2[(j + 3) % polygon2.length])
                                && (polygon1[(i + 2) % polygon1.length] != polygon2[(j + 2) % polygon2.length] || polygon1[(i + 3) % polygon1.length] != polygon2[(j + 3) % polygon2.length]
                                || polygon1[i] == polygon2[j] && polygon1[i + 1] == polygon2[j + 1])) {
                            if (linesIntersect(polygon1[i], polygon1[i + 1], polygon1[(i + 2) % polygon1.length], polygon1[(i + 3) % polygon1.length],
                                    polygon2[j], polygon2[j + 1], polygon2[(j + 2) % polygon2.length], polygon2[(j + 3) % polygon2.length])) {
                                return true;
                            }
                        }
                    }

                } else {
                    // Pairs that share exactly one endpoint are skipped, while separate edges and
                    // one edge reversed go on to linesIntersect. Example: squares (0,0)-(1,1) and
                    // (1,1)-(2,2) meet only at (1,1), every pair through that corner is skipped,
                    // and the result is false.
                    if ((polygon1[i] != polygon2[(j + 2) % polygon2.length] || polygon1[i + 1] != polygon2[(j + 3) % polygon2.length]
                            || polygon1[(i + 2) % polygon1.length] == polygon2[j] && polygon1[(i + 3) % polygon1.length] == polygon2[j + 1])
                            && (polygon1[(i + 2) % polygon1.length] != polygon2[j] || polygon1[(i + 3) % polygon1.length] != polygon2[j + 1]
                            || polygon1[i] == polygon2[(j + 2) % polygon2.length] && polygon1[i + 1] == polygon2[(j + 3) % polygon2.length])
                            && (polygon1[(i + 2) % polygon1.length] != polygon2[(j + 2) % polygon2.length] || polygon1[(i + 3) % polygon1.length] != polygon2[(j + 3) % polygon2.length]
                            || polygon1[i] == polygon2[j] && polygon1[i + 1] == polygon2[j + 1])) {
                        if (linesIntersect(polygon1[i], polygon1[i + 1], polygon1[(i + 2) % polygon1.length], polygon1[(i + 3) % polygon1.length],
                                polygon2[j], polygon2[j + 1], polygon2[(j + 2) % polygon2.length], polygon2[(j + 3) % polygon2.length])) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean linesIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        // Each segment's ends must lie on opposite sides of, or on, the other's line. Because the
        // test is <= 0, touching ends and collinear overlap both count.
        return ((relativeCCW(x1, y1, x2, y2, x3, y3) *
                relativeCCW(x1, y1, x2, y2, x4, y4) <= 0) &&
                (relativeCCW(x3, y3, x4, y4, x1, y1) *
                        relativeCCW(x3, y3, x4, y4, x2, y2) <= 0));
    }

    public static int relativeCCW(double x1, double y1, double x2, double y2, double px, double py) {
        x2 -= x1;
        y2 -= y1;
        px -= x1;
        py -= y1;
        // Cross product after moving x1,y1 to the origin; segment (0,0)-(1,0) and point (0,1) give
        // -1.
        double ccw = px * y2 - py * x2;
        if (ccw == 0) {
            // 点与线段共线时，根据点在线段上或延长线上判断方向
            ccw = px * x2 + py * y2;
            // Example on segment (0,0)-(2,0): (1,0) has dot 2, which becomes -2 after shifting to
            // the end, so 0; (3,0) stays positive and gives 1; (-1,0) has dot -2 and gives -1.
            if (ccw > 0) {
                px -= x2;
                py -= y2;
                ccw = px * x2 + py * y2;
                if (ccw < 0) {
                    ccw = 0;
                }
            }
        }
        return ccw < 0 ? -1 : ccw > 0 ? 1 : 0;
    }

    /**
     * Counts crossings of an upward vertical ray from p, taking vertices in order and joining the
     * last to the first; an odd count, or p lying on a vertex or edge, means inside. An empty list
     * makes get(0) throw.
     */
    public static boolean IsPtInPoly(Point2D.Double p, List<Point2D.Double> ptPolygon) {
        int nCross = 0;
        int nCount = ptPolygon.size();
        Point2D.Double p0 = ptPolygon.get(0);
        for (int i = 1; i <= nCount; i++) {
            if (p.equals(p0)) return true;

            Point2D.Double p1 = ptPolygon.get(i % nCount);// 点P1
            if (p.x < Math.min(p0.x, p1.x) || p.x >
                    Math.max(p0.x, p1.x)) {
                p0 = p1;
                continue;
            }

            if (p.x > Math.min(p0.x, p1.x) &&
                    p.x < Math.max(p0.x, p1.x)) {
                // 排除与射线平行、重合，线段上的点，与点在多边形顶点等特殊情况
                if (p.y <= Math.max(p0.y, p1.y)) {
                    if (p0.x == p1.x && p.y >= Math.min(p0.y, p1.y)) { // 点P在竖直线段P0P1上
                        return true;
                    }

                    if (p0.y == p1.y) { // 水平线段
                        if (p1.y == p.y) { // 点P在水平线段上
                            return true;
                        }
                        else {
                            nCross++;
                        }
                    } else { // 求交点
                        // Linear interpolation of the edge's y at p.x; p0 = (0,0), p1 = (4,2) and
                        // p.x = 1 give 0.5.
                        double fCross = (p.x - p0.x) * (p1.y - p0.y) / (p1.x -
                                p0.x) + p0.y;

                        if (Math.abs(p.y - fCross) < 2e-10) { // 在边界上
                            return true;
                        }

                        if (p.y < fCross) { // 只统计单边交点(射线向上方向)
                            nCross++;
                        }
                    }
                }
            }
            else { // p.x == p1.x
                // A vertex on the ray is handled only as an edge's end p1, so it is counted once.
                // If the boundary crosses the ray there it adds 1; if both neighbours lie on one
                // side it adds 2, which leaves the parity unchanged.
                if (p.x == p1.x && p.y <= p1.y) {
                    int next = (i + 1) % nCount;

                    Point2D.Double p2 = ptPolygon.get(next);// 点P2
                    // 射线穿过多边形的顶点，做特殊处理
                    if (p1.x >= Math.min(p0.x, p2.x) && p1.x <= Math.max(p0.x, p2.x)) { // 点在多边形的顶点上

                        nCross += 1;
                    } else {
                        nCross += 2;
                    }
                }
            }
            p0 = p1;
        }

        // 单边交点为偶数，点在多边形之外
        return ((nCross % 2) != 0);
    }

    public static float length(float startX, float startY, float endX, float endY) {
        float xDistance = endX - startX;
        float yDistance = endY - startY;
        return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Gives the distance to the segment, not to the whole line. b is the projection parameter,
     * clamped to the ends, and start_x/start_y are reused to hold the nearest point. A zero-length
     * segment gives b = -1, so the start point is used.
     */
    public static float point2LineDistance(float pointX, float pointY, float start_x, float start_y, float end_x, float end_y) {
        float Rx = end_x - start_x;
        float Ry = end_y - start_y;
        float R = Rx * (pointX - start_x) + Ry * (pointY - start_y);
        float r = Rx * Rx + Ry * Ry;
        float b = r != 0 ? R / r : -1;
        // 投影在起点之前时取起点，否则取终点或线段上的投影点
        if (!(b < 0)) {
            if (b > 1) {
                start_x = end_x;
                start_y = end_y;
            } else {
                start_x = start_x + b * Rx;
                start_y = start_y + b * Ry;
            }
        }
        float dx = pointX - start_x;
        float dy = pointY - start_y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Point (0,1) and segment (-1,0)-(1,0) give b = 0.5 and nearest point (0,0), so this prints
     * 1.0.
     */
    public static void main(String[] args) {
        System.out.println(point2LineDistance(0, 1, -1, 0, 1, 0));
    }
}
