/*
 * Abstract map object holding tile and pixel position, offsets, type bytes and an action manager;
 * draw and updateFrame are empty until overridden.
 */
package work.gameobj;

import javax.microedition.lcdui.Graphics;

import work.wnds.ActionManagement;

public abstract class Entity {

	public short m_ucOffx;

	public short m_ucOffy;

	public short m_ucmapX;

	public short m_ucmapY;

	public int x;
	public int y;

	public byte m_ObjType;

	public byte m_attacktype;
	public ActionManagement actionMan; // 动作加载管理类

	public void updateFrame(int nDelayTime){};
	
	public void draw(Graphics g){};

}
