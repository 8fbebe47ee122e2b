package base.tool;
import base.utils.MyDataType;
import java.util.Vector;
import work.business.Business;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.map.MapEx;

/** 系统的功能函数
*/
public class Utils { 

	/*
	 * 判断mapobj点是否在坐标点圆范围内
	 * int x，int y点
	 * distance 圆半径
	 */
	public static boolean switchRoundMapobj(int x,int y,MapObject obj2,int distance){
		int dx = Math.abs(x-obj2.x);
		int dy = Math.abs(y-obj2.y);
		// The test is strict, so a point exactly on the radius is outside.
		if(dx*dx+dy*dy<distance*distance)
			return true;
		return false;
	}
	/*
	 * 判断x,y点是否在以x1,y1为圆心的圆内
	 */
	public static boolean switchRoundMapobj(int x,int y,int x1,int y1,int distance){
		int dx = Math.abs(x-x1);
		int dy = Math.abs(y-y1);
		if(dx*dx+dy*dy<distance*distance)
			return true;
		return false;
	}
	/*
	 * 判断某点是否在攻击直线范围
	 * obj1,obj2 为线段的两端
	 * nw线的宽度
	 */
	public static boolean switchLine_Mapobj(MapObject obj1,MapObject obj2,MapObject foucsobj,int distance, int nw){
		boolean z=false;
		int dx = obj2.x-obj1.x;
		int dy = obj2.y-obj1.y;
		int dxRotate,dyRotate;
		// The facing comes from obj1's next step point unless status 4 is set, in which case it
		// aims at foucsobj.
		if(!obj1.isStatusLeffectbool(4)){
			dxRotate = obj1.nextpx-obj1.x;//main Point
			dyRotate = obj1.nextpy-obj1.y;
		}else{
			dxRotate = foucsobj.x-obj1.x;//main Point
			dyRotate = foucsobj.y-obj1.y;
		}
		if(dxRotate>=0&&dyRotate==0){
			if(dxRotate>=20&&dxRotate<=distance&&Math.abs(dyRotate)<nw){
				z=true;
			}
		}else if(dx==0&&dy==0){
			z=dxRotate>=20&&dxRotate<=distance&&Math.abs(dyRotate)<nw ;
		}else{
			final double PI = Math.PI;
			double dRot;
			if(dxRotate!=0){
				dRot = atan((double) dyRotate /(dxRotate));
			}else{
				if(dyRotate>0){
					dRot = PI /2;
				}else{
					dRot = - PI /2;
				}
			}
			// atan only returns -PI/2..PI/2, so adding PI puts a facing with negative x into the
			// left half-plane.
			if(dxRotate<0){
				dRot += PI;
			}
			double  tdx,tdy;
			// Rotates the offset to the target by -dRot so the facing direction lies on the +x
			// axis; tdx becomes distance along the line and tdy the sideways offset.
			tdx = obj1.x+dx*Math.cos(dRot)+dy*Math.sin(dRot);
			tdy = obj1.y+dy*Math.cos(dRot)-dx*Math.sin(dRot);

			tdx -=obj1.x;
			tdy -=obj1.y;

			int z1=(int)tdx,z2=(int)tdx,z3=(int)tdy;

			// Hits only targets at least 20 ahead, no farther than distance, and less than nw off
			// the line to either side.
			if(z1>=20&&z2<=distance&&Math.abs(z3 )<nw){
				z=true;
			}
		}
		return z;
	}
	/*
	 * 判断某点是否在扇形里
	 * obj1原点所在位置
	 * obj2扇形所在的方向
	 * obj3添加点位置
	 * distance 范围半径
	 * nWidth为角度
	 */
	public static boolean switchfan(MapObject obj1,MapObject obj2,MapObject obj3,int distance,int nWidth){
		if( ! switchRoundMapobj(obj1 ,obj2 ,distance))
			return false;

		//保证 = 0的时候都能在sector里面

		int dx1 = obj1.x - obj2.x;
		int dy1 = obj1.y - obj2.y;
		int dx2 = obj1.x - obj3.x;
		int dy2 = obj1.y - obj3.y;

		// Rejects a target on the opposite side of obj1 from obj2 on either axis; a zero offset
		// never rejects.
		if (  (dx1 < 0 && dx2 > 0 ) // 忽略敌方坐标+1 因为还要判断=1 ,=-1的情况
				|| (dx1 > 0 && dx2 < 0)
				|| (dy1 < 0 && dy2 > 0)
				|| (dy1 > 0 && dy2 < 0) ){
			return false;
		}

		//为了防止误差，先求fRadianDelta,再用GetRadian求
		final float PI = (float) Math.PI;
		// Half the fan angle in radians, e.g. nWidth 90 gives PI/4 on each side of the center
		// line.
		float fRadianDelta = ( (nWidth*PI/180 )/2) ;
		float fCenterLine = GetRadian(obj1.x ,obj1.y ,obj2.x ,obj2.y,PI );//两点的角度
		float fTargetLine = GetRadian(obj3.x ,obj3.y ,obj1.x ,obj1.y,PI );//两点的角度
		float fDelta = Math.abs(fCenterLine - fTargetLine );
		 // The second test covers wrap-around at 2*PI; with a half angle of 0.5, lines at 0.1 and
		 // 6.2 differ by 6.1, which is at least 2*PI-0.5, so they count as inside.
		 if ( fDelta <= fRadianDelta  || fDelta >= (2*PI - fRadianDelta) )
			 return true;
		return false;
	}
	private static float GetRadian(float posSourX,float posSourY,
			   float posTargetX,float posTargetY,float PI){

	 float f = 0;
	 if ( posSourX == posTargetX  && posSourY == posTargetY  ){
	     float fDeltaX = posTargetX - posSourX ;
	     float fDeltaY = posTargetY - posSourY ;
	     float fDeltaTotal = (float) Math.sqrt(fDeltaX*fDeltaX  + fDeltaY*fDeltaY  );
	     if ( fDeltaX > fDeltaTotal  || fDeltaTotal <= 0 ){
	         //针对人坐标系
	         float fRadian = (float) asin(fDeltaX / fDeltaTotal );
	         f = fDeltaY > 0 ? (PI/2 - fRadian ): ( (PI + fRadian) + PI/2) ;
	     }
	 }
	 return f;
	}

	/*
	 * 得到选择范围内的mapobj
	 * obj攻击者
	 */
	public static Vector temppak = new Vector();
	/**
	 * Fills and returns the shared static temppak, so each call overwrites the result of the
	 * previous call.
	 */
	public static Vector getAttackFW_MapObj(User obj,int utype){
		temppak.removeAllElements();
		int attacktype=obj.getAttackType();
		switch(attacktype){
		case 0:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			if(EntityManager.s_pUser.isChallengeFlag||EntityManager.s_pUser.m_IsSynChallenge){
				selectMapobj(EntityManager.s_OtherPlayerDB);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			selectMapobj(EntityManager.s_OtherPlayerDB);
			if(attacktype==3){
				// utype from 100 to 199 selects the team plus the local player instead of enemies.
				if(utype/100==1){
				    temppak.removeAllElements();
				    setTeamobj(GetTeamMemberObj());
				    return temppak;
				}else{
					delselectMapobj(GetTeamMemberObj());
				}
			}
			if(attacktype==4){
				if(obj.get_SYN_ID()>0){
					delselect_SYN_Mapobj(obj);
				} 
			}
			break;
		case 6:
			selectMapobj(EntityManager.s_MonsterMapOBJ);
			break;
		default:
			break;
		}
		// The attacker's own pet is never a target.
		if(obj.m_showPet!=null){
			temppak.removeElement(obj.m_showPet);
		}
		return temppak;
	}
	/*
	 * 获取所有队员的Obj
	 */
	public static Vector GetTeamMemberObj(){
		// Stays null when there are no team members; delselectMapobj accepts null.
		Vector Member=null;
		if(EntityManager.s_teamMembers.size()>0){
			Member=new Vector();
			byte t=0;
			for (int i = 0; i < EntityManager.s_OtherPlayerDB.size(); i++) {
				MapObject obj=(MapObject)EntityManager.s_OtherPlayerDB.elementAt(i);
				for(int j=0;j<EntityManager.s_teamMembers.size();j++){
					// Matches by the ID in field 1 of each team entry and stops once every team
					// member has been found.
					if(obj.getID() == ((MyDataType[])EntityManager.s_teamMembers.elementAt(j))[1].getData()){
	        			Member.addElement(obj);
	        			t++;
	        			if(t==EntityManager.s_teamMembers.size())
	        				return Member;
	        		}
				}
			}
		}
		return Member;
	}
	 public static void setTeamobj(Vector v){
		for(int i=0;i<v.size();i++){
			temppak.addElement(v.elementAt(i));
		}
		// The local player is always added last.
		temppak.addElement(EntityManager.s_pUser);
	}
	/*
	 * 初始化符合条件的obj
	 * 像连环之类的焦点object
	 */
	public static void initselect(MyDataType[] magic,User user,MapObject foucsobj,int sort){
		if(foucsobj==null)
			foucsobj=(MapObject)user;
		if(sort == 108 || sort == 103 || sort == 104 || sort == 4 || magic[7].getData() == 1040)
			foucsobj=(MapObject)user;
		if(sort == 1010 || sort == 1011 || (sort >= 1800 && sort <1900)){
			int utype = magic[8].getData();
			temppak=getAttackFW_MapObj(user,utype);
			switch(utype){
		    case 1:
		    case 101:	
		    	temppak.removeAllElements();
		    	// Single-target types use the globally focused object when the focus is not a User
		    	// and the list is just that one object.
		    	if(!(foucsobj instanceof User)){
		    		if(MapObject.focusedMapObj!=null)
						foucsobj=MapObject.focusedMapObj;
		    		temppak.addElement(foucsobj);
		    		return ;
		    	}
		    	break;
		    case 108:
		    	temppak.removeAllElements();
		    	temppak.addElement(user);
		    	break;
			}
			int anum=0;
			 // The target cap sits just past the variable block starting at 18, e.g. magic[18]=2
			 // reads index 21; 0 means only the focus is hit.
			 anum = magic[18+magic[18].getData()+1].getData();
			if(anum==0){
				temppak.removeAllElements();
				temppak.addElement(foucsobj);
		        return;
			}
			if(sort == 1804 || sort == 1800){
				temppak.removeElement(EntityManager.s_pUser);
			}
			for(int i=0;i<temppak.size();i++){
				MapObject obj=(MapObject)temppak.elementAt(i);
				switch(utype){
				case 2:
					// The radius is magic[15] cells of 20 units, the same 20 per cell that isBlock
					// uses.
					if(!switchRoundMapobj(foucsobj,obj,magic[15].getData()*20)){
						temppak.removeElement(obj);
						// Stepping back after a removal keeps the element that shifted into slot i
						// from being skipped.
						i--;
					}
				break;
				case 4:
					if(!switchRoundMapobj(user,obj,magic[15].getData()*20)){
						temppak.removeElement(obj);
						i--;
					}
				break;
				case 5:
					if(!switchfan(user,foucsobj,obj,magic[15].getData()*20,magic[16].getData()*20)){
						temppak.removeElement(obj);
						i--;
					}
				break;
				case 6:
				   if(!switchLine_Mapobj(user,obj,foucsobj,magic[15].getData()*20,magic[16].getData()*20)){
					   temppak.removeElement(obj);
					   i--;
				   }
				   break;   
				case 7:
					// Chain selection: each object in range becomes the new center for the objects
					// after it, so the result depends on list order.
					if(switchRoundMapobj(foucsobj,obj,magic[15].getData()*20)){
						foucsobj=obj;
					}else{
						temppak.removeElement(obj);
						i--;
					}
				}
			}
			if(sort == 1804 ){
				temppak.removeElement(EntityManager.s_pUser);
			}
			// The focus goes first so the trim below, which cuts from the end, never drops it;
			// this also inserts it if it was not in the list.
			if(temppak.size()>1){               //将选择焦点放在攻击范围的第一个位置
				temppak.removeElement(foucsobj);
				temppak.insertElementAt(foucsobj, 0);
			}
			int l=temppak.size();
			for(int i=0;i<l;i++){
				if(temppak.size()==0||i>=temppak.size())
					break;
				MapObject tobj=(MapObject)temppak.elementAt(i);
				// Objects with effect bit 0x20 are dropped from the selection.
				if((tobj.getEffect() & 0x20) !=0){
					temppak.removeElement(tobj);
					i--;
				}
			}
			if(temppak.size()>0&&anum>0){   // 控制攻击范围多余字段不为0的时候 
		        while(temppak.size()>anum){
		        	temppak.removeElementAt(temppak.size()-1);
		        }
			}
		}
	}
	/*
	 * 将v中的对象加入选择
	 */
	static void selectMapobj(Vector v){
		for(int i=0;i<v.size();i++){
			temppak.addElement(v.elementAt(i));
		}
	}
	static void delselectMapobj(Vector v){
		if(v!=null){
			for(int i=0;i<v.size();i++){
				MapObject obj=(MapObject)v.elementAt(i);
				if(temppak.contains(obj)){
					temppak.removeElement(obj);
				}
				if(temppak.contains(obj.m_showPet)){
					temppak.removeElement(obj.m_showPet);
				}
		}
		}
	}
	
	/*
	 * 从选择中去掉同盟帮派的成员
	 */
	static void delselect_SYN_Mapobj(MapObject user){
		int l=temppak.size();
		MapObject player=null;
		if(user instanceof OtherPlayer&&user.m_ObjType==2){
			player=(MapObject)EntityManager.getOtherPlayer(((OtherPlayer)user).getIntParamAt(1));
		}
		for(int i=0;i<l&&temppak.size()!=0;i++){
			if(user instanceof OtherPlayer){
				if(Business.getBusiness().isLeagueSynMember(user)){
				    temppak.removeElement(user);
				}
			}else if(user.m_ObjType==2&&player!=null){
				if(Business.getBusiness().isLeagueSynMember(player)){
					temppak.removeElement(user);
				}
			}
		}
		
	}
	public static void removeobj(){
		temppak.removeAllElements();
	}
	/*
	 * 获得法术数据中对应类型的属性值
	 * magicinfo_action_data 法术数据
	 * type 对应的类型
	 * 每个置位的标志位依次对应从下标19开始的一个数据
	 */
	public static int getmagicData(MyDataType[] magicinfo_action_data,short type){
		// Each set bit of magic[17] means one optional field is present, packed from index 19 in
		// bit order; index counts the set bits already passed. With bits 0 and 2 set, bit 0 reads
		// index 19 and bit 2 reads index 20.
		int magicinfo_actionBit	= magicinfo_action_data[17].getData();
		int num1=1;
		int num=0;
		int index=0;
		if((magicinfo_actionBit&num1)!=0){
			// Type 1 matches both bit 0 and bit 3; when both are set, the later field wins.
			if(type==1)
				num= magicinfo_action_data[19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==-2)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==3)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==1)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==2)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==4)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			if(type==8)
				num= magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){  
			if(type==16){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){  
			if(type==32){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		if((magicinfo_actionBit&num1)!=0){  
			if(type==64){
				num= magicinfo_action_data[index+19].getData();
			}	
			index++;
		}
		num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 128  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}
		num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 256  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}
		// Bit 11 is never tested or counted, so type 512 reads bit 12 and type 1024 reads bit 13;
		// setmagicData keeps the same layout.
		num1<<=2;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 512  ){
				num= magicinfo_action_data[index+19].getData();
			}
			index++;
		}num1<<=1;
		if( (magicinfo_actionBit & num1) != 0 ){	
			if( type == 1024  ){
				num= magicinfo_action_data[index+19].getData();
			}
		}
		return num;
	}
	/*
	 * 按法术数据的标志位设置施法者和目标的动作与效果
	 * 返回最后读取的数据
	 */	
	public static int setmagicData(MyDataType[] magicinfo_action_data,User user,MapObject obj,boolean isguideT){
		int magicinfo_actionBit	= magicinfo_action_data[17].getData();
		magicinfo_action_data[7].getData();
		int num1=1;
		int actiondata=0;
		int index=0;
		// A null target falls back to the local player before the enemy check, so isEnemyObj
		// refers to that fallback.
		if(obj==null)
			obj=EntityManager.s_pUser;
		boolean isEnemyObj=Business.getBusiness().getEnemyFocusedObj(obj);
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(actiondata!=0){
				user.actionMan.setRelativeposition(obj,user);
				user.actionMan.attackAction(actiondata);
				user.actionMan.addactiontype(11);
				user.actionMan.addactiontype(23);
			}
			index++;
		}else if(magicinfo_actionBit == 0) {
			user.actionMan.setRelativeposition(obj,user);
			user.actionMan.attackAction(21);
			user.actionMan.addactiontype(11);
			user.actionMan.addactiontype(23);
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.setmapobjeffect(user,actiondata);
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.setmapobjeffect(user,actiondata);
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(actiondata!=0 && obj!=null &&  isEnemyObj) {
				obj.actionMan.byAttackAction(actiondata);
			}
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			if(obj!=null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;	
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){ 
			actiondata=magicinfo_action_data[index+19].getData();
			if(obj!=null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;
		}
		if((magicinfo_actionBit&num1)!=0){
			actiondata = magicinfo_action_data[index+19].getData();
			if(obj != null && isEnemyObj){
				obj.actionMan.setmapobjeffect(obj,actiondata);
			}
			index++;			
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
		    actiondata=magicinfo_action_data[index+19].getData();
		    if(actiondata!=0&&obj!=null){
				obj.actionMan.byAttackAction(actiondata);
			}
		    index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
		   actiondata=magicinfo_action_data[index+19].getData();
		   if(obj!=null){
			   obj.actionMan.setmapobjeffect(obj,actiondata);
		   }
		   index++;
        }
		num1<<=2;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.guideTnum=actiondata;
			index++;
		}
		num1<<=1;
		if((magicinfo_actionBit&num1)!=0){
			actiondata=magicinfo_action_data[index+19].getData();
			user.actionMan.guidetime=actiondata;
		}
		return actiondata;
	}
	
	
	public static void setByAttackObjEffect(User user,MyDataType[]data,boolean isguideT,Vector tepPak){
		int len=temppak.size();
		if(tepPak!=null)
		  len=tepPak.size();
		byte PkMode=user.getByteParamAt(49);
		if(PkMode==0||PkMode!=2){
			for(int i=0;i<len;i++){
				MapObject obj;
				if(tepPak!=null)
				    obj=(MapObject)(tepPak.elementAt(i));
				else
				    obj=(MapObject)(temppak.elementAt(i));
				if(obj.GetObjType()!=0x04){
					break;
				}
			}
		}
		for(int i=0;i<len;i++){
			MapObject obj;
			if(tepPak!=null)
			    obj=(MapObject)(tepPak.elementAt(i));
			else
			    obj=(MapObject)(temppak.elementAt(i));
			// Sort 1804 applies its effects only to the first target.
			if((data[7].getData()==1804&&i==0)||data[7].getData()!=1804)
			    setmagicData(data,user,obj,isguideT);
		}
		// With no targets, the caster's action still runs with the local-player fallback.
		if(len==0){
			setmagicData(data,user,null,isguideT);
		}
	}
	/*
	 * 设置受到攻击者的击退效果
	 * user 攻击者
	 * data 使用的法术数据
	 * alen 攻击的深度
	 */
	public static void setbyRepelMapobj(MapObject user,MyDataType[] data,int alen){
		int len=temppak.size();
		for(int i=0;i<len;i++){
			MapObject obj=(MapObject)temppak.elementAt(i);
			short d[]=repelmapObj(user,obj,data,alen);
			int userstrenght=user.getStrenght();
			int objstrenght=obj.getStrenght();
			// For 1801, the first target without effect bit 0x1000 is latched and always repelled
			// on later passes.
			if(data[7].getData()==1801&&EntityManager.s_pUser.DragonSkillObj==null&&(obj.getEffect()&0x1000) == 0){
				EntityManager.s_pUser.DragonSkillObj=obj;
			}
			if((data[7].getData()==1801&&EntityManager.s_pUser.DragonSkillObj==obj)||(obj.actionMan.isAction()&&userstrenght>objstrenght&&(obj.getEffect() & 0x1000) == 0&&(obj.getEffect() & 0x20000000)==0&&obj.isStatusLeffectbool(4080)&&user.x/20!=d[1]/20&&user.y/20!=d[2]/20)){  //击退 自己站立点能量大于对方
				// The per-step offset is half the remaining distance, e.g. 40 units away gives 20.
				setbyRepelobjdata(obj,d[0],d[1],d[2],(short)((d[0]-obj.x)/2),(short)((d[1]-obj.y)/2));
				obj.actionMan.byattackobj=user;
				obj.direct=obj.actionMan.isMapobjDir(obj,user);
				obj.actionMan.movekey=obj.actionMan.getMapobjKEY(obj.direct);                   
				obj.actionMan.setattackmode(user,(byte)0);
				obj.actionMan.del();
				obj.actionMan.byAttackAction(31);
				// With no path queued, action 24 is appended; otherwise it is inserted at the
				// front so it runs before the path.
				if(obj.vecFindRoad==null||(obj.vecFindRoad!=null&&obj.vecFindRoad.size()==0)){
					obj.actionMan.addactiontype(24);
				}else{
					obj.actionMan.insertaction(24 , 0);
				}
			}else if((obj.getEffect() & 0x1000) == 0&&(obj.getEffect() & 0x20000000)==0&&obj.actionMan.isAction()){
				 setbyRepelobjdata(obj,(short)0,(short)0,(short)0,(short)0,(short)0);
				 obj.actionMan.addactiontype(23);
			}
		}
	}
	public static void setbyRepelobjdata(MapObject obj,short d1,short d2,short d3,short d4,short d5){
		obj.actionMan.repeldpx=d1;
		obj.actionMan.repeldpy=d2;
		obj.actionMan.repeldir=d3;
		obj.actionMan.repeldx=d4;
		obj.actionMan.repeldy=d5;		
	}
	/*
	 * dir 方向 user使用人
	 */
	public static short[] repelMapLen(int dir,int len,MapObject user){
		short[] data=new short[3];
		short dx=data[0]=(short)user.x;
		short dy=data[1]=(short)user.y;
		switch(dir){
		case 0:
			data[1]=(short) (user.y+len);
			break;
		case 1:
			data[0]=(short) (user.x+len);
			break;
		case 2:
			data[1]=(short) (user.y-len);
			break;
		case 3:
			// Any other dir leaves the target at the user's position.
			data[0]=(short) (user.x-len);			
		}
		int tdx=data[0]-user.x;
		int tdy=data[1]-user.y;
        // Moves in 10 steps of len/10, e.g. len 100 gives 10 per step, and backs off one step at
        // the first blocked cell; a len under 10 never moves.
        for(int i=1;i<=10;i++){
        	dx=(short)(dx+(tdx/(10)));
        	dy=(short)(dy+(tdy/(10)));
            if(MapEx.getInstance().isBlock(dx/20,dy/20)){
                dx=(short)(dx-(tdx/10));
                dy=(short)(dy-(tdy/10));
                break;
            }
        }
		data[0]=dx;
		data[1]=dy;
		((User)user).nextpx=dx;
		((User)user).nextpy=dy;
		data[2]=(short)dir;
		return data;
	}
	
	
}
