/*
 * A mutable pair of integer pixel coordinates, accessible within the package.
 */
package wizard.rule.gui;

class PixelPoint {
	int x;
	int y;
	
	PixelPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
