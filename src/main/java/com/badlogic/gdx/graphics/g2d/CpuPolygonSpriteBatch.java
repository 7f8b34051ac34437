/*
 * Keeps one batch running across transform changes by moving vertices on the CPU. Each
 * setTransformMatrix first moves, in place, the vertices written since the last change, using the
 * old transform, and only then stores the new one. flush does the same for the last segment before
 * the superclass uploads it. The parent's vertex array and write index are reached through
 * reflection set up in the constructor, and segmentStart marks where the next untransformed
 * segment begins.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;

/** A {@link PolygonSpriteBatch} (Spine meshes need one) that applies the transform matrix to the vertices on the CPU instead of
 * flushing the batch each time a transformed group sets it. The matrix handed to the GPU stays the identity. */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
	private static final int VERTEX_SIZE = 5; // x, y, color, u, v

	private final Matrix4 transformMatrix = new Matrix4();
	private final Affine2 transform = new Affine2();
	private final float[] vertices;
	private final Field vertexIndex;
	/** First vertex value written since the transform was last set. */
	private int segmentStart;

	public CpuPolygonSpriteBatch () {
		try {
			Field field = PolygonSpriteBatch.class.getDeclaredField("vertices");
			field.setAccessible(true);
			// Held by reference, so applyTransform edits the very array the parent later uploads.
			vertices = (float[])field.get(this);
			vertexIndex = PolygonSpriteBatch.class.getDeclaredField("vertexIndex");
			vertexIndex.setAccessible(true);
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException(e);
		}
	}

	@Override
	public Matrix4 getTransformMatrix () {
		// Returns the matrix last set here, so callers read back their own transform while the
		// parent's matrix stays untouched.
		return transformMatrix;
	}

	@Override
	public void setTransformMatrix (Matrix4 transform) {
		// Must run before the new matrix is stored, or vertices drawn under the old transform
		// would be moved by the new one.
		applyTransform();
		transformMatrix.set(transform);
		// Only the 2D affine part is kept, since vertices have just x and y.
		this.transform.set(transform);
	}

	@Override
	public void flush () {
		applyTransform();
		super.flush();
		// The parent's flush resets its write index to 0, so the next segment starts there too.
		segmentStart = 0;
	}

	/** Moves the vertices written since the transform was set by that transform. */
	private void applyTransform () {
		int end;
		try {
			end = vertexIndex.getInt(this);
		} catch (IllegalAccessException e) {
			throw new GdxRuntimeException(e);
		}
		// With an identity transform the vertices are left alone, but segmentStart still advances
		// so they are never transformed later.
		if (!transform.isIdt()) {
			Affine2 t = transform;
			// Steps one vertex of five floats at a time and changes only x and y; for example (2,
			// 3) under a translation of (10, 0) becomes (12, 3), while color, u and v stay the
			// same.
			for (int i = segmentStart; i < end; i += VERTEX_SIZE) {
				float x = vertices[i], y = vertices[i + 1];
				vertices[i] = t.m00 * x + t.m01 * y + t.m02;
				vertices[i + 1] = t.m10 * x + t.m11 * y + t.m12;
			}
		}
		segmentStart = end;
	}
}
