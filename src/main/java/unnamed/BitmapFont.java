/*
 * Renders text from a glyph atlas. The constructor reads each glyph's horizontal extent from a
 * .font resource and loads the matching PNG from /res/fonts/ with four mipmap levels. drawAt emits
 * one quad per character, sized by that extent. drawCentered sums the same widths and starts half
 * that total to the left.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.lwjgl.opengl.GL11;

/**
 * Metrics file layout (.font): charsPerRow (byte), rowCount (byte), then for
 * every row charsPerRow glyph end offsets (short).
 */
public final class BitmapFont {

	private Texture texture;

	/**
	 * A character's glyph index is its code minus this value, so a space is glyph 0.
	 */
	private int firstChar = 32;

	private int charsPerRow;

	private int rows;

	/**
	 * Column 0 of each row is 0, and column c holds the end of glyph c-1 as a fraction of the
	 * widest row. Glyph g spans column g%charsPerRow to the next column of row g/charsPerRow.
	 */
	private float[][] glyphMetrics;

	public BitmapFont(String name) {
		this.loadMetrics(name);
		this.texture = new Texture("/res/fonts/" + name + ".png", 4);
	}

	private void loadMetrics(String name) {
		String fileName = name + ".font";
		try (DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/res/fonts/" + fileName))) {
			this.charsPerRow = stream.readByte();
			this.rows = stream.readByte();
			this.glyphMetrics = new float[this.rows][this.charsPerRow + 1];
			float maxWidth = 0.0F;

			int row;
			for(row = 0; row < this.rows; ++row) {
				this.glyphMetrics[row][0] = 0.0F;

				for(int column = 1; column <= this.charsPerRow; ++column) {
					this.glyphMetrics[row][column] = stream.readShort();
				}

				maxWidth = Math.max(maxWidth, this.glyphMetrics[row][this.charsPerRow]);
			}

			// Dividing by the largest row end turns the offsets into u coordinates. For example,
			// an end of 512 with a widest row of 1024 becomes 0.5.
			for(row = 0; row < this.rows; ++row) {
				for(int column = 1; column <= this.charsPerRow; ++column) {
					this.glyphMetrics[row][column] /= maxWidth;
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read font metrics: " + name, e);
		}

	}

	public final void drawCentered(float x, float y, float z, float size, String text) {
		float width = 0.0F;

		for(int i = 0; i < text.length(); ++i) {
			int glyph = text.charAt(i) - this.firstChar;
			float left = this.glyphMetrics[glyph / this.charsPerRow][glyph % this.charsPerRow];
			width += (this.glyphMetrics[glyph / this.charsPerRow][glyph % this.charsPerRow + 1] - left) * this.charsPerRow * size / 2.0F;
		}

		this.drawAt(x - width / 2.0F, y, z, size, text);
	}

	public final void drawAt(float x, float y, float z, float size, String text) {
		GL11.glBindTexture('\u0de1', this.texture.getId());
		// One textured quad per character, advancing x by that character's width.
		GL11.glBegin(GL11.GL_QUADS);

		for(int i = 0; i < text.length(); ++i) {
			int glyph = text.charAt(i) - this.firstChar;
			float left = this.glyphMetrics[glyph / this.charsPerRow][glyph % this.charsPerRow];
			float right = this.glyphMetrics[glyph / this.charsPerRow][glyph % this.charsPerRow + 1];
			float top = (float)(glyph / this.charsPerRow) / this.rows;
			// Screen width is the glyph's extent times charsPerRow times size/2. With 16 glyphs
			// per row, a glyph covering 1/16 of the atlas is size/2 wide.
			float nextX = x + (right - left) * this.charsPerRow * size / 2.0F;
			GL11.glTexCoord2f(left, top);
			GL11.glVertex3f(x, y + size, z);
			GL11.glTexCoord2f(left, top + 1.0F / this.rows);
			GL11.glVertex3f(x, y, z);
			GL11.glTexCoord2f(right, top + 1.0F / this.rows);
			GL11.glVertex3f(nextX, y, z);
			GL11.glTexCoord2f(right, top);
			GL11.glVertex3f(nextX, y + size, z);
			x = nextX;
		}

		GL11.glEnd();
	}
}
