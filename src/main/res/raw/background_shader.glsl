// Animated place background: the image holds 12 frames in 4 columns and 3 rows, left to right
// and top to bottom; uCurrFrame (0-11) picks one. The texture is tinted by uColor.
precision mediump float;

uniform sampler2D uTextureUnit;
uniform vec4 uColor;
uniform int uCurrFrame;

varying vec2 vTexCoordinate;

void main() {
    float frame = float(uCurrFrame);
    float row = floor(frame / 4.0);
    float column = frame - row * 4.0;
    vec2 coord = (vTexCoordinate + vec2(column, row)) / vec2(4.0, 3.0);
    gl_FragColor = texture2D(uTextureUnit, coord) * uColor;
}
