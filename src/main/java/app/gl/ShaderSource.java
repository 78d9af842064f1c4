/*
 * Reads a raw resource fully into memory in 1 KB chunks and decodes it as UTF-8 text, for use as
 * shader source.
 */
package app.gl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the GLSL source of a raw resource.
 */
public abstract class ShaderSource {

	public static String readResource(Context context, int rawResId) {
		try (InputStream in = context.getResources().openRawResource(rawResId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// read returns -1 only at end of stream. On any pass n may be below 1024, so only n
			// bytes are written.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Wrapping the IOException with the resource id spares callers from handling checked
			// exceptions. The try-with-resources block closes the stream either way.
			throw new RuntimeException("shader " + rawResId, e);
		}
	}
}
