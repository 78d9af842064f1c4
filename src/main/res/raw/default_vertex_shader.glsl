// Shared vertex shader: position, texture coordinate and a diffuse light factor.
// uMaxDiffuse is the share of the colour that the light can take away (0.1 by default).
uniform mat4 uMVPMatrix;
uniform vec3 uVectorToLight;
uniform float uMaxDiffuse;

attribute vec4 aPosition;
attribute vec3 aNormals;
attribute vec2 aTexCoordinate;

varying vec2 vTexCoordinate;
varying float vLight;

void main() {
    vTexCoordinate = aTexCoordinate;
    float diffuse = max(dot(aNormals, uVectorToLight), 0.0);
    vLight = 1.0 - uMaxDiffuse + uMaxDiffuse * diffuse;
    gl_Position = uMVPMatrix * aPosition;
}
