/*
 * Stand-in for the UC game SDK's ItemParams (the UC game SDK can't be had here): the look of one
 * tab item. Only the no-argument constructor and the getters ItemView reads; icons are image file
 * paths, none by default.
 */
package cn.uc.gamesdk.entity.view.param;

import android.graphics.Color;

public class ItemParams {
	private int paddingLeft = 5;
	private int paddingRight = 5;
	private String normalIcon;
	private String selectedIcon;
	private String selectedBackground;
	private int textColor = Color.WHITE;
	private int selectedTextColor = Color.YELLOW;
	private String text = "";
	private float textSize = 12;

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public String getNormalIcon() {
		return normalIcon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public String getSelectedBackground() {
		return selectedBackground;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public String getText() {
		return text;
	}

	public float getTextSize() {
		return textSize;
	}
}
