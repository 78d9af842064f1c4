// Untextured models: the part colour, lit, keeping its own alpha.
precision mediump float;

uniform vec4 uColor;

varying float vLight;

void main() {
    gl_FragColor = vec4(uColor.rgb * vLight, uColor.a);
}
