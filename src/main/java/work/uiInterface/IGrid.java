/*
 * Holds fixed grid sizes and bit flags for grid display modes. Each flag value is a distinct power
 * of two, so several flags can be OR-ed into one mode word and each tested with a bitwise AND.
 */
package work.uiInterface;

public interface IGrid {
	/**
	 * Height and width are both fixed at 20 and are plain sizes, not flags.
	 */
	public final static byte GRIDHEIGHT = 20;    //格子高度

	public final static byte GRIDWIDTH = 20;    //格子宽度


	public final static int GRID_MODE_LEFT = 8192;    //设置格子居左

	public final static byte GRID_MODE_SELECT = 8;    //格子可选


	public final static byte MODE_ROW_SELECT = 4;    //为竖向选择模式


	public final static byte GRID_MODE_SELECT_MENU = 16;    //菜单可选


	public final static byte GRID_MODE_BACKG_SELECT = 32;    //格子画背景 选中状态

	
	public final static byte GRID_MODE_SCROLL = 64;    //图象滚动

	
	public final static byte GRID_MODE_BUTTON = 1;    //格子有触摸反应


	public final static int GRID_MODE_TABLE = 256;    //为带边框格子


	public final static int GRID_MODE_FILL_BOX = 512;    //为填充框 橙色



	/**
	 * Flags of 128 and above are declared int because a Java byte only reaches 127.
	 */
	public final static int GRID_MODE_AROUNDTALBLE = 128;    //为需要换行的格子


	public final static int GRID_MODE_FILL_SELECTBOX = 32768;     //为填充框 用于女装改变颜色(画竖的框)

	public final static int GRID_MODE_IMGTABLE = 16384;    //为带边框带图片格子

	public final static int MODE_GRID_RETURN = 2; //点格子后是否退出操作


	public final static int MODE_BUTTON_GRID = 2048;    //这个组件 上的格子是否触模有变化


	public final static int MODE_GRID_DRAW = 4096;    //指示这个格子是否要画



	public final static int UI_CTRL_GRID_ABOUTH = 1024; //自动荷载格子高度
}
