// Stand-in for the maker's library (com.prirevik.common): the shader program that draws
// distance-field fonts. It compiles the given sources and fails loudly when they do not compile.
package com.prirevik.common.graphics.shaders;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class DFShader extends ShaderProgram {
    /** Smoothing around the glyph edge (the 0.5 distance), in distance units. */
    private final float smoothing = 0.25f;

    public DFShader(FileHandle vertexShader, FileHandle fragmentShader) {
        super(vertexShader, fragmentShader);
        check();
    }

    public DFShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        check();
    }

    private void check() {
        if (!isCompiled()) {
            throw new GdxRuntimeException("Distance-field shader did not compile: " + getLog());
        }
    }

    /** Passes the edge smoothing to the shader; called while the shader is bound. */
    public void prepare() {
        if (hasUniform("u_smoothing")) {
            setUniformf("u_smoothing", smoothing);
        }
    }
}
