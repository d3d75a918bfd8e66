/*
 * One draw range of a model: faceCount triangles from firstVertex, textured with materialName.png
 * at five mipmap levels.
 */
package unnamed;

final class ModelGroup {

	public int firstVertex;

	public int vertexCount;

	public Texture texture;

	ModelGroup(String materialName, int firstVertex, int faceCount) {
		this.firstVertex = firstVertex;
		this.vertexCount = faceCount * 3;
		this.texture = new Texture(materialName + ".png", 5);
	}
}
