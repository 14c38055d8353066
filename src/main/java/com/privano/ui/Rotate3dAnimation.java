/*
 * Each frame, builds a Y-axis rotation plus a depth shift with a Camera and applies it around the
 * given centre. The Camera is created in initialize, which the framework calls before any
 * applyTransformation.
 */
package com.privano.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY) from fromDegrees to toDegrees,
 * moving it depthZ back in depth: shrinking over the animation when reverse, growing otherwise.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		Matrix matrix = trans.getMatrix();
		camera.save();
		// Not reverse, depth falls from depthZ to 0; reverse, it rises from 0 to depthZ. E.g.
		// depthZ 300 at t 0.25 gives 225 or 75.
		camera.translate(0, 0, depthZ * (reverse ? t : 1 - t));
		// The angle moves linearly, e.g. from 0 to 90 at t 0.5 gives 45 degrees.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin; shifting by -centre before and +centre after moves
		// that pivot to (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
