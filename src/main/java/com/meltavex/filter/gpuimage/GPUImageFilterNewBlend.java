/*
 * Adds to the base filter the fields a chaining group uses to wire stages together, and a fixed
 * order of hooks for extra inputs. Before each draw it calls bindSecondTexture, then
 * bindTexturesAndAttributes. On destroy it runs deleteTextures, then release, after the base
 * cleanup.
 */
package com.meltavex.filter.gpuimage;

/**
 * A stage of a GPUImageFilterGroupNewBlend chain. In a group every stage but the last renders
 * into its own texture (outputTexture, also named textureId), so later stages can read it: a
 * stage with a baseFilter takes that stage's output as its input instead of the previous one's.
 */
public class GPUImageFilterNewBlend extends GPUImageFilterNew {
    public GPUImageFilterNewBlend baseFilter;
    public int outputTexture = OpenGlUtils.NO_TEXTURE;
    public int textureId = OpenGlUtils.NO_TEXTURE;
    /**
     * Package-private, so only classes in this package can set it; it starts as NO_TEXTURE.
     */
    int frameBuffer = OpenGlUtils.NO_TEXTURE;

    public GPUImageFilterNewBlend() {
        super();
    }

    public GPUImageFilterNewBlend(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public GPUImageFilterNewBlend(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    protected void onDrawArraysPre() {
        // Two-input filters bind inputImageTexture2 first, and filters with more inputs then add
        // theirs.
        bindSecondTexture();
        bindTexturesAndAttributes();
    }

    /** Binds the second input of two-input filters. */
    protected void bindSecondTexture() {
    }

    /** Binds the extra inputs of filters with more inputs. */
    protected void bindTexturesAndAttributes() {
    }

    /** Deletes the extra input textures. */
    public void deleteTextures() {
    }

    /** Frees what the stage holds besides its program. */
    public void release() {
    }

    @Override
    public void onDestroy() {
        // Runs after destroy() has deleted the program, so these hooks only free textures and
        // other objects.
        super.onDestroy();
        deleteTextures();
        release();
    }
}
