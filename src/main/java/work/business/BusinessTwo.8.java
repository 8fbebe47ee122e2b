package work.business;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyString;

import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.uclwmain.uc.Eudemon;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.LControlKey;
import work.ui.OnCustomScreen;
import work.ui.TextEx;

public class BusinessTwo implements LControlKey
{
    public Business m_Business ;
    public MyDataType PetScore[];
	
	public Vector m_mailctrl;
	
	public Vector m_proTaskItemVec;
	public Vector m_synBulEventVec;// 工会公告
	public Vector m_arenaDesVec;
	public MyDataType[] m_arenaChDB;
	
	public ImagePointer moneyImg[];
	public Vector m_moneyBuVec;
	public static Vector m_screenTempVec;
	static public String m_tempStringArray[];


    //选项卡读取数据
    public void accReInitText19(CustomScreen cus)
    {
        if(cus == null || cus.getVarAt(0) == null)
        {
            return;
        }

        TextEx text  = (TextEx) cus.getCtrl(78019);
        text.clean();

        String myTempStr = "*0请选择适合您的充值方式";
        // Var 0 holds the selected tab and picks which text var to show. Tab 5 and any unlisted
        // tab keep the default prompt.
        switch (cus.getVarAt(0).getData())
        {
            case 1:
                myTempStr = cus.getVarAt(1).toString();
                break;
            case 2:
                myTempStr = cus.getVarAt(2).toString();
                break;
            case 3:
                myTempStr = cus.getVarAt(6).toString();
                break;
            case 4:
                myTempStr = cus.getVarAt(3).toString();
                break;
            case 6:
                myTempStr = cus.getVarAt(5).toString();
                break;
            default:
                break;
        }

        text.addContent(myTempStr);
        text.setWH(0, text.getTotalHeight());
        // The window height follows the text content, so it changes with each tab.
        cus.wnd_height = text.py + text.height - 10;
    }
    
    public boolean	businessTwoOnInit(int wndOpenIdx,CustomScreen sc)
	{
    	switch (wndOpenIdx)
    	{
    	case 13:
    		m_Business.s_itemsRecess = new Vector(5);
			return false;
		case 20:{
				sc.setVarAt(1, new MyInteger(0));
				return false;
			}
		case 10:{
			Utils.setSCreenVar(sc, wndOpenIdx*100+2, null, "setvar1");
			return true;
			}
		case 64:{
			m_proTaskItemVec = new Vector(5);
			break;
		}
		case 78:
			// This var layout must match the indexes read in accReInitText19.
			sc.setVarAt(0, new MyByte((byte)0));
			sc.setVarAt(1, new MyString(""));
			sc.setVarAt(2, new MyString(""));
			sc.setVarAt(3, new MyString(""));
			sc.setVarAt(4, new MyInteger(0));
			sc.setVarAt(5, new MyString(""));
			sc.setVarAt(6, new MyString(""));
			break;
		case 82:
			//默认选择状态为两条信息
			sc.setVarAt(0, new MyByte((byte)0));
			//默认选项卡
			sc.setVarAt(1, new MyByte((byte)1));
			//默认页总数
			sc.setVarAt(2, new MyByte((byte)1));
			//创建队伍密码
			sc.setVarAt(3, new MyString(""));
			//默认申请选项全选
			sc.setVarAt(4, new MyInteger(0));
			//申请留言内容
			sc.setVarAt(5, new MyString(""));
			//每页有多少行
			Const.TEAMLIST_PER_PAGE_AMOUNT = (byte) ((Grid)sc.getCtrl(82006)).getSelMaxLine();
			// The team list page size becomes a global value and is cut to a byte.
			break;
		case 92:{
			// The grid's visible line count is stored as a string in the screen var.
			Utils.setSCreenVar(sc,wndOpenIdx*100+2,String.valueOf(((Grid) sc.getCtrl(92004)).getSelMaxLine()),"setvar1");
			sc.setVarAt(2, new MyByte((byte)1));//设置页面生成模式
			return true;
		}
		case 104:{
			m_mailctrl = new Vector();
			break;
		}
		default:
			break;
		}
		return false;
	}
    
    /**
     * 关闭一些窗口时需要做的工作
     */
    public void destroyBusinessTwo(int wndOpenIdx)
    {
    	switch (wndOpenIdx)
    	{
    		case 20:{
    			CustomScreen sc = CtrlManager.getInstance().QueryCustomScreen(20);
    			// The cancel packet is sent only while var 0 is true, and it needs
    			// EntityManager.curOther to be set. The trade fields below are cleared in every
    			// case.
    			if(sc.getVarAt(0).getBoolean()){    			
    				m_Business.quickBusiness(sc);
    				//发送给服务器端取消交易
    				MyDataType[] myta = PacketProcess.createMyDataType(2);
    				myta[0].setByte(4);
    				myta[1].setInteger(EntityManager.curOther.getID());
    				PacketProcess.getInstance().createPacket(1056, myta);
    			}
  
				// These trade fields are cleared even when no cancel was sent.
				m_Business.m_businessItemVec = null;
				m_Business.businessItem = null;
				m_Business.businessPet = null;
				m_Business.businesslock = 0;
    			
    		}
    		break;
    		case 64:
    			m_proTaskItemVec = null;
    			break;
    		case 53:
    			m_synBulEventVec  = null;
    			break;   
    		case 65:{
    			m_arenaDesVec = null;
			}
			break;
				
			case 78:
				m_screenTempVec = null;
				m_tempStringArray = null;
				break;
				
			case 91:{
				m_arenaChDB = null;
			}
			break;
				
			case 61:{
					ImagePointer.freeImage(5810000);
					ImagePointer.freeImage(5770000);
					ImagePointer.freeImage(5790000);
			}
			break;
			
			case 96:{
				m_moneyBuVec = null;
				moneyImg = null;
			}
			break;
			case 105:{
				PetScore = null;
			}
			break;
			
			case 104:{
				m_mailctrl = null;
				break;
			}
			default:
				break;
		}
    }
    public void bloodLinesInit(PacketProcess process)
    {
    	OnCustomScreen  sc = (OnCustomScreen)CtrlManager.getInstance().QueryCustomScreen(600);
    	// An already open screen is reused; the titles are set only when the screen is first
    	// opened.
    	if(sc==null){
			sc =(OnCustomScreen)CtrlManager.getInstance().openCtrl(600);
			sc.titleCtrl("战灵血统", "操作", "返回");
    	}
    	int PetID = process.getIntParamAt_new(1);
    	String PetName = process.getStringParamAt_new(2);
    	String StrTotalRes = process.getStringParamAt_new(3);
    	byte PetAmount = process.getByteParamAt_new(4);
		// p is used without a null check, so the pet must already be known to Eudemon.
		Pet p = Eudemon.getPet(PetID);
    	Button bt = new Button("", 0, 0);    	
		Grid grid = (Grid) sc.getCtrl(1);
		grid.setGridObj(bt, 0);
		bt.setMode(4, true);
		bt.setSprite(p.pBody);
		bt.setPetEffects(p.getPetEffectsScore());
		TextEx tx = new TextEx(140,50,200,0,0); 
		tx.addContent(PetName+"_");
		grid.setGridObj(tx, 1);
		
		Grid grid1 = (Grid)sc.getCtrl(4);
		grid1.tensileGridAmount(PetAmount*4);
		String[] BloodName ={"灵兽血统","珍兽血统","异兽血统","神兽血统","圣兽血统","超阶圣兽血统",};
		for(int i=0;i<PetAmount;i++){
			// Each bloodline takes 5 params, starting at index 5, after the 4 header params.
			// PetAmount must not exceed the 6 names in BloodName.
			MyDataType[] pData = Utils.dataVector_new(5, i*5+5, process);//[开放等级，激活所需信仰值，当前级数，血统描述，按钮状态（0不显示，1激活可用，2培养）]
			//名称+等级
			tx.addContent(BloodName[i]+":"+pData[2].getData()+"级_");
			TextEx tx1 = new TextEx(grid1.getGridArryWidth(0),22,0,0,0);			
			if(pData[2].getData()!=0){
				tx1.addContent(BloodName[i]+":_"+pData[1].toString());
			}else{
				tx1.addContent(BloodName[i]);
			}
			// Each bloodline uses four cells, i*4 to i*4+3, and two height rows, i*2 and i*2+1.
			grid1.setGridObj(tx1, i*4);
			grid1.setGridH(i*2, tx1.getTotalHeight());
			//按钮			
			if(pData[4].getData()!=0){
				String BtName ="培养";
				if(pData[4].getData()==1)BtName ="激活";
				Button bt1 = new Button(BtName, 60, 22, 0, 0);
				bt1.txtColor = Const.colorValArray[9];
				// The click handler reads the opening level from upID and the pet ID from downID.
				bt1.upID = pData[0].getData();
				bt1.downID = PetID;
				bt1.setMode(3072, true);
				grid1.setGridObj(bt1,i*4+1);
			}			
			//描述
			TextEx tx2 = new TextEx(300,50,200,0,0);
			tx2.addContent(pData[3].toString());
			grid1.setGridObj(tx2, i*4+2);	
			if(pData[3].toString().equals("")){
				grid1.setGridH(i*2+1, 20);
			}else{
				grid1.setGridH(i*2+1, tx2.getTotalHeight());
			}
			//行不能移动
			grid1.setGridMove(i*4+2);
			grid1.setGridMove(i*4);
			grid1.setGridMove(i*4+3);
		}
		
		//信仰值
		tx.addContent("_"+StrTotalRes);
		((Grid)sc.getCtrl(1)).getGridObj(0).setWH(((Grid)sc.getCtrl(1)).getGridArryWidth(0), tx.getTotalHeight());
		((Grid)sc.getCtrl(1)).setGridH(0, tx.getTotalHeight());
		sc.setWndCtrlPos(1, false, (byte)0);
		((Grid)sc.getCtrl(1)).setMode(256,true);
		((Grid)sc.getCtrl(4)).setMode(4352,true);
		
		if(((Grid)sc.getCtrl(4)).getSel()==0)((Grid) sc.getCtrl(4)).setCurSel(1);//初始选中第一项
    }
    
    public void trainBloodInit(PacketProcess process)
    {
		OnCustomScreen sc = (OnCustomScreen) CtrlManager.getInstance().QueryCustomScreen(601);
		if (sc == null) {
			sc = (OnCustomScreen) CtrlManager.getInstance().openCtrl(601);
			sc.titleCtrl("血统培养", "操作", "返回");
		}
		 int PetID = process.getIntParamAt_new(1);
		 String PetName = process.getStringParamAt_new(2);

		 short bless = process.getShortParamAt_new(3);// 祝福值
		 String NeedSkill = process.getStringParamAt_new(4);// 需求技能
		 int NeedMoney = process.getIntParamAt_new(5);// 需求金钱
		 int NeedLitMoney = process.getIntParamAt_new(6);// 需求修为
		 int HasLitMoney = process.getIntParamAt_new(7);// 当前修为
		 int CostImageID = process.getIntParamAt_new(8);// 需求材料图片
		 String CostName = process.getStringParamAt_new(9);// 需求材料名称
		 int CostID = process.getIntParamAt_new(10);// 需求材料ID
		 byte CostAmount = process.getByteParamAt_new(11);// 需求材料数量
		 byte infoAmount = process.getByteParamAt_new(12);
		 int A = NeedMoney%100;
		 int B = NeedMoney%10000/100;
		 // For a non-negative amount this splits NeedMoney into three display units: 1234567 gives
		 // A=67, B=45, C=123. C always equals NeedMoney/10000, because B+A never exceeds the
		 // remainder.
		 int C = (NeedMoney-B-A)/10000;
		 
		 String BloodName[] = {"灵兽血统","珍兽血统","异兽血统","神兽血统","圣兽血统","超阶圣兽血统",};
		 
		 TextEx infoTx = (TextEx)sc.getCtrl(1);
		 infoTx.clean();
		 // The last digit of PetID picks the bloodline name, so it must be 1 to 6; a 0 indexes -1.
		 infoTx.addContent(BloodName[(PetID%10)-1]+ ":" + PetName + "_");		 
		 
		 StringBuffer sb = new StringBuffer();
		 sb = Utils.AppendStr(sb, "祝福值:"+bless+"/100");//祝福值
		 sb = Utils.AppendStr(sb, "_*2祝福值越高唤醒血统几率越高,祝福值在当天晚上24点清零_*9升级所需条件_");//提示
		 if(!NeedSkill.equals("")){//技能条件
			 sb = Utils.AppendStr(sb, "需技能:"+NeedSkill);
		 }
		 String MoneyColor="*0";//银两条件
		 if(NeedMoney!=0){
			 sb = Utils.AppendStr(sb, "_*9银两:"+MoneyColor+C+" #(20000,6000000)"+B+MoneyColor+" #(20000,6030000)"+A+MoneyColor+" #(20000,6010000)");
		 }
		 MoneyColor="*0";
		 if(NeedLitMoney!=0){//修为条件
			 // *2 marks a requirement not yet met. The item count below uses the same rule, and an
			 // item that is not owned at all also gets *2.
			 if (HasLitMoney < NeedLitMoney)MoneyColor = "*2";
			 sb = Utils.AppendStr(sb, "_*9修为:"+MoneyColor+NeedLitMoney+"_");
		 }
		 String ItemColor="*0";
		 ItemEx cItem = EntityManager.getTypeItem(ItemEx.convertInt(CostID), EntityManager.itemDB);
		 if(cItem!=null){
			 if (cItem.getAmount() < CostAmount)ItemColor = "*2";
		 }else{
			 ItemColor = "*2";
		 }
		 infoTx.addContent(sb.toString());
		 infoTx.addContent("#("+CostImageID+",0)"+ItemColor+CostName+"X"+CostAmount+"_");
		 infoTx.addContent("当前血统阶段属性预览");
		 
		 Grid grid1 = (Grid)sc.getCtrl(3);
		 grid1.tensileGridAmount(infoAmount*2);
		 grid1.setMode(4352,true);
		 
		for(int i=0;i<infoAmount;i++){
			// Each preview row takes 8 params, starting at index 13, after the 12 header params.
			MyDataType[] pData = Utils.dataVector_new(8, i*8+13, process);
			TextEx tx1 = new TextEx(250,50,200,0,0);
			tx1.addContent(pData[1].toString()+":");
			if(pData[4].getData()!=1)tx1.addContent(pData[3].toString());
			if(!pData[5].toString().equals("")){
				tx1.addContent("可学技能#("+pData[6].getData()+",0)"+pData[5].toString());
			}
			tx1.setWH(0, tx1.getTotalHeight());
			if(pData[4].getData()==1){
				Button bt = new Button("技能查看", Const.colorValArray[9], 0);
				grid1.setGridObj(bt, i*2+1);
				bt.setMode(3072, true);//可以按
				bt.setWH(100, grid1.getGridArryHight(0));
				// The skill ID is kept on the button so its click can open the skill view.
				bt.m_SaveAs = new int[]{pData[7].getData()};//技能ID
			}else if(i!=0){
				grid1.setGridMove(i*2+1);//行不能移动
			}
			grid1.setGridObj(tx1, i*2);
			grid1.setGridH(i, tx1.getTotalHeight());
			grid1.setCurSel(1);
			grid1.setGridMove(i*2);
		}
		 
		sc.setWndCtrlPos(1, false, (byte)0);

    }   
}
