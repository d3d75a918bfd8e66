/*
 * Parses an OBJ-style text resource into two GPU buffers, holding three position floats and two
 * texture floats per vertex in file order. Faces are expanded into triangles. Each usemtl line
 * closes the running group, so every ModelGroup holds a contiguous vertex range and its texture.
 * render binds both buffers once and draws each range with its texture.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

import lenz.htw.ai4g.SystemUtil;

public final class Model {

	private List<ModelGroup> parts = new ArrayList<>();

	private int vertexBuffer;

	private int texCoordBuffer;

	/**
	 * Replaces only the first group's texture. The constructor always adds at least one group, so
	 * index 0 exists.
	 */
	public final void setTexture(Texture texture) {
		this.parts.get(0).texture = texture;
	}

	public Model(String fileName) throws IOException {
		List<Float> positions = new ArrayList<>();
		List<Float> texCoords = new ArrayList<>();
		List<Float> vertexData = new ArrayList<>();
		List<Float> texCoordData = new ArrayList<>();
		String material = null;
		// faceCount counts triangles, fan triangles included, so each group spans faceCount * 3
		// vertices.
		int firstVertex = 0;
		int faceCount = 0;

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(fileName.startsWith("/")?fileName:"/res/models/" + fileName)))) {
			String rawLine;
			while((rawLine = reader.readLine()) != null) {
				String line = rawLine.trim();
				// Skips comments, lines shorter than two characters, and object and group names;
				// groups come only from usemtl.
				if(line.length() >= 2 && '#' != line.charAt(0) && !line.startsWith("o ") && !line.startsWith("g ")) {
					String[] values;
					if(line.startsWith("usemtl ")) {
						if(material != null) {
							this.parts.add(new ModelGroup(material, firstVertex, faceCount));
						}

						material = line.split("\\s")[1];
						// The next group starts after the previous one's vertices. For example, 4
						// triangles starting at 0 put the next group at vertex 12.
						firstVertex += faceCount * 3;
						faceCount = 0;
					} else if(line.startsWith("v ")) {
						values = line.split("\\s");
						positions.add(Float.valueOf(values[1]));
						positions.add(Float.valueOf(values[2]));
						positions.add(Float.valueOf(values[3]));
					} else if(line.startsWith("vt ")) {
						values = line.split("\\s");
						texCoords.add(Float.valueOf(values[1]));
						// Flips v, since Texture uploads the image's top row first.
						texCoords.add(1.0F - Float.valueOf(values[2]));
					} else if(line.startsWith("f ")) {
						String[] tokens = line.split("\\s");

						for(int i = 1; i <= 3; ++i) {
							addFaceVertex(positions, vertexData, texCoords, texCoordData, tokens[i]);
						}

						++faceCount;

						// further polygon vertices become a triangle fan around the first vertex
						for(int i = 0; i < tokens.length - 4; ++i) {
							// Each extra vertex adds a triangle of itself, the first vertex and
							// the previous vertex. For a quad a b c d, d is appended, then a is
							// copied from 12 floats back, giving triangle d, a, c. Each later
							// vertex reaches a further 9 floats back to find a. Texture offsets
							// mirror these at two floats per vertex.
							addFaceVertex(positions, vertexData, texCoords, texCoordData, tokens[i + 4]);
							vertexData.add(vertexData.get(vertexData.size() - 12 - i * 9));
							vertexData.add(vertexData.get(vertexData.size() - 12 - i * 9));
							vertexData.add(vertexData.get(vertexData.size() - 12 - i * 9));
							texCoordData.add(texCoordData.get(texCoordData.size() - 8 - i * 6));
							texCoordData.add(texCoordData.get(texCoordData.size() - 8 - i * 6));
							// After vertex a is copied, the previous polygon vertex is the last
							// one of the first triangle (size-9), and after that the first one
							// of the previous fan triangle (size-15).
							vertexData.add(vertexData.get(vertexData.size() - (i == 0 ? 9 : 15)));
							vertexData.add(vertexData.get(vertexData.size() - (i == 0 ? 9 : 15)));
							vertexData.add(vertexData.get(vertexData.size() - (i == 0 ? 9 : 15)));
							texCoordData.add(texCoordData.get(texCoordData.size() - (i == 0 ? 6 : 10)));
							texCoordData.add(texCoordData.get(texCoordData.size() - (i == 0 ? 6 : 10)));
							++faceCount;
						}
					}
				}
			}

			this.parts.add(new ModelGroup(material, firstVertex, faceCount));
			this.vertexBuffer = GL15.glGenBuffers();
			GL15.glBindBuffer('\u8892', this.vertexBuffer);
			// The data is uploaded once and never changed.
			GL15.glBufferData('\u8892', SystemUtil.toFloatBuffer(vertexData), GL15.GL_STATIC_DRAW);
			this.texCoordBuffer = GL15.glGenBuffers();
			GL15.glBindBuffer('\u8892', this.texCoordBuffer);
			GL15.glBufferData('\u8892', SystemUtil.toFloatBuffer(texCoordData), GL15.GL_STATIC_DRAW);
		}
	}

	/**
	 * Takes a position/texture token. The position index is 1-based. The texture index is 1-based,
	 * or if negative counts back over the pairs read so far, e.g. -1 with 5 pairs stored picks
	 * pair 4. A token without a slash makes indices[1] throw.
	 */
	private static void addFaceVertex(List<Float> positions, List<Float> vertexData, List<Float> texCoords, List<Float> texCoordData, String vertex) {
		String[] indices = vertex.split("/");
		int index = Integer.valueOf(indices[0]) - 1;

		index *= 3;
		vertexData.add(positions.get(index));
		vertexData.add(positions.get(index + 1));
		vertexData.add(positions.get(index + 2));
		index = Integer.valueOf(indices[1]);
		if(index < 0) {
			index += texCoords.size() / 2;
		} else {
			--index;
		}

		index *= 2;
		texCoordData.add(texCoords.get(index));
		texCoordData.add(texCoords.get(index + 1));
	}

	public final void render() {
		// Each pointer call refers to the buffer bound at that moment, so the matching buffer is
		// bound just before it.
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL15.glBindBuffer('\u8892', this.vertexBuffer);
		GL11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0L);
		GL11.glEnableClientState('\u8078');
		GL15.glBindBuffer('\u8892', this.texCoordBuffer);
		GL11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0L);
		for(ModelGroup group : this.parts) {
			GL11.glBindTexture('\u0de1', group.texture.getId());
			// Each group draws its own vertex range with its own texture.
			GL11.glDrawArrays(GL11.GL_TRIANGLES, group.firstVertex, group.vertexCount);
		}

	}
}
