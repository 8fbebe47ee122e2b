/*
 * Holds static skill helpers: the constructor ignores its ID, NewCreateSkill always returns false,
 * and getSkillTypeImageIndex builds an image pointer.
 */
package work.gameobj;

import work.api.ImagePointer;

/**
 * 技能
 */
public class Skill {

    /**
     * 构造函数
     *
     * @param Id
     *
     */
    public Skill(int Id) {
    }

    static public int idTypeQurey;

    /**
     * 创建技能（当前始终返回 false）
     *
     * @param idMagicType
     *            创建技能ID
     * @return false
     */
    static public boolean NewCreateSkill(int idMagicType) {
        return false;
    }

	static public ImagePointer getSkillTypeImageIndex(int nPhoto) {
		// nPhoto 1234 gives ID 5000000 + 12 * 10000 + 1616 = 5121616 and index 34; a missing image
		// falls back to 5920000.
		ImagePointer img = new ImagePointer(5000000 + (nPhoto/100)*10000+1616, nPhoto % 100);
		if(img.img == null)
			img = new ImagePointer(5920000);
		return img;
	}
}
