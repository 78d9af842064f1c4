// Textured HUD sprites. uAlphaVal is -1 when off, otherwise it scales the texture alpha.
precision mediump float;

uniform sampler2D uTextureUnit;
uniform float uAlphaVal;

varying vec2 vTexCoordinate;

void main() {
    vec4 color = texture2D(uTextureUnit, vTexCoordinate);
    if (uAlphaVal >= 0.0) {
        color.a = color.a * uAlphaVal;
    }
    gl_FragColor = color;
}
