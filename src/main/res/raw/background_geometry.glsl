// Vertex shader of the place background quad.
uniform mat4 uMVPMatrix;

attribute vec4 aPosition;
attribute vec2 aTexCoordinate;

varying vec2 vTexCoordinate;

void main() {
    vTexCoordinate = aTexCoordinate;
    gl_Position = uMVPMatrix * aPosition;
}
