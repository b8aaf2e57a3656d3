/*
 * Perspective warp. The constructor builds the square-to-quad matrix from the four corners,
 * inverts it and stores it column-major. At draw time the shader multiplies each output coordinate
 * by that inverse and divides by z to find the source pixel. Corners must come in the order (0,0),
 * (1,0), (1,1), (0,1) of the source square.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Perspective warp: the image's corners (0,0), (1,0), (1,1), (0,1) are moved to the four given
 * points (texture units). Each output pixel is looked up through the inverse of that projective
 * map; what falls outside the image is transparent black.
 */
public class GPUImagePerspectiveTransVer3Filter extends GPUImageFilterNewBlend {
    public static final String PERSPECTIVE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp mat3 inverseTransform;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec3 source = inverseTransform * vec3(textureCoordinate, 1.0);\n"
            + "    highp vec2 uv = source.xy / source.z;\n"
            + "    if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {\n"
            + "        gl_FragColor = vec4(0.0);\n"
            + "    } else {\n"
            + "        gl_FragColor = texture2D(inputImageTexture, uv);\n"
            + "    }\n"
            + "}";
    private final float[] inverse;
    private int inverseLocation = -1;

    public GPUImagePerspectiveTransVer3Filter(PointF[] corners) {
        super(PERSPECTIVE_FRAGMENT_SHADER);
        // Computed once, so the corners are fixed for the life of the filter.
        inverse = columnMajor(invert(squareToQuad(corners)));
    }

    @Override
    public void onInit() {
        super.onInit();
        inverseLocation = GLES20.glGetUniformLocation(getProgram(), "inverseTransform");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queued so the upload happens on the GL thread at the next draw, with the program in use.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(inverseLocation, 1, false, inverse, 0);
            }
        });
    }

    /** Row-major 3x3 map from the unit square to the quad p0..p3. */
    static float[] squareToQuad(PointF[] p) {
        // dx3 and dy3 are zero exactly when the quad is a parallelogram. Example: the unit square
        // itself gives dx3 = 0-1+1-0 = 0 and dy3 = 0-0+1-1 = 0, so g = h = 0 and the matrix is the
        // identity.
        float dx1 = p[1].x - p[2].x, dx2 = p[3].x - p[2].x, dx3 = p[0].x - p[1].x + p[2].x - p[3].x;
        float dy1 = p[1].y - p[2].y, dy2 = p[3].y - p[2].y, dy3 = p[0].y - p[1].y + p[2].y - p[3].y;
        float g = 0f;
        float h = 0f;
        // The projective terms g and h are only solved for non-parallelograms; otherwise the map
        // stays affine.
        if (dx3 != 0f || dy3 != 0f) {
            float det = dx1 * dy2 - dx2 * dy1;
            g = (dx3 * dy2 - dx2 * dy3) / det;
            h = (dx1 * dy3 - dx3 * dy1) / det;
        }
        // Maps (u,v,1) to (x,y,w) in rows. At (1,0) this gives x = p1.x(1+g) and w = 1+g, so x/w =
        // p1.x and that corner lands on p1.
        return new float[]{
                p[1].x - p[0].x + g * p[1].x, p[3].x - p[0].x + h * p[3].x, p[0].x,
                p[1].y - p[0].y + g * p[1].y, p[3].y - p[0].y + h * p[3].y, p[0].y,
                g, h, 1f};
    }

    /**
     * Adjugate divided by the determinant. a, b and c are the cofactors of the first row, reused
     * both for det and for the first column of the result.
     */
    static float[] invert(float[] m) {
        float a = m[4] * m[8] - m[5] * m[7];
        float b = m[5] * m[6] - m[3] * m[8];
        float c = m[3] * m[7] - m[4] * m[6];
        float det = m[0] * a + m[1] * b + m[2] * c;
        return new float[]{
                a / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
                b / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
                c / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det};
    }

    private static float[] columnMajor(float[] m) {
        // Transposes, because glUniformMatrix3fv with transpose false reads the matrix column by
        // column.
        return new float[]{m[0], m[3], m[6], m[1], m[4], m[7], m[2], m[5], m[8]};
    }
}
