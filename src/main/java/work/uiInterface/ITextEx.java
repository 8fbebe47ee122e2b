/*
 * Bit flags for extended text modes; each is a distinct bit value, so they combine with OR.
 */
package work.uiInterface;

public interface ITextEx {
    public final static byte MODE_TEXTEX_STRINGLIST = 0x1;

	public final static byte MODE_TEXTEX_BKFILL = 0x2;

	public final static byte MODE_NO_AUTO_SCROLL = 0x4;

	public final static byte MODE_TEXTE_PAGE = 0x10;

	public final static byte MODE_TEXTE_SEE = 0x8;

	public final static byte MODE_TEXTE_TITLE = 0x20;

    public final static byte MODE_TEXTE_BACK = 0x40;

    /**
     * 0x80 is 128, one past the byte maximum, so this and the later flags are int.
     */
    public final static int MODE_TEXTE_SCROLL = 0x80;

    public final static int MODE_TR_PAGE = 256; //TR包分页模式还是整体显示模式

	public final static int MODE_TEXTE_TOUCH = 4096; //开启响应触摸模式

	public final static int MODE_TEXTE_SEE_TITLE = 8192;

}
