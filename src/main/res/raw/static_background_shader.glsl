// Static place background (a user picture): the whole texture tinted by uColor.
precision mediump float;

uniform sampler2D uTextureUnit;
uniform vec4 uColor;

varying vec2 vTexCoordinate;

void main() {
    gl_FragColor = texture2D(uTextureUnit, vTexCoordinate) * uColor;
}
