package sk.minotra.oldskoolracing;

/**
 * An axis-aligned rectangle on the map, used for obstacle collisions.
 */
public class RecShape {
	public int xStart;
	public int yStart;
	public int width;
	public int height;

	public RecShape(int xStart, int yStart, int width, int height) {
		this.xStart = xStart;
		this.yStart = yStart;
		this.width = width;
		this.height = height;
	}
}
