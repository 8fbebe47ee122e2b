/*
 * Bit flags for string list modes; each is a distinct bit, so flags combine with bitwise OR and
 * are tested with AND.
 */
package work.uiInterface;

public interface IStringList {
	public final static byte MODE_LISTSCROLL = 0x1;  //列表可滚动

	public final static byte MODE_TEXT_LOCK_FOUCS = 0x4;  //锁定当前焦点

	public final static byte UI_STRINGLIST_LIST_BOX = (byte) (0x20);//画列表框

    /**
     * Equals IGrid.GRID_MODE_TABLE (256), and the auto-height flag below equals
     * IGrid.UI_CTRL_GRID_ABOUTH (1024).
     */
    public final static int UI_STRINGLIST_MODE_TABLE = 256; //列表可选


	public final static int MODE_LIST_BBOX_DRAW = 0x40;  //画列表框

	/**
	 * 1 << 13 is 8192 and 1 << 14 is 16384, beyond byte range, so these are int.
	 */
	public final static int MODE_LIST_OBOX_DRAW = 1 << 13;  //画列表框

	public final static int MODE_LIST_BUTTONBOX_DRAW = 1 << 14;  //画列表框

    public final static int MODE_LIST_LR = 0x8;  //列表否居中


    public final static int MODE_LIST_DRAW_BYFONTWIDTH = 1 << 9;  //画列表条目等宽


    //这个组件 上的格子是否创建为组件菜单
    public final static int UI_STRINGLIST_MENU = 128;
	
	public final static int UI_STRINGLIST_MENU_ABOUTH = 1024; //自动荷载格子高度

	public final static int MODE_INSERTSTRINGLIST_DRAW = 1 << 11;  //画列表条目

	public final static int MODE_STRINGLIST_DRAW = 1 << 12;  //画列表条目

}
