/*
 * Loads an image resource into an OpenGL texture. upload packs the pixels into RGB or RGBA bytes,
 * then creates and binds the texture. The constructor relies on that binding to cap the mip
 * levels, and generates mipmaps when the level count is not 1.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

public final class Texture {

	static {
		// Keeps ImageIO stream data in memory rather than in a temporary file.
		ImageIO.setUseCache(false);
	}

	private int id;

	public Texture(String path) {
		this(path, 1, false);
	}

	public Texture(String path, int mipmapLevels) {
		this(path, mipmapLevels, mipmapLevels != 1);
	}

	private Texture(String path, int mipmapLevels, boolean generateMipmaps) {
		// A leading slash means an absolute classpath path; other names are looked up under
		// /res/textures/.
		try (InputStream stream = this.getClass().getResourceAsStream(path.startsWith("/")?path:"/res/textures/" + path)) {
			this.upload(ImageIO.read(stream));
			// Sampling stops at the requested level count.
			GL11.glTexParameteri('\u0de1', GL12.GL_TEXTURE_MAX_LEVEL, mipmapLevels - 1);
			if(generateMipmaps) {
				try {
					GL11.glEnable('\u0de1');
					GL30.glGenerateMipmap('\u0de1');
				} catch (IllegalStateException e) {
					// If mipmap generation throws, sampling is limited to the base level.
					GL11.glTexParameteri('\u0de1', GL12.GL_TEXTURE_MAX_LEVEL, 0);
				}
			}

		} catch (IOException e) {
			throw new RuntimeException("Unable to read texture from stream", e);
		}
	}

	private void upload(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		boolean hasAlpha = image.getColorModel().hasAlpha();
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * (hasAlpha?4:3));

		for(int y = 0; y < height; ++y) {
			for(int x = 0; x < width; ++x) {
				int argb = image.getRGB(x, y);
				// Writes R, G and B from the packed ARGB value, then A; for example, 0x80FF0000
				// becomes FF 00 00 80.
				buffer.put((byte)(argb >> 16));
				buffer.put((byte)(argb >> 8));
				buffer.put((byte)argb);
				if(hasAlpha) {
					buffer.put((byte)(argb >> 24));
				}
			}
		}

		// Rewinds so the upload reads from the first byte to the last one written.
		buffer.flip();
		this.id = GL11.glGenTextures();
		GL11.glBindTexture('\u0de1', this.id);
		GL11.glTexParameteri('\u0de1', GL11.GL_TEXTURE_MAG_FILTER, '\u2601');
		GL11.glTexParameteri('\u0de1', GL11.GL_TEXTURE_MIN_FILTER, '\u2703');
		GL11.glTexImage2D('\u0de1', 0, hasAlpha?'\u1908':'\u1907', width, height, 0, hasAlpha?'\u1908':'\u1907', GL11.GL_UNSIGNED_BYTE, buffer);
	}

	public final int getId() {
		return this.id;
	}
}
