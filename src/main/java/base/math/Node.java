/*
 * A plain mutable x,y pair; AStar.find takes its start and end as these and returns them.
 */
package base.math;

// 点：地图格子坐标或像素坐标
public class Node {
	public int x;
	public int y;

	public Node(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
