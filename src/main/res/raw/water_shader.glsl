// Fragment shader of the water plane: the plane colour tinted sea blue.
precision mediump float;

uniform vec4 uColor;

void main() {
    gl_FragColor = vec4(uColor.rgb * vec3(0.16, 0.42, 0.55), uColor.a);
}
