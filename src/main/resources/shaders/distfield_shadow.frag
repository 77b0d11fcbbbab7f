#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_smoothing;
varying vec4 v_color;
varying vec2 v_texCoords;

const vec2 shadowOffset = vec2(0.0015, 0.0015);
const vec4 shadowColor = vec4(0.0, 0.0, 0.0, 1.0);

void main() {
    float distance = texture2D(u_texture, v_texCoords).a;
    float alpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, distance);
    float shadowDistance = texture2D(u_texture, v_texCoords - shadowOffset).a;
    float shadowAlpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, shadowDistance);
    vec4 text = vec4(v_color.rgb, v_color.a * alpha);
    vec4 shadow = vec4(shadowColor.rgb, shadowColor.a * shadowAlpha * v_color.a);
    gl_FragColor = mix(shadow, text, alpha);
}
