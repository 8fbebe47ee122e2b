/*
 * Represents one item instance held by the client (instance id, type id, stack count, cooldown and
 * display fields) and sorts type ids into categories. The static TestType maps a category code
 * (the ITEMTS_/ITEMS_ int constants) to one or more inclusive ranges of the 32-bit type id read as
 * unsigned. typeOverAdd and getAmount use it to decide whether a stack count is shown.
 * getItemTypeImageIndex derives an icon sheet and cell from the decimal digits of a type id, and
 * the static lookups scan the shared EntityManager.itemDB and equipUserDB lists for matching
 * entries.
 */
package work.gameobj;

import javax.microedition.lcdui.Image;

import work.api.ImagePointer;
import work.api.Resources;
import work.uclwmain.uc.GameScreen;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.OnCustomScreen;

/**
 * 物品的扩展项
 */
public class ItemEx {
    public String name = "";			// 物品的名称
    public String foodTip;
    public byte level;       //物品的等级
    public byte AddLev;  //物品的额外级别
    public int ID; 			//  物品的id
    /**
     * Held as a long so a 32-bit type id above 2147483647 can be stored as a positive value; the
     * int constructors widen with sign, so a negative int argument stays negative here.
     */
    public long itemTypeID;           // 物品类型id
    /**
     * The constructors cast an int count to short, so a count above 32767 wraps.
     */
    public short amount;              // 个数
    public byte ucSort = 0; // 显示优先顺序
    public short userRule;				//是否可用的规则
    public byte targetType = -1;
    public int ucBinding;//是否被绑定
    /**
     * cool_down and useTime are written together by setItemExcool_Down; useTime is the
     * System.currentTimeMillis() value at that moment.
     */
    public int cool_down;
    public long useTime;
    /**
     * The four-argument constructor stores its last argument here, and getItemImage passes this
     * value, not itemTypeID, to the icon lookup.
     */
    public int reqPro;
    public int idIconCost;//购买此物品花费的物品的图标id
    public short ucMonopoly;
    public short ucIdent;
    /**
     * typeOverAdd requires this to be greater than 1 before a stack count is shown.
     */
    public short amountLimit;         // 堆叠上限
    public byte ucPosition;
    public short place;
    public int idKeeper;
    public String costName;
    public short powLev;
    public byte usCostNum;
    public int money;
    public byte typeMoney;
    public long getitemtypeid(){
        return itemTypeID;
    }
    /**
     * Takes the type id as a long and stores it unchanged, so a caller can pass the unsigned value
     * directly.
     */
    public ItemEx(int newid,long typeid,int am){
        ID=newid;
        itemTypeID=typeid;
        amount=(short)am;
    
    }
    /**
     * The int type id is sign-extended. TestType cases that go through convertInt((int)itemid)
     * still match it, but cases that compare itemid directly, such as 100, see the negative value.
     */
    public ItemEx(int newid,int typeid,int am){
        ID=newid;
        itemTypeID=typeid;
        amount=(short)am;
    
    }
    public ItemEx(int newid,int typeid,int am,int type){
        ID=newid;
        itemTypeID=typeid;
        amount=(short)am;
        reqPro=type;
      }
    /**
     * Bits are ORed in, so flags accumulate and this method cannot clear one; passing
     * IDENT_TYPE_OVER_ADD sets bit 2.
     */
    public void setIdent(short Indent){
        ucIdent|=Indent;
    }
    public short getIdent(){
        return ucIdent;
    
    }

    // 非装备、非精灵装备且可堆叠、数量大于1时按数量累加显示
    public boolean typeOverAdd(){
        // Example: type 3000000005 lies outside case 100 (0..2499999999) and case 209, so with
        // amountLimit 20 and amount 3 this is true. With amount 1, or for any type id up to
        // 2499999999, it is false.
        return !TestType(ITEMTS_EQUIP_0, itemTypeID) && amountLimit > 1
                && !TestType(ITEMS_EQ_EUDEMONEQUIP, itemTypeID) && amount > 1;
    }

    /**
     * Uses the synchronous path, so a missing sheet yields the fallback pointer rather than null.
     */
    public static ImagePointer getImage(int itemTypeID){
        return getItemTypeImageIndex(itemTypeID, true);
    }

    public int getAmount(){
        // Returns 1 unless typeOverAdd holds, so equipment, non-stackable items and an amount of 0
        // or 1 all report 1.
        int num = 1;
        if(typeOverAdd()){
            num = amount;
        }
        return num;
    }

	/**
	 * @return 根据物品图标id获取图片
	 */
	public ImagePointer getItemImage() {
		return getItemTypeImageIndex(reqPro, true);
	}

    /**
     * untype is an int, but adding a long literal promotes the sum to long, so nothing overflows.
     * Index 1 accepts 3400000100..3400000499, index 2 accepts 2303000000..2305999999, and any
     * other index returns false.
     */
    public static boolean getType(byte index, long typeid){
        int untype = 2000000000;
        switch (index) {
        case 1:
            if (typeid >= untype + 1400000100L && typeid <= untype + 1400000499L)
                return true;
            break;
        case 2:
            if (typeid >= untype + 303000000L && typeid <= untype + 305999999L)
                return true;
            break;
        default:
            break;
        }
        return false;
    }
     
    public  boolean TestType(int eType) {
    	// itemTypeID is already a long, so this cast changes nothing; the call simply forwards the
    	// stored id.
    	long tmp = (long)itemTypeID;
    	return TestType(eType, tmp);

    }
    // 将按无符号解释的 int 转为 long
    public static long convertInt(int uit){
    	    // Reads the int's bits as unsigned: -1 becomes 4294967295 and -1794967297 becomes
    	    // 2499999999, while a non-negative value is returned unchanged.
    	    long ti = (long)uit;
    	    if(uit<0){
    	    	 ti = 4294967296L+uit;
    	    }
    	    return ti;
    }
    /**
     * Each case returns true when the id lies in an inclusive range; otherwise it breaks out and
     * the method returns false, which is also the result for a code with no case. Most cases
     * compare convertInt((int)itemid), so only the low 32 bits count and the signed and unsigned
     * forms of the same id both match. The cases that compare itemid directly are 0 through 15,
     * 100, 110, 111, 169, 12, 60 and 38. The bounds are repeated literals, not the ITEMID_/ITEMTS_
     * constants below, so a range change must be made in both places.
     */
    public static boolean  TestType(int eType,long itemid) {
		switch (eType) {
		// The two ranges join into 0..2499999999, because convertInt(-1794967297) is 2499999999.
		// itemid is compared as stored, so a negative value fails both ranges.
		case 100: {
			if (itemid >= 0
					&& itemid <= 1999999999)
				return true;
			if (itemid >= 2000000000
					&& itemid <= convertInt(-1794967297))
				return true;
		}
			break;
		// Same ranges as case 100.
		case 110: {
			if (itemid >= 0
					&& itemid <= 1999999999)
				return true;
			if (itemid >= 2000000000
					&& itemid <= convertInt(-1794967297))
				return true;
		}
		break; 
		case 111: {
			// Adds a last-digit test to the 0..1999999999 range: 1234569 matches, 1234568 does
			// not.
			if (itemid >= 0
					&& itemid <= 1999999999 &&itemid%10==9)
				return true;			
		}
		break;
		// convertInt(-494967296) is 3800000000 and convertInt(-94967297) is 4199999999.
		// ITEMTS_MATERIAL (0x28) and ITEMTS_EQ_EUD_SKILL_BOOK are both 40 and land here.
		case 40: {
			if (convertInt((int)itemid)>= convertInt(-494967296)
					&& convertInt((int)itemid)<= convertInt(-94967297))
				return true;
		}
			break;
		// The range is 3000000000..3500000000 with the upper end included, which matches
		// ITEMID_NOCANUSE_BEGIN/END.
		case 30: {
			if (convertInt((int)itemid)>= convertInt(-1294967296)
					&& convertInt((int)itemid)<= convertInt(-794967296))
				return true;
		}
			break;
		// The range is 3000000000..3599999999, the ITEMID_EXPEND_BEGIN/END range.
		case 31: {
			if (convertInt((int)itemid)>= convertInt(-1294967296)
					&& convertInt((int)itemid)<= convertInt(-694967297))
				return true;
		}
			break;
		// The range is 3800000000..4000000000. ITEMTS_MARITEM (0x27) and ITEMTS_EQ_Horse_CHAPLET
		// are both 39, and 4000000000 also matches cases 40 and 73.
		case 39:
			if (convertInt((int)itemid)>= convertInt(-494967296)
					&& convertInt((int)itemid)<= convertInt(-294967296))
				return true;
			break;
		// The range is 3700000000..3799999999; ITEMTS_TASKITEM (0x25) equals 37 and lands here as
		// well.
		case 37:
			if (convertInt((int)itemid)>= convertInt(-594967296)
					&& convertInt((int)itemid)<= convertInt(-494967297))
				return true;
			break;
		// The ranges are 3000000000..3000000099 and 3000002000..3000002999, the ITEMTS_AUTOEAT1
		// and ITEMTS_AUTOEAT3 bounds.
		case 71:
			if (convertInt((int)itemid)>= convertInt(-1294967296)
					&& convertInt((int)itemid)<= convertInt(-1294967197))
				return true;
			if (convertInt((int)itemid)>= convertInt(-1294965296)
					&& convertInt((int)itemid)<= convertInt(-1294964297))
				return true;
			break;
		// The ranges are 3000001000..3000001999 and 3000003000..3000003999, the ITEMTS_AUTOEAT2
		// and ITEMTS_AUTOEAT4 bounds.
		case 72:
			if (convertInt((int)itemid)>= convertInt(-1294966296)
					&& convertInt((int)itemid)<= convertInt(-1294965297))
				return true;
			if (convertInt((int)itemid)>= convertInt(-1294964296)
					&& convertInt((int)itemid)<= convertInt(-1294963297))
				return true;
			break;
		// The range is 3903000000..3903000008, nine ids, matching ITEMTS_GODROCK_BEGIN/END.
		case 75:
			if (convertInt((int)itemid)>= convertInt(-391967296)
					&& convertInt((int)itemid)<= convertInt(-391967288))
				return true;
			break;
		// The range is 3472000001..3472000071; case 77 below is the block 100000 higher,
		// 3472100001..3472100071.
		case 76:
			if (convertInt((int)itemid)>= convertInt(-822967295)
					&& convertInt((int)itemid)<= convertInt(-822967225))
				return true;
			break;
		// The range is 3473100000..3473199999, matching ITEMTS_HORSESKILL_BEGIN/END.
		case 78:
			if (convertInt((int)itemid)>= convertInt(-821867296)
					&& convertInt((int)itemid)<= convertInt(-821767297))
				return true;
			break;
		case 77:
			if (convertInt((int)itemid)>= convertInt(-822867295)
					&& convertInt((int)itemid)<= convertInt(-822867225))
				return true;
			break;
		// Compares itemid itself, without convertInt, against the signed bounds held in
		// ITEMTS_EQ_Horse_BEGIN/END.
		case 12:
			if (itemid >= -1794967296 && itemid <= -1294967297)
				return true;
			break;
		// Cases 0 through 10, then 15, 14 and 169, split 0..1799999999 into consecutive blocks by
		// leading digits; for example, 345678901 falls in case 3 (300000000..399999999).
		case 0: {
			if (itemid >= 0 && itemid <= 99999999)
				return true;
		}
		break;
		case 1: {
			if (itemid >= 100000000
					&& itemid <= 199999999)
				return true;
		}
		break;
		case 2: {
			if (itemid >= 200000000
					&& itemid <= 299999999)
				return true;
		}
		break;
		case 3: {
			if (itemid >= 300000000
					&& itemid <= 399999999)
				return true;
		}
		break;
		case 4: {
			if (itemid >= 400000000
					&& itemid <= 499999999)
				return true;
		}
		break;
		case 5: {
			if (itemid >= 500000000
					&& itemid <= 599999999)
				return true;
		}
		break;
		case 6: {
			if (itemid >= 600000000
					&& itemid <= 699999999)
				return true;
		}
		break;
		case 7: {
			if (itemid >= 700000000
					&& itemid <= 799999999)
				return true;
		}
		break;
		case 8: {
			if (itemid >= 800000000
					&& itemid <= 899999999)
				return true;
		}
		break;
		case 9: {
			if (itemid >= 900000000
					&& itemid <= 999999999)
				return true;
		}
		break;
		case 10: {
			if (itemid >= 1000000000
					&& itemid <= 1099999999)
				return true;
		}
		break;
		case 15: {
			if (itemid >= 1100000000
					&& itemid <= 1199999999)
				return true;
		}
		break;
		case 14: {
			if (itemid >= 1200000000
					&& itemid <= 1299999999)
				return true;
		}
		break;
		case 169: {
			if (itemid >= 1300000000
					&& itemid <= 1799999999)
				return true;
		}
		break;
		// The range is 2000000000..2299999999 (convertInt(-1994967297)), matching
		// ITEMTS_EQ_EUDEMON_CHAPLET_BEGIN/END.
		case 22: {
			if (convertInt((int)itemid)>= convertInt(2000000000)
					&& convertInt((int)itemid)<= convertInt(-1994967297))
				return true;
		}
		break;
		// The range is 2100000000..2199999999, matching ITEMTS_EQ_EUDEMON_ARMOR_BEGIN/END.
		case 21: {
			if (convertInt((int)itemid)>= convertInt(2100000000)
					&& convertInt((int)itemid)<= convertInt(-2094967297))
				return true;
		}
		break;
		case 60: {
			if (itemid >= 2000000000
					&& itemid <= -1894967297)
				return true;
		}
		break;
		// The range is 2000000000..2499999999, which lies inside case 100's range, so an id
		// matching 209 also matches 100.
		case 209: {
			if (convertInt((int)itemid)>= convertInt(2000000000)
					&& convertInt((int)itemid)<= convertInt(-1794967297))
				return true;
		}
		break;
		// Same range as case 81, minus ids ending in 4: 1800000014 returns false and 1800000015
		// returns true. An id outside the range breaks out and also yields false.
		case 85: {
			if (convertInt((int)itemid)>= convertInt(1800000000)
					&& convertInt((int)itemid)<= convertInt(1889999999)) {
				if (convertInt((int)itemid) % 10 == 4l)
					return false;
				return true;
			}
		}
		break;
		// The range is 3902000903..3902000915, thirteen ids, equal to ITEMTS_PROTECTSYMBOL_BEGIN
		// through BEGIN+12.
		case 74: {
			if (convertInt((int)itemid)>= convertInt(-392966393)
					&& convertInt((int)itemid)<= convertInt(-392966381))
				return true;
		}
		break;
		// The range is 3420000000..3421999999, the ITEMID_PETBREED range.
		case 50: {
			if (convertInt((int)itemid)>= convertInt(-874967296)
					&& convertInt((int)itemid)<= convertInt(-872967297))
				return true;
		}
		break;
		// The range is 4000000000..4199999999, which matches ITEMTS_MARITEM_USE_BEGIN/END.
		case 73: {
			if (convertInt((int)itemid)>= convertInt(-294967296)
					&& convertInt((int)itemid)<= convertInt(-94967297))
				return true;
		}
		break;
		// The range is 3450000130..3450000139, ten ids, the ITEMID_HORN_LaBa range.
		case 62: {
			if (convertInt((int)itemid)>= convertInt(-844967166)
					&& convertInt((int)itemid)<= convertInt(-844967157))
				return true;
		}
		break;
		// The range is 3800000031..3800000034, matching ITEMTS_CRAFTING_BEGIN/END.
		case 83: {
			if (convertInt((int)itemid)>= convertInt(-494967265)
					&& convertInt((int)itemid)<= convertInt(-494967262))
				return true;
		}
		break;
		// The range is 3952000001..3952000008, matching ITEMTS_MAGIC_CRYSTAL_BEGIN/END.
		case 84: {
			if (convertInt((int)itemid)>= convertInt(-342967295)
					&& convertInt((int)itemid)<= convertInt(-342967288))
				return true;
		}
		break;
		// The range is 3400000800..3400000899, matching ITEMTS_WING_BEGIN/END.
		case 82: {
			if (convertInt((int)itemid)>= convertInt(-894966496)
					&& convertInt((int)itemid)<= convertInt(-894966397))
				return true;
		}
		break;
		// Cases 80 and 79 are sub-ranges of case 81 (1800000000..1889999999), so an id matching
		// either of them also matches 81.
		case 80: {
			if (convertInt((int)itemid)>= convertInt(1800000000)
					&& convertInt((int)itemid)<= convertInt(1800999999))
				return true;
		}
		break;
		case 81: {
			if (convertInt((int)itemid)>= convertInt(1800000000)
					&& convertInt((int)itemid)<= convertInt(1889999999))
				return true;
		}
		break;
		case 79: {
			if (convertInt((int)itemid)>= convertInt(1889000000)
					&& convertInt((int)itemid)<= convertInt(1889999999))
				return true;
		}
		break;
		case 38: {
			if (itemid >= -1694967296
					&& itemid <= -1594967297)
				return true;
		}
		break;
		// Exact matches only: 3903000005, 3903000006, 3903000100 and 3801000401, the four
		// ITEMTS_MATERIAL_FAIRY values.
		case 86: {
			if (convertInt((int)itemid)== convertInt(-391967291)
					|| convertInt((int)itemid)== convertInt(-391967290) || convertInt((int)itemid)== convertInt(-391967196)|| convertInt((int)itemid)== convertInt(-493966895) )
				return true;
		}
		break;
		// The range is 3902000900..3902000999; case 381 continues with 3902001000..3902001199.
		case 380: {
			if (convertInt((int)itemid)>= convertInt(-392966396)
					&& convertInt((int)itemid)<= convertInt(-392966297))
				return true;
		}
		break;
		case 381: {
			if (convertInt((int)itemid)>= convertInt(-392966296)
					&& convertInt((int)itemid)<= convertInt(-392966097))
				return true;
		}
		break;
		// The ranges are 3900000000..3900999999 or 3910000000..3910999999, the GEM and
		// GEMNOTSYNTHESIS constant ranges.
		case 390: {
			if ((convertInt((int)itemid)>= convertInt(-394967296)
					&& convertInt((int)itemid)<= convertInt(-393967297))|| (convertInt((int)itemid)>= convertInt(-384967296)
					&& convertInt((int)itemid)<= convertInt(-383967297)))
				return true;
		}
		break;
		// Cases 391 to 394 cover consecutive 100-id blocks from 3902000200 to 3902000599. 392 uses
		// the GEMRATEBEAD bounds and 393 the GEMREMOVAL bounds.
		case 391: {
			if (convertInt((int)itemid)>= convertInt(-392967096)
					&& convertInt((int)itemid)<= convertInt(-392966997))
				return true;
		}
		break;
		case 392: {
			if (convertInt((int)itemid)>= convertInt(-392966996)
					&& convertInt((int)itemid)<= convertInt(-392966897))
				return true;
		}
		break;
		case 393: {
			if (convertInt((int)itemid)>= convertInt(-392966896)
					&& convertInt((int)itemid)<= convertInt(-392966797))
				return true;
		}
		break;
		case 394: {
			if (convertInt((int)itemid)>= convertInt(-392966796)
					&& convertInt((int)itemid)<= convertInt(-392966697))
				return true;
		}
		break;
		case 395: {
			// Three ranges: 3800000000..3800999999, 3001000000..3009999999, and
			// 3952000001..3952000008, which is the same range as case 84.
			if ((convertInt((int)itemid)>= convertInt(-494967296)
					&& convertInt((int)itemid)<= convertInt(-493967297))|| (convertInt((int)itemid)>= convertInt(-1293967296)
					&& convertInt((int)itemid)<= convertInt(-1284967297))|| (convertInt((int)itemid)>= convertInt(-342967295)
					&& convertInt((int)itemid)<= convertInt(-342967288))
					)
				return true;
		}
		break;
		// The range is 3000000000..3499999999, the ITEMID_CANUSE range, one id short of case 30.
		case 396: {
			if (convertInt((int)itemid)>= convertInt(-1294967296)
					&& convertInt((int)itemid)<= convertInt(-794967297))
				return true;
		}
		break;
		// Cases 397 and 398 cover 3902000000..3902000099 and 3902000100..3902000199, the MAKEHOLE
		// and LIMITMAKEHOLE bounds.
		case 397: {
			if (convertInt((int)itemid)>= convertInt(-392967296)
					&& convertInt((int)itemid)<= convertInt(-392967197))
				return true;
		}
		break;
		case 398: {
			if (convertInt((int)itemid)>= convertInt(-392967196)
					&& convertInt((int)itemid)<= convertInt(-392967097))
				return true;
		}
		break;
		default:
		break;
		}
 
		return false;
    }
    
    public int getItemQuarlity(){
    	// Takes the last decimal digit of the stored type id; Java's % on a negative stored value
    	// gives a non-positive result, e.g. -11 % 10 is -1.
    	return (int)(getitemtypeid()%10);
    }
    
    public static int getItemQuarlity(int itemTypeID) {
		// Converts to unsigned first, so -1 becomes 4294967295 and gives 5.
		return (int) (convertInt((int)itemTypeID) % 10);
	}
    
    public static ImagePointer getItemTypeImageIndex(
			int itemTypeID, boolean bSyn) {

		// 根据类型id取图标所在的图片及图标序号
		long itemType = convertInt(itemTypeID);
		// Worked example: type 3000001234 gives 3000001234 % 10000 = 1234 and 1234 / 100 = 12, so
		// the sheet digits are 12 and the cell is 34. The sheet id is 5000000 + 12 * 10000 + 1616
		// = 5121616.
		int imgidindex = (int) (itemType % 10000L / 100L);
		int imgindex = (int) (itemType % 100L);
		int imgIdIndex = 5000000 + imgidindex * 10000 + 1616;
		ImagePointer imgPtr = null;
		if (bSyn) {
			// The synchronous path always returns a non-null pointer.
			Image img = ImagePointer.getImageStoreEx(imgIdIndex);
			if (img == null)
				imgPtr = new ImagePointer(5920000);
			else {
				// A cell whose offset of 16 pixels times the index does not fit the sheet's width
				// falls back to cell 0; cell 34 needs a width of at least 544.
				if (img.getWidth() < 16 * (imgindex))
					imgindex = 0x00;
				imgPtr = new ImagePointer(imgIdIndex, imgindex);
			}
		} else {
			// The asynchronous path only looks in ImagePointer.imageDatabase and does not use the
			// fallback image.
			Image pImage = (Image) ImagePointer.imageDatabase.get(imgIdIndex);
			if (pImage == null) {
				// 图片未加载，请求加载
				Resources.getInstance().addimgdata(
						imgIdIndex,
						0);
				// A load request has been queued, so the caller gets null and must handle it, for
				// example by asking again later.
				return null;
			} else {
				imgPtr = new ImagePointer(imgIdIndex, imgindex);
			}
		}
		return imgPtr;
	}
    /**
     * ProfessionType is read as a list of decimal digits from the lowest up. A last digit of 9
     * accepts every profession, and a 0 digit ends the list.
     */
    public static boolean testProfession(int ProfessionType,int playerprofession){
        if((ProfessionType)%10!=9){
            // At most eight digits are checked. Example: 312 with player 1 checks 2 and then 1 and
            // returns true; with player 4 it checks 2, 1, 3, reaches 0 and returns false.
            for(int i=0;i<8;i++){
                int apro=(ProfessionType)%10;
                ProfessionType=(ProfessionType)/10;
                if(apro==0)
                    return false;
                if(apro == playerprofession)
                    return true;
            }
            return false;
         }
        return true;
     }
    /**
     * GetSplitItem opens its dialog only while this flag is false.
     */
    public static boolean isSplitItem = false;
    public static void GetSplitItem() {
        if (!isSplitItem) {
            // The dialog is attached to the window returned by getTopWnd(1), and that window's
            // custom screen is passed to EditBox.
            int CtrlWndid = CtrlManager.getInstance().getTopWnd(1);
            OnCustomScreen cs = (OnCustomScreen) CtrlManager.getInstance()
                    .QueryCustomScreen(CtrlWndid);
            // The control ids given to EditBox are derived from the top window's control base plus
            // 22 and plus 101.
            CustomScreen uncs = CtrlManager.getInstance().EditBox( "","\u8f93\u5165\u62c6\u5206\u6570\u91cf",CtrlManager.idWndtoidCtrl(CtrlWndid) + 22,CtrlManager.idWndtoidCtrl(CtrlWndid) + 101,true,cs,null,2,3		);
            // Control 1003 of the new screen is cast to Edit and preset to "1", so the dialog
            // opens with a default count.
            Edit numEdit = (Edit) uncs.getCtrl(1003);
            numEdit.setEditString("1");
        }
    }
    /**
     * ITEMPOS values are slot numbers: equipment slots are positive, and containers such as bag,
     * storage and ground are negative.
     */
    public static final byte	ITEMPOS_GRID			= 0;	//物品栏
    public static final byte	ITEMPOS_HELMET			= 1;	// 装备-头盔
    public static final byte	ITEMPOS_Scapula			= 2;	// 装备-肩甲
    public static final byte	ITEMPOS_ARMOR			= 3;	// 装备-盔甲
    public static final byte	ITEMPOS_CAP_BELT		= 4;	// 装备-腰带
    public static final byte	ITEMPOS_RIGHT_PANTS		= 5;	// 装备-裤子
    public static final byte	ITEMPOS_ACCESORIES		= 6;	// 装备-饰品1
    public static final byte	ITEMPOS_LEFT_OVERCOAT	= 7;
    public static final byte 	ITEMPOS_CUFF			= 8;	// 装备-护腕 
    public static final byte	ITEMPOS_GLOVE			= 9;	// 装备-手套
    public static final byte	ITEMPOS_SHOES			= 10;	// 装备-鞋
    public static final byte	ITEMPOS_RING		    = 11;	// 装备-戒指
    public static final byte	ITEMPOS_ADORN			= 12;	// 装备-饰品3
    public static final byte	ITEMPOS_WEAPON			= 13;	// 装备-武器
    public static final byte	ITEMPOS__SUIT_WEAPON	= 14;	//套装武器
    public static final byte	ITEMPOS_SUIT_ARMOR		= 15;	//套装盔甲
    public static final byte    ITEMPOS_WING		 	 =17;   

    public static final byte    ITEMPOS_EUDEMON_ARMOR	 =19;	// 装备-精灵盔甲
    public static final byte    ITEMPOS_EUDEMON_CHAPLET  =20;   //装备-精灵头饰
    public static final byte    ITEMPOS_SYNANIMAL_EQUIP1 =21; 	//家族-家族共育兽装备栏1
    public static final byte    ITEMPOS_SYNANIMAL_EQUIP2 =22;   //家族-家族共育兽装备栏2
    public static final byte    ITEMPOS_SYNANIMAL_EQUIP3 =23; 	//家族-家族共育兽装备栏3
    public static final byte    ITEMPOS_Horse_WEAPON  =24;   	//装备-坐骑武饰
    public static final byte    ITEMPOS_Horse_ARMOR  =25; 		//装备-坐骑防御装备
    public static final byte    ITEMPOS_Horse_CHAPLET  =26; 	//装备-坐骑贵族装备
    
    public static final byte    ITEMPOS_EUDEMON_WEAPON  =18;	//装备-精灵武器

    public static final byte    ITEMPOS_EUDEMON_BOOK1	 =27;  //宠物技能
    public static final byte    ITEMPOS_EUDEMON_BOOK2	 =28;  //宠物技能
    public static final byte    ITEMPOS_EUDEMON_BOOK3	 =29;  //宠物技能
    
    /**
     * Container positions are negative so they cannot collide with the equipment slot numbers
     * above.
     */
    public static final byte    ITEMPOS_BAG 	= -53; 	// 背包
    public static final byte    ITEMPOS_GROUND  = -2; 	// 地面掉落物品
    public static final byte    ITEMPOS_STORAGE = -55; 	// 仓库
    public static final byte    ITEMPOS_BAG_SYN = -51; 	// 家族普通仓库
    public static final byte    ITEMPOS_BAG_SYN_SPECIAL = -49; // 家族传世仓库
    public static final byte    ITEMPOS_BAG_SYN_AWARD = -50; // 家族贡献仓库
    public static final byte    ITEMPOS_TRUNK   = -54;
    public static final byte    ITEMPOS_USER_LIMIT = -57;	//玩家身上不限量物品
    public static final byte    ITEMPOS_INVALID = -1;       // 无效
    public static final byte    ITEMPOS_HOME = -58;
    

    public static final byte ITEMPOS_HUNT_1		  = 51;          	//猎魂装备栏1
    public static final byte ITEMPOS_HUNT_2		  = 52;          	//猎魂装备栏2
    public static final byte ITEMPOS_HUNT_3		  = 53;          	//猎魂装备栏3
    public static final byte ITEMPOS_HUNT_4		  = 54;          	//猎魂装备栏4
    public static final byte ITEMPOS_HUNT_5		  = 55;          	//猎魂装备栏5
    public static final byte ITEMPOS_HUNT_6		  = 56;          	//猎魂装备栏6
    public static final byte ITEMPOS_HUNT_7		  = 57;	          	//猎魂装备栏7
    public static final byte ITEMPOS_HUNT_8		  = 58;	          	//猎魂装备栏8
    
    /**
     * The hunt slots form the contiguous range 51..58, so a loop from ITEMPOS_HUNT_BEGIN to
     * ITEMPOS_HUNT_END inclusive visits all eight.
     */
    public static final byte ITEMPOS_HUNT_BEGIN	  = ITEMPOS_HUNT_1;
    public static final byte ITEMPOS_HUNT_END	  = ITEMPOS_HUNT_8;
    
    public static void setItemExcool_Down(int TypeId,int cool_down)
    {
    	// Updates every item of the type, not just the first; TypeId is converted to unsigned so a
    	// negative int matches a stored positive id.
    	for(int i=0;i<EntityManager.itemDB.size();i++){
    		ItemEx itTmp = (ItemEx)EntityManager.itemDB.elementAt(i);
    		if(itTmp.itemTypeID==convertInt(TypeId)){
    			itTmp.cool_down = cool_down;
    			itTmp.useTime   = System.currentTimeMillis();
    			// The grid is refreshed once for each matching item.
    			GameScreen.getInstance().setGridImg();
    		}
    	}
    }
    
    
    public static int GetItemID(int TypeId)
    {
    	for(int i=0;i<EntityManager.itemDB.size();i++){
    		ItemEx itTmp = (ItemEx)EntityManager.itemDB.elementAt(i);
    		// Returns the instance ID of the first item of this type in itemDB order.
    		if(itTmp.itemTypeID==convertInt(TypeId)){
    			return itTmp.ID;
    		}
    	}
    	// 0 is returned when nothing matches, so a caller cannot tell this from an item whose ID
    	// is 0.
    	return 0;
    }
    
    public static ItemEx GetItemEx(int ItemId)
    {
    	// Searches by instance ID, not type id, and returns the first match or null.
    	for(int i=0;i<EntityManager.itemDB.size();i++){
    		ItemEx itTmp = (ItemEx)EntityManager.itemDB.elementAt(i);
    		if(itTmp.ID==ItemId){
    			return itTmp;
    		}
    	}
    	return null;
    }
    
    
    public static ItemEx GetEquipUserDB(int ItemId)
    {
    	// Same search as GetItemEx, but over the equipped-item list EntityManager.equipUserDB.
    	for(int i=0;i<EntityManager.equipUserDB.size();i++){
    		ItemEx itTmp = (ItemEx)EntityManager.equipUserDB.elementAt(i);
    		if(itTmp.ID==ItemId){
    			return itTmp;
    		}
    	}
    	return null;
    }
    

	/**
	 * The long range constants store bounds in signed 32-bit form; apply convertInt to read them
	 * as unsigned, e.g. ITEMID_EUDEMONEQUIP_END -1794967297 is 2499999999.
	 */
	public static final long	ITEMID_NORMAL_BEGIN				= -1;		// 物品的id
	public final static long ITEMID_EQUIP_BEGIN= 0;	// 物品的id范围
	public static final long	ITEMID_EQUIP_END				= 1999999999;//装备
	public static final long	ITEMID_EUDEMONEQUIP_BEGIN		= 2000000000L;
	public static final long	ITEMID_EUDEMONEQUIP_END			= -1794967297L;
	/**
	 * ITEMID_NOCANUSE_END includes 3500000000, one more than ITEMID_CANUSE_END (3499999999);
	 * TestType cases 30 and 396 use these two bounds respectively.
	 */
	public static final long	ITEMID_NOCANUSE_BEGIN			= -1294967296;	//不可使用物品
	public static final long	ITEMID_NOCANUSE_END				= -794967296;	//不可使用物品
	public static final long	ITEMID_CANUSE_BEGIN				= -1294967296L;
	public static final long	ITEMID_CANUSE_END				= -794967297L;
	public static final long	ITEMID_EXPEND_BEGIN				= -1294967296L;
	public static final long	ITEMID_EXPEND_END				= -694967297L;
	public static final long	ITEMID_TASKNOUSE_BEGIN			= -694967296L;	//任务物品
	public static final long	ITEMID_TASKNOUSE_END			= -594967297L;
	public static final long	ITEMID_TASKUSE_BEGIN			= -594967296L;
	public static final long	ITEMID_TASKUSE_END				= -494967297L;
	public static final long	ITEMID_HORN_LaBa_BEGIN			= -844967166L;
	public static final long	ITEMID_HORN_LaBa_END			= -844967157L;
	public static final long	ITEMID_HUNT_BEGIN				= 1800000000L;
	public static final long	ITEMID_HUNT_END					= 1889999999L;
	public static final long	ITEMID_HUNT_GRAY_BEGIN			= 1800000000L;
	public static final long	ITEMID_HUNT_GRAY_END			= 1800999999L;
	public static final long	ITEMID_HUNT_ORIGIN_BEGIN		= 1889000000L;
	public static final long	ITEMID_HUNT_ORIGIN_END			= 1889999999L;
	public static final long    ITEMID_MATERIAL_BEGIN=-494967296;	//装备建造材料物品起始
	public static final long    ITEMID_MATERIAL_END=-94967297;	//装备建造材料物品结束
	public static final long    ITEMID_MATERIAL_QUARLITY_BEGIN=-1293967296;	//品质材料物品的起始
	public static final long    ITEMID_MATERIAL_QUARLITY_END=-1284967297;	//品质材料物品的结束 
	public static final long    ITEMID_MATERIAL_MAKEEQUIP_BEGIN=-494967296;	//装备制造材料起始
	public static final long    ITEMID_MATERIAL_MAKEEQUIP_END=-493967297;	//装备制造材料结束
	public static final long    ITEMID_MATERIAL_canAdd_end=-294967296;	//装备可继承的材料
	public static final long    ITEMID_MATERIAL_MAKEHOLE_BEGIN=-392967296;	//打洞宝石
	public static final long    ITEMID_MATERIAL_MAKEHOLE_END=-392967197;	//打洞宝石
	public static final long    ITEMID_MATERIAL_LIMITMAKEHOLE_BEGIN=-392967196;	//特别装备打洞宝石
	public static final long    ITEMID_MATERIAL_LIMITMAKEHOLE_END=-392967097;	//特别装备打洞宝石
	public static final long    ITEMID_MATERIAL_GEM_BEGIN=	-394967296;	  //宝石	
	public static final long    ITEMID_MATERIAL_GEM_END=-393967297;	       //宝石
	public static final long    ITEMID_MATERIAL_GEMNOTSYNTHESIS_BEGIN=	-384967296;	//初级无法合成宝石	
	public static final long    ITEMID_MATERIAL_GEMNOTSYNTHESIS_END=-383967297;	      //初级无法合成宝石
	public static final long    ITEMID_MATERIAL_GEMSET_BEGIN=	-392967096;	 //镶嵌宝石	
	public static final long    ITEMID_MATERIAL_GEMSET_END=	-392966997;	 //镶嵌宝石
	public static final long    ITEMID_MATERIAL_GEMREMOVAL_BEGIN=-392966896;	//卸除宝石	
	public static final long    ITEMID_MATERIAL_GEMREMOVAL_END=-392966797;	//卸除宝石
	public static final long    ITEMID_MATERIAL_GEMRATEBEAD_BEGIN=-392966996;	//成功率道具	
	public static final long    ITEMID_MATERIAL_GEMRATEBEAD_END=-392966897;	//成功率道具
	public static final long    ITEMID_MATERIAL_GEMRATE_BEGIN=-392966796;	//成功率道具	
	public static final long    ITEMID_MATERIAL_GEMRATE_END=-392966697;	//成功率道具
	public static final long    ITEMID_MATERIAL_ADDITIONAL_PROTECTION_BEGIN=-392966396;	//附加道具 增加保护符
	public static final long    ITEMID_MATERIAL_ADDITIONAL_PROTECTION_END=-392966297;	//附加道具 增加保护符
	public static final long    ITEMID_MATERIAL_ADDITIONAL_LUCKY_BEGIN=-392966296;	//附加道具 增加幸运符
	public static final long    ITEMID_MATERIAL_ADDITIONAL_LUCKY_END=-392966097;	
	public static final long    ITEMID_PETBREED_BEGIN=	-874967296;	   //宠物繁殖指导	
	public static final long    ITEMID_PETBREED_END=	-872967297;	   //宠物繁殖指导
	public static final int     ITEMTS_MARTIEMBAO=390;	    //宝石
	public static final int     ITEMTS_AUTOEAT1=71;
	public static final int     ITEMTS_AUTOEAT2=72;
	public static final long    ITEMTS_AUTOEAT1_BEGIN=	ITEMID_NOCANUSE_BEGIN;
	public static final long    ITEMTS_AUTOEAT1_END=-1294967197;	
	public static final long    ITEMTS_AUTOEAT2_BEGIN= -1294966296l;	
	public static final long    ITEMTS_AUTOEAT2_END=-1294965297l;	
	public static final long    ITEMTS_AUTOEAT3_BEGIN= -1294965296l;	
	public static final long    ITEMTS_AUTOEAT3_END=-1294964297l;	
	public static final long    ITEMTS_AUTOEAT4_BEGIN=-1294964296 ;	
	public static final long    ITEMTS_AUTOEAT4_END=-1294963297l;	
	public static final long    ITEMTS_MARITEM_USE_BEGIN=	-294967296L;	
	public static final long    ITEMTS_MARITEM_USE_END=ITEMID_MATERIAL_END;		
	public static final long    ITEMTS_PROTECTSYMBOL_BEGIN= -392966393L;			
	/**
	 * BEGIN + 12 gives -392966381, the upper bound used by TestType case 74.
	 */
	public static final long    ITEMTS_PROTECTSYMBOL_END= ITEMTS_PROTECTSYMBOL_BEGIN+12; 	
	public static final long    ITEMTS_CRAFTING_BEGIN=	-494967265l;
	public static final long    ITEMTS_CRAFTING_END=	-494967262l;
	public static final long    ITEMTS_MAGIC_CRYSTAL_BEGIN=	-342967295;   //魔法结晶	
	public static final long    ITEMTS_MAGIC_CRYSTAL_END=-342967288;   //魔法结晶	
	public static final long    ITEMTS_GODBOOK_BEGIN=	-822967295;	//神之锦囊  
	public static final long    ITEMTS_GODBOOK_END=	-822967225;	//神之锦囊 
	public static final long    ITEMTS_WING_BEGIN=	-894966496l;	 //翅膀	   
	public static final long    ITEMTS_WING_END=	-894966397;	     //翅膀
	public static final long    ITEMTS_GODROCK_BEGIN=	-391967296l;	 //仙岩	（神岩）
	public static final long    ITEMTS_GODROCK_END=-391967288l;	     //仙岩（神岩）
	public static final long    ITEMTS_HORSESKILL_BEGIN=	-821867296l;	 //坐骑技能
	public static final long    ITEMTS_HORSESKILL_END=-821767297l;	     //坐骑技能
	public static final long    ITEMTS_TERRABOOK_BEGIN=	-822867295l;	 	   
	public static final long    ITEMTS_TERRABOOK_END=	-822867225l;	//秘笈
	public static final long    ITEMTS_EQ_EUDEMON_BOOK_BEGIN=	2000000000l;	   
	public static final long    ITEMTS_EQ_EUDEMON_BOOK_END=	-1894967297l;	 //成长丹
	public static final long    ITEMTS_EQ_EUDEMON_BOOK2_BEGIN=	2000000000l;	   
	public static final long    ITEMTS_EQ_EUDEMON_BOOK2_END=	-1794967297;	 //精灵属性转化道具
	public static final long    ITEMTS_MATERIAL_FAIRY1= -391967291;				   //精灵强化材料
	public static final long    ITEMTS_MATERIAL_FAIRY2= -391967290;				   //精灵强化材料
	public static final long    ITEMTS_MATERIAL_FAIRY3= -391967196;				   //精灵强化材料
	public static final long    ITEMTS_MATERIAL_FAIRY4= -493966895;				   //精灵强化材料	
	/**
	 * Category code for TestType case 86, which matches exactly the four ITEMTS_MATERIAL_FAIRY
	 * ids.
	 */
	public static final int     FAIRY_MATERRIAL_ADD4 = 86;
	/**
	 * A bit flag for setIdent, which ORs it into ucIdent.
	 */
	public static final short   IDENT_TYPE_OVER_ADD	 	= 2;            			//可以覆盖累加
	public final static int ITEMUP_GEMSET=391;
	public final static int ITEMUP_GETRATEBEAD=392;
	public final static int ITEMUP_GEMREMOVAL=393;
	public final static int ITEMTS_MARTLEMRATE=394	;
	public final static int ITEMTS_MATERIAL_MAKEEQUIP=395;
	public final static int ITEMTS_EXPEND_USED=396;
	public final static int ITEMTS_EQUIPTMAKEHOLE_USED=397;
	public final static int ITEMTS_EQUIPLIMITTMAKEHOLE_USED=398;
	public final static int ITEMTS_ADDITIONALPROTECTION=380;
	public final static int ITEMTS_ADDITIONALLUCKY=381;
	public static final	byte	ITEMTYPE_ID				= 0;

	public static final	byte	ITEMTYPE_PROFESSION				= 1;
	public static final	byte	ITEMTYPE_LEVEL					= 2;//等级
	public static final	byte	ITEMTYPE_MONOPOLY				= 3;
	public static final	byte	ITEMTYPE_EFFECT2				= 17;
	public static final byte    ITEMTYPE_DEXTERITY              =14;
	public static final	byte	ITEMTYPE_AMOUNT					= 5;
	public static final byte    ITEMTYPE_ATKSPEED            = 15;

	public static final byte    ITEMTPYE_MINATTACK              =7;		//最小物理攻击
	public static final byte	ITEMTPYE_MAXATTACK              =8;		//最大物理攻击
	public static final byte	ITEMTPYE_DEFENSE                =9;

	public static final byte    ITEMTYPE_MAGICATK               =10;   	//魔法攻击
	public static final byte    ITEMTYPE_MANA               	=11;   	//Mana
	public static final byte    ITEMTYPE_LIFE               	=12;     // 体力

	public static final byte    ITEMTYPE_HITRATE            = 13;


	public static final byte    ITEMTYPE_EFFECT1          	=16;
	public static final byte	ITEMTYPE_ONSALE					= 6;	// 能否卖
	
    public static final byte    ITEMTYPE_ADDLEVEL            = 18; //等级
    public static final byte    ITEMTYPE_ADDHARM          	=19;
    public static final byte    ITEMTYPE_ADDTHUNDER          =20;
    public static final byte    ITEMTYPE_ADDHOLY      		=21;
    public static final byte    ITEMTYPE_ADDICE              =22;
    public static final byte	ITEMTYPE_FIRE 				 =23; 
    public static final byte	ITEMTYPE_DARK 				 =24; 
    public static final byte	ITEMTYPE_WIND 				 =25; 
    public static final byte    ITEM_TYPE_BOOK = 1;
    public static final byte    ITEM_TYPE_DIJOU = 2;
    public static final int ITEMTS_Wing = 82;
    /**
     * Category codes passed to TestType; codes 100 and 110 select the same ranges, and 111 adds
     * the last-digit-9 test.
     */
    public static final int ITEMTS_EQUIP_0=100;
    public static final int ITEMS_EQ_Horse						= 12;	
    public static final int ITEMS_EQ_SYNANIMAL					= 13;
    public static final int ITEMTS_EQUIP_1=110;
    public static final int ITEMTS_EQUIP_2=111;
    public static final int ITEMTS_EQ_HELMET					= 0;
    public static final int ITEMTS_EQ_SCAPULA					= 1;	
    public static final int ITEMTS_EQ_ARMOR					= 2;    
    public static final int ITEMTS_EQ_GLOVE					= 3;    
    public static final int ITEMTS_EQ_BELT					    = 4;    
    public static final int ITEMTS_EQ_PANTS		            	= 5;   
    public static final int ITEMTS_EQ_SHOES					= 6;    
    public static final int ITEMTS_EQ_CUFF                      = 7;
    public static final int ITEMTS_EQ_ACCESORIES				= 8;
    public static final int ITEMTS_EQ_RING						= 9;	
    public static final int ITEMTS_EQ_CAP_OVERCOAT				= 10;	
    public static final int ITEMTS_EQ_WEAPON				    = 169;	
    public static final int ITEMTS_EQ_SUIT_WEAPON_POS			= 14;
    public static final int ITEMTS_EQ_ACCESSORY					= 15;
    
    public static final int ITEMTS_EQ_FARNESS_SINGLEHAND		= 18;
    public static final int ITEMTS_EQ_FARNESS_DOUBLEHAND		= 19;
    public static final int ITEMTS_EQ_ADD_SUIT_ARMOR		    = 26;
    public static final int ITEMS_EQ_EUDEMONEQUIP					=209;
    public static final int ITEMTS_EQ_Horse_WEAPON				= 37;
    public static final int ITEMTS_EQ_Horse_CHAPLET 			= 39;	
    public static final int ITEMTS_EQ_EUDEMON_WEAPON 			= 20;
    public static final int ITEMTS_EQ_EUDEMON_ARMOR 			= 21;
    public static final int ITEMTS_EQ_EUDEMON_CHAPLET 		  	= 22;
    public static final int ITEMTS_EQ_SYNANIMAL_EQUIP1			= 34;
    public static final int ITEMTS_EQ_SYNANIMAL_EQUIP2			= 35;
    public static final int ITEMTS_EQ_SYNANIMAL_EQUIP3			= 36;
    public static final int ITEMTS_EQ_EUD_SKILL_BOOK			= 40;//精灵成长丹
    /**
     * 0x28 is 40, the same code as ITEMTS_EQ_EUD_SKILL_BOOK, so both select TestType case 40.
     */
    public static final int ITEMTS_MATERIAL						= 0x28;//材料类
    
    public static final int ITEMTS_EQ_ADD_TALENT_POS 		= 42;	//加天赋（按装备处理）
    public static final int ITEMTS_EQ_ADD_SKILL_POS                                                = 41;   //加技能（按装备处理）
	public static final int ITEMTS_DRUG					= 0x35;// 药品
	/**
	 * The same range as TestType case 169 (ITEMTS_EQ_WEAPON).
	 */
	public static final long   ITEMTS_EQ_EQUIPWEAPON_BEGIN				= 1300000000;
	public static final long   ITEMTS_EQ_EQUIPWEAPON_END				= 1799999999;
	/**
	 * Read as unsigned, the horse ranges span 2500000000..2999999999; the weapon, armor, chaplet,
	 * book1 and book2 constants below each cover one 100000000 block of it.
	 */
	public static final long   ITEMTS_EQ_Horse_BEGIN				= -1794967296;
	public static final long   ITEMTS_EQ_Horse_END				= -1294967297;
	public static final long   ITEMTS_EQ_Horse_BOOK1_BEGIN		= -1494967296;
	public static final long   ITEMTS_EQ_Horse_BOOK1_END		= -1394967297;
	public static final long   ITEMTS_EQ_Horse_BOOK2_BEGIN		= -1394967296;
	public static final long   ITEMTS_EQ_Horse_BOOK2_END			= -1294967297;
	public static final long   ITEMTS_EQ_Horse_WEAPON_BEGIN		= -1794967296;
	public static final long   ITEMTS_EQ_Horse_WEAPON_END		= -1694967297;
	public static final long   ITEMTS_EQ_Horse_CHAPLET_BEGIN		= -1594967296;
	public static final long   ITEMTS_EQ_Horse_CHAPLET_END		= -1494967297;
	public static final long   ITEMTS_EQ_Horse_ARMOR_BEGIN		= -1694967296;
	public static final long   ITEMTS_EQ_Horse_ARMOR_END			= -1594967297;
	public static final long   ITEMTS_EQ_SCAPULA_BEGIN			= 100000000;
	public static final long   ITEMTS_EQ_SCAPULA_END			= 199999999;
    public static final long   ITEMTS_EQ_ARMOR_BEGIN			= 200000000;
	public static final long   ITEMTS_EQ_ARMOR_END				= 299999999;
    public static final long   ITEMTS_EQ_GLOVE_BEGIN			= 300000000;
	public static final long   ITEMTS_EQ_GLOVE_END				= 399999999;
    public static final long   ITEMTS_EQ_BELT_BEGIN				= 400000000;
	public static final long   ITEMTS_EQ_BELT_END				= 499999999;
    public static final long   ITEMTS_EQ_PANTS_BEGIN			= 500000000;
	public static final long   ITEMTS_EQ_PANTS_END				= 599999999;
    public static final long   ITEMTS_EQ_SHOES_BEGIN			= 600000000;
	public static final long   ITEMTS_EQ_SHOES_END				= 699999999;
    public static final long   ITEMTS_EQ_CUFF_BEGIN				= 700000000;
	public static final long   ITEMTS_EQ_CUFF_END				= 799999999;
    public static final long   ITEMTS_EQ_ACCESORIES_BEGIN		= 800000000;
	public static final long   ITEMTS_EQ_ACCESORIES_END			= 899999999;
    public static final long   ITEMTS_EQ_RING_BEGIN				= 900000000;
	public static final long   ITEMTS_EQ_RING_END				= 999999999;
    public static final long   ITEMTS_EQ_CAP_OVERCOAT_BEGIN		= 1000000000;
	public static final long   ITEMTS_EQ_CAP_OVERCOAT_END		= 1099999999;
	public static final long   ITEMTS_EQ_HELMET_BEGIN			= 0;
	public static final long   ITEMTS_EQ_HELMET_END				= 99999999;
    public static final long   ITEMTS_EQ_ADORN_BEGIN			= 1100000000;
	public static final long   ITEMTS_EQ_ADORN_END				= 1199999999;
    public static final long   ITEMTS_EQ_EQUIPTREA_BEGIN				= 1200000000;
	public static final long   ITEMTS_EQ_EQUIPTREA_END				= 1299999999;
	public static final long   ITEMTS_EQ_EUDEMON_WEAPON_BEGIN 	= 2000000000;
	public static final long   ITEMTS_EQ_EUDEMON_WEAPON_END 		= 2099999999;
	public static final long  ITEMTS_EQ_EUDEMON_ARMOR_BEGIN 		= 2100000000;
	/**
	 * -2094967297 read as unsigned is 2199999999, so the armor range is 2100000000..2199999999.
	 */
	public static final long   ITEMTS_EQ_EUDEMON_ARMOR_END 		= -2094967297;
	public static final long    ITEMTS_EQ_EUDEMON_CHAPLET_BEGIN   = 2000000000;
	public static final long   ITEMTS_EQ_EUDEMON_CHAPLET_END 		= -1994967297;
	public final static int  	ITEMTS_EQ_Horse_ARMOR  	 		= 38;
	public final static int  	ITEMTS_EQ_WEAPON_SINGLEHAND 	 	= 16;
	public final static int  	ITEMTS_EQ_WEAPON_DOUBLEHAND 	 	= 17;
	/**
	 * Fate category codes: 80 and 79 are sub-ranges of 81, and 85 is 81 minus ids ending in 4.
	 */
	public final static int ITEMTS_FATE=81;
	public final static int ITEMTS_FATE_DELE4=85;
	public final static int ITEMTS_GRAYFATE=80;
	public final static int ITEMTS_ORIGINFATE=79;
	public final static int ITEMTS_BINDING = 0x0036;
	public final static int ITEMTS_UNBINDING = 0x0034;
	public final static int ITEMTS_PETBINDING = 55;
	public final static int ITEMTS_PETUNBINDING = 56;
	public final static int ITEMTS_HOLD_STILETTO = 0x0033;
	public final static int ITEMTS_FUNCTORS = 23;
	public final static int ITEMTS_EXPEND = 30;
	public final static int ITEMTS_EXP1END = 31;
	public final static int ITEMTS_EXPEND_SKILL = 59;
	public final static int ITEMTS_EUDBOOK = 60;
	public final static int ITEMTS_HORN = 62;
	public final static int ITEMTS_ROSE = 63;
	public final static int ITEMTS_MARITEM_USE = 73;
	
	/**
	 * In decimal 0x25 is 37 and 0x27 is 39, the same codes as the horse weapon and chaplet
	 * categories, so each pair selects one TestType case.
	 */
	public final static int	ITEMTS_TASKITEM				= 0x25;			// 任务物品
	public final static int	ITEMTS_MARITEM				= 0x27;			// 镶嵌材料
	public final static int ITEMTS_PROTECTSYMBOL = 0x004A;//强化保护符
	
	/**
	 * The hex codes that follow are category codes for TestType: 0x4A is 74, 0x4B is 75, 0x4C is
	 * 76, 0x4D is 77, 0x4E is 78, 0x53 is 83, 0x54 is 84 and 0x32 is 50.
	 */
	public final static int ITEMTS_CLEARREFINERY = 0x003D;//清洗道具
	public final static int ITEMTS_GODBOOK = 0x004c;//神之锦囊
	public final static int ITEMTS_GODROCK = 0x004B;//仙岩
	public final static int ITEMTS_HORSESKILL = 0x004E;//坐骑技能
	public final static int ITEMTS_MAGIC_CRYSTAL = 0x0054;//魔法结晶
	
	public final static int ITEMTS_TERRABOOK = 0x004D;
	public final static int ITEMTS_PETBREED = 0x0032;//宠物繁殖
	public final static int ITEMTS_CRAFTING = 0x0053;//制造物

	public static final int ITEMTS_KEEPEXP = 57;
	public static final int ITEMTS_KEEPGODEXP = 58;
	public static final byte USERATTRIB_MONEY		   =4;
	public static final int ITEMTS_ON_SALE = 48;

	// 物品属性标志位
	public static final int ITEMAS_DEFAULT = 0;
	/**
	 * Each ITEMAS value above 0 is a distinct power of two, so several can be combined in one int
	 * and tested with a bitwise AND; ITEMAS_BEGIN shares the value 1 with ITEMAS_RARITYITEM.
	 */
	public static final int ITEMAS_BEGIN = 1;
	public static final int ITEMAS_RARITYITEM = 1;
	public static final int ITEMAS_DROP_DISABLE = 2;
	public static final int ITEMAS_DROP_DESTROY = 4;
	public static final int ITEMAS_MAIL_DISABLE = 8;
	public static final int ITEMAS_BUSINESS_DISABLE = 16;
	public static final int ITEMAS_SAIL_DISABLE = 32;

}
