/*
 * Sends the sprite colour-effect state to the GPU. The fragment shader multiplies vertex colour by
 * texel, may take alpha from the texel alone, then brightens or greys by render type and scales
 * rgb by the darken factor. The Java fields mirror the three uniforms, so the state outlives
 * rebinding. Each bind re-sends all three, and each setter sends its own value straight to the
 * program.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The GUI batch's shader. Besides plain drawing it can desaturate or brighten, darken by a
 * factor, and ignore the vertex colour's alpha (for art whose alpha comes only from the atlas
 * page). Setters hand the value to the program at once, so they are called while the batch that
 * uses this shader is drawing (and after a flush).
 */
public class RPGShader extends ShaderProgram {
    /**
     * The shader receives the ordinal as a float and branches at 0.5 and 1.5, so NORMAL must stay
     * 0, DESATURATED 1 and BRIGHTEN 2; reordering or inserting a value changes which branch runs.
     */
    public enum RenderType {
        NORMAL,
        DESATURATED,
        BRIGHTEN
    }

    /**
     * Vertex alpha is scaled by 255/254 as in libGDX's default batch shader, so a packed vertex
     * colour whose alpha tops out at 254/255 still reaches full opacity.
     */
    private static final String VERTEX = "attribute vec4 " + POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * Brighten multiplies by 1.5 and caps at 1, so 0.4 becomes 0.6 and 0.8 becomes 1.0. Desaturate
     * takes the 0.299/0.587/0.114 luma sum. Darken scales rgb only, never alpha.
     */
    private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_renderType;\n"
            + "uniform float u_darken;\n"
            + "uniform float u_alphaAtlasDisable;\n"
            + "void main() {\n"
            + "  vec4 tex = texture2D(u_texture, v_texCoords);\n"
            + "  vec4 c = v_color * tex;\n"
            + "  if (u_alphaAtlasDisable > 0.5) c.a = tex.a;\n"
            + "  if (u_renderType > 1.5) {\n"
            + "    c.rgb = min(c.rgb * 1.5, vec3(1.0));\n"
            + "  } else if (u_renderType > 0.5) {\n"
            + "    float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    c.rgb = vec3(grey);\n"
            + "  }\n"
            + "  gl_FragColor = vec4(c.rgb * u_darken, c.a);\n"
            + "}\n";

    /**
     * These defaults leave output unchanged: no colour effect, darken 1, and alpha from vertex
     * colour times texel.
     */
    private RenderType renderType = RenderType.NORMAL;
    private float darken = 1.0f;
    private boolean alphaAtlasDisable;

    public RPGShader() {
        super(VERTEX, FRAGMENT);
        // Fails with the GLSL log, not leaving a program that would draw nothing.
        if (!isCompiled()) {
            throw new IllegalStateException("RPGShader failed to compile: " + getLog());
        }
        // setUniformf writes to the currently bound program, so it must be bound before the first
        // values go in.
        bind();
        applyUniforms();
    }

    @Override
    public void bind() {
        // Re-sends the stored values whenever the program is bound, for example when a batch
        // begins with it.
        super.bind();
        applyUniforms();
    }

    private void applyUniforms() {
        setUniformf("u_renderType", renderType.ordinal());
        setUniformf("u_darken", darken);
        setUniformf("u_alphaAtlasDisable", alphaAtlasDisable ? 1f : 0f);
    }

    public RenderType getRenderType() {
        return renderType;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
        // Written straight to the program, so vertices already queued in a batch will render with
        // the new value unless the batch was flushed first.
        setUniformf("u_renderType", renderType.ordinal());
    }

    /**
     * The value is not checked: 0.5 halves each channel, so 0.8 becomes 0.4.
     */
    public void setDarken(float darken) {
        this.darken = darken;
        setUniformf("u_darken", darken);
    }

    public void setAlphaAtlasDisable(boolean disable) {
        this.alphaAtlasDisable = disable;
        setUniformf("u_alphaAtlasDisable", disable ? 1f : 0f);
    }
}
