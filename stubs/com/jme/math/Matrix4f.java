package com.jme.math;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.math.Matrix4f} (jME 2 is served by no registry):
 * a 4x4 float matrix built from 16 values given column by column (the OpenGL order of the
 * project's local matrices), with the rotation read back as a quaternion.
 */
public class Matrix4f {

    /** m[row][column] */
    private final float[][] m = new float[4][4];

    public Matrix4f() {
        for (int i = 0; i < 4; i++) {
            m[i][i] = 1;
        }
    }

    public Matrix4f(float[] columnMajor) {
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                m[r][c] = columnMajor[c * 4 + r];
            }
        }
    }

    /** The rotation held by the upper 3x3 part. */
    public Quaternion toRotationQuat() {
        Matrix3f rot = new Matrix3f();
        rot.m00 = m[0][0]; rot.m01 = m[0][1]; rot.m02 = m[0][2];
        rot.m10 = m[1][0]; rot.m11 = m[1][1]; rot.m12 = m[1][2];
        rot.m20 = m[2][0]; rot.m21 = m[2][1]; rot.m22 = m[2][2];
        return new Quaternion().fromRotationMatrix(rot);
    }
}
