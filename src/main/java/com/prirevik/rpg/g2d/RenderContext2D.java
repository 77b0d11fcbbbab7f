package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * What the 2D scene is drawn with: the batch, the spine renderer, the decal shaders and the
 * camera, and the mapping from world space (x across, y into the scene, z up) to iso space.
 */
public class RenderContext2D {
    /** How much of the world's depth shows on screen; the ground plane is seen from above at this slant. */
    public static final float ISO_Y_SCALE = 0.5f;

    /**
     * Scales vertex alpha by 255/254, as RPGShader does.
     */
    private static final String VERTEX_SHADER = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * Shared by the three decal fragments. Only the dark variant reads u_darken.
     */
    private static final String FRAGMENT_HEADER = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_darken;\n";

    private static final String DECAL_FRAGMENT = FRAGMENT_HEADER
            + "void main() {\n"
            + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    private static final String DARK_DECAL_FRAGMENT = FRAGMENT_HEADER
            + "void main() {\n"
            + "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
            + "  gl_FragColor = vec4(c.rgb * u_darken, c.a);\n"
            + "}\n";

    private static final String DESATURATE_FRAGMENT = FRAGMENT_HEADER
            + "void main() {\n"
            + "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
            + "  float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  gl_FragColor = vec4(grey, grey, grey, c.a);\n"
            + "}\n";

    private final PolygonSpriteBatch polyBatch;
    private final SkeletonMeshRenderer skeletonRenderer;
    private final ShaderProgram decalShader;
    private final ShaderProgram darkDecalShader;
    private final ShaderProgram desaturateShader;
    private ShapeRenderer debugShapeRenderer;
    private float darkenShaderAlpha = 1.0f;
    private Camera camera;

    public RenderContext2D() {
        VectorAccessor.register();
        decalShader = compile(DECAL_FRAGMENT);
        darkDecalShader = compile(DARK_DECAL_FRAGMENT);
        desaturateShader = compile(DESATURATE_FRAGMENT);
        // The decal shader is the batch's default. The batch holds up to 2000 vertices before it
        // flushes.
        polyBatch = new PolygonSpriteBatch(2000, decalShader);
        skeletonRenderer = new SkeletonMeshRenderer();
        // Skeletons are drawn with straight alpha, as the decal shaders expect.
        skeletonRenderer.setPremultipliedAlpha(false);
    }

    private static ShaderProgram compile(String fragment) {
        ShaderProgram shader = new ShaderProgram(VERTEX_SHADER, fragment);
        if (!shader.isCompiled()) {
            throw new IllegalStateException("Shader failed to compile: " + shader.getLog());
        }
        return shader;
    }

    public PolygonSpriteBatch getPolyBatch() {
        return polyBatch;
    }

    public SkeletonMeshRenderer getSkeletonRenderer() {
        return skeletonRenderer;
    }

    public ShaderProgram getDecalShader() {
        return decalShader;
    }

    public ShaderProgram getDesaturateShader() {
        return desaturateShader;
    }

    /**
     * The decal shader that darkens by {@link #getDarkenShaderAlpha()}; the value is handed to the
     * shader each time it is fetched, so the batch using it must be drawing.
     */
    public ShaderProgram getDarkDecalShader() {
        // Already the batch's program: queued sprites are flushed first, so they keep the old
        // darkness before the new value is set.
        if (polyBatch.isDrawing() && polyBatch.getShader() == darkDecalShader) {
            polyBatch.flush();
            darkDecalShader.setUniformf("u_darken", darkenShaderAlpha);
        } else {
            // Bound only to set the value. The batch's own program is then bound again so its
            // drawing continues on it.
            darkDecalShader.bind();
            darkDecalShader.setUniformf("u_darken", darkenShaderAlpha);
            if (polyBatch.isDrawing()) {
                polyBatch.getShader().bind();
            }
        }
        return darkDecalShader;
    }

    public float getDarkenShaderAlpha() {
        return darkenShaderAlpha;
    }

    public void setDarkenShaderAlpha(float darkenShaderAlpha) {
        this.darkenShaderAlpha = darkenShaderAlpha;
    }

    public ShapeRenderer getDebugShapeRenderer() {
        // Created on first use, so it exists only once debug drawing asks for it.
        if (debugShapeRenderer == null) {
            debugShapeRenderer = new ShapeRenderer();
        }
        return debugShapeRenderer;
    }

    public OrthographicCamera getCamera() {
        // The cast fails if a camera that is not orthographic was set.
        return (OrthographicCamera) camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * World (x, y) on the ground to iso space: x stays, depth is slanted into screen height.
     */
    public void transformWorldToIso(Vector2 world, Vector2 iso) {
        // e.g. world (100, 40) gives iso (100, 20).
        iso.set(world.x, world.y * ISO_Y_SCALE);
    }

    /**
     * World (x, y, z) to iso space: height z is added on top of the slanted depth.
     */
    public void transformWorldToIso(Vector3 world, Vector2 iso) {
        // e.g. world (100, 40, 30) gives iso (100, 50).
        iso.set(world.x, world.y * ISO_Y_SCALE + world.z);
    }

    /**
     * As {@link #transformWorldToIso(Vector3, Vector2)}, on the screen plane (z is 0).
     */
    public void transformWorldToIso(Vector3 world, Vector3 iso) {
        // The result's z is always 0, with the height folded into y.
        iso.set(world.x, world.y * ISO_Y_SCALE + world.z, 0f);
    }
}
