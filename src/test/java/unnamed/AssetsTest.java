/*
 * Tests Model, Texture and BitmapFont against a real OpenGL context, a 320×240 LWJGL window opened
 * once before the class's tests and destroyed after them. Model data is checked by binding the
 * model's buffers and reading them back with glGetBufferSubData. Font output is checked by
 * clearing, drawing and reading the middle pixel row to find its first and last lit columns.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL15;

public class AssetsTest {

	private static final int WIDTH = 320;

	@BeforeClass
	public static void openWindow() throws Exception {
		Display.setDisplayMode(new DisplayMode(WIDTH, 240));
		Display.create();
	}

	@AfterClass
	public static void closeWindow() {
		Display.destroy();
	}

	private static Object field(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/**
	 * The buffer id comes from the model's private Integer field, and the buffer stays bound
	 * afterwards.
	 */
	private static float[] buffer(Model model, String name, int floats) throws ReflectiveOperationException {
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, (Integer) field(model, name));
		FloatBuffer data = BufferUtils.createFloatBuffer(floats);
		GL15.glGetBufferSubData(GL15.GL_ARRAY_BUFFER, 0, data);
		float[] array = new float[floats];
		data.get(array);
		return array;
	}

	@Test
	public void modelSplitsGroupsOnUsemtlAndFansPolygonsIntoTriangles() throws Exception {
		Model model = new Model("/fan.obj");
		List<?> parts = (List<?>) field(model, "parts");
		// fan.obj yields two groups split at usemtl: a triangle at vertices 0 to 2, and a pentagon
		// fanned into three triangles, nine vertices from 3.
		assertEquals(2, parts.size());
		ModelGroup triangle = (ModelGroup) parts.get(0);
		ModelGroup pentagon = (ModelGroup) parts.get(1);
		assertEquals(0, triangle.firstVertex);
		assertEquals(3, triangle.vertexCount);
		assertEquals(3, pentagon.firstVertex);
		assertEquals(9, pentagon.vertexCount);

		float[] a = {0, 0, 0}, b = {1, 0, 0}, c = {1, 1, 0}, d = {0.5f, 2, 0}, e = {0, 1, 0};
		// The expected order lists each fan triangle with its newest corner first: a,b,c then
		// d,a,c then e,a,d.
		float[][] fan = {a, b, c, d, a, c, e, a, d};
		// 36 floats are 12 vertices of three components, so the pentagon's vertex 3 starts at
		// float 9.
		float[] positions = buffer(model, "vertexBuffer", 36);
		for (int i = 0; i < fan.length; i++) {
			assertArrayEquals("vertex " + i, fan[i], new float[] {positions[9 + 3 * i], positions[10 + 3 * i], positions[11 + 3 * i]}, 0);
		}
		// v is flipped; -3 of three is the first texture coordinate, 1 is the first too
		float[] uv1 = {0, 1}, uv2 = {1, 1}, uv3 = {1, 0};
		float[][] texture = {uv1, uv2, uv3, uv1, uv1, uv3, uv2, uv1, uv1};
		// Two floats per vertex, so the pentagon's coordinates start at float 6 of 24.
		float[] texCoords = buffer(model, "texCoordBuffer", 24);
		for (int i = 0; i < texture.length; i++) {
			assertArrayEquals("texture coordinate " + i, texture[i], new float[] {texCoords[6 + 2 * i], texCoords[7 + 2 * i]}, 0);
		}
		model.render();
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}

	@Test
	public void textureHasItsMipmapLevels() {
		Texture texture = new Texture("ground.png", 6);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getId());
		assertEquals(5, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL));
		assertEquals(1, GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 5, GL11.GL_TEXTURE_WIDTH));
	}

	/** Returns the first and last lit column of the window's middle row. */
	private static int[] litColumns() {
		ByteBuffer row = BufferUtils.createByteBuffer(WIDTH * 4);
		// Row 120 is the middle of the 240 rows; RGBA gives four bytes per pixel.
		GL11.glReadPixels(0, 120, WIDTH, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, row);
		int first = -1, last = -1;
		for (int x = 0; x < WIDTH; x++) {
			// Only the red byte is tested, which is enough because the text is drawn white on a
			// cleared buffer.
			if (row.get(x * 4) != 0) {
				last = x;
				first = first < 0 ? x : first;
			}
		}
		// Both stay -1 when no column is lit.
		return new int[] {first, last};
	}

	@Test
	public void fontDrawsTextLeftAlignedOrCentred() {
		BitmapFont font = new BitmapFont("font");
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glColor3f(1, 1, 1);
		// every glyph of the shipped font is a half-size cell wide: 4 glyphs of size 0.25 span 0.5,
		// which is 80 of the window's 320 columns
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		// Starting at x -0.5 maps to column (-0.5 + 1) / 2 × 320 = 80, so the 80 lit columns end
		// at 159.
		font.drawAt(-0.5f, -0.1f, 0, 0.25f, "AB:\\");
		assertArrayEquals(new int[] {80, 159}, litColumns());
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		// Centred on 0, the 0.5-wide text starts at -0.25, column 120, and ends at column 199.
		font.drawCentered(0, -0.1f, 0, 0.25f, "AB:\\");
		assertArrayEquals(new int[] {120, 199}, litColumns());
	}
}
