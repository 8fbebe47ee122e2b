/*
 * Decodes incoming tagged parameter streams into two parallel lists, and builds and sends outgoing
 * message packets. processDataInputStream reads a one-byte type tag and then its value until end
 * of stream. Each value is appended to m_vecPacket as a typed wrapper and to m_vecPacket_new as a
 * MyDataType; raw byte arrays go into both unchanged. The get...ParamAt and get...ParamAt_new
 * readers fetch values by position, and clear empties both lists. On the outgoing side, a Packet
 * starts with a message number, parameters are written in call order, and the bytes go to
 * CmdProcessor.engine.exec, except the try-game and update requests, which go through sendData.
 */
package work.business;

import base.net.HttpPoster;
import base.tool.Utils;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.uclwmain.uc.Engine;
import work.uclwmain.uc.MyGameCanvas;
import work.ui.OnCustomScreen;

public class PacketProcess {
	public final static int PARAM_CMD = 0;

	/**
	 * Tag bytes that precede each value in the incoming stream; processDataInputStream reads CMD
	 * and SHORT as two-byte shorts and reads INT and LONG both as four-byte ints.
	 */
	public final static byte TYPE_CMD = 0x01;
	public final static byte TYPE_BYTE = 0x02;
	public final static byte TYPE_SHORT = 0x03;
	public final static byte TYPE_INT = 0x04;
	public final static byte TYPE_LONG = 0x05;
	public final static byte TYPE_STRING = 0x06;
	public final static byte TYPE_BUFDATA = 0x07;
	public final static byte TYPE_BOOL = 0x08;

	public static final byte TYPE_VECTOR = 0x0b;
	public static final byte TYPE_DATAARRAY = 12;
	

	/**
	 * _ACTION_ values run from 0 through 6 with no gaps or repeats.
	 */
	public static final byte _ACTION_TIMESTAMP = 0;
	public static final byte _ACTION_IDUSER = 1;
	public static final byte _ACTION_POSX = 2;
	public static final byte _ACTION_POSY = 3;
	public static final byte _ACTION_DIR = 4;
	public static final byte _ACTION_DATA = 5;
	public static final byte _ACTION_ACTION = 6;
	
	/**
	 * _TICK_ values jump from 0 to 6; values 1 to 5 have no name here.
	 */
	public static final byte _TICK_IDPLAYER_INT = 0;
	public static final byte _TICK_CHKDATA_INT = 6;
	
	/**
	 * Filled lazily by getInstance. It is public and not final, so reassigning it changes the
	 * instance that every later getInstance call returns.
	 */
	public static PacketProcess s_PacketProcess;

	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static PacketProcess getInstance() {
		if (s_PacketProcess == null) {
			s_PacketProcess = new PacketProcess();
		}
		return s_PacketProcess;
	}
    
	public int cmd = 0;
	/**
	 * Holds decoded values in arrival order as MyByte, MyShort, MyInteger or MyString wrappers, or
	 * as a raw byte[] for buffers. The non-_new getters cast by position, so a caller must know
	 * each parameter's type.
	 */
	public Vector m_vecPacket = new Vector();
	/**
	 * Appends to both lists without clearing them first, so values from an earlier stream stay at
	 * the front unless clear is called. An IOException, including EOFException when a value is cut
	 * short, ends the loop and is printed; values decoded before it stay in the lists, and the
	 * stream is not closed on that path.
	 */
	public void processDataInputStream(DataInputStream din) {
		byte bParamType = -1;	
		try {
			while (true) {
				// read() gives -1 at end of stream; the byte cast keeps that as -1 and leaves the
				// tag values 1 to 12 unchanged for the switch.
				bParamType = (byte)(din.read());
				
				// End of stream is the only normal exit, and the stream is closed only here.
				if(bParamType == -1) {
					din.close();
					break;
				}
			
				switch(bParamType) {
				// A single signed byte, stored once as MyByte and once as a MyDataType built from
				// the same byte.
				case TYPE_BYTE:
					byte bData = din.readByte();
					m_vecPacket.addElement(new MyByte(bData));
				    m_vecPacket_new.addElement(new MyDataType(bData));
					break;
					
				// TYPE_CMD shares this branch, so a command number arrives as a big-endian
				// two-byte short, just like any other short parameter.
				case TYPE_CMD:
				case TYPE_SHORT:
					
					short sData = din.readShort();
					m_vecPacket.addElement(new MyShort(sData));
					m_vecPacket_new.addElement(new MyDataType(sData));
					break;
				// TYPE_LONG shares this branch and reads only four bytes, so a long-tagged value
				// is held as an int.
				case TYPE_INT:
				case TYPE_LONG:
					int nData = din.readInt();
					m_vecPacket.addElement(new MyInteger(nData));
				    m_vecPacket_new.addElement(new MyDataType(nData));
					break;
					
				case TYPE_STRING:
					// HttpPoster.readString reads from the same stream, so that method decides how
					// many bytes the string takes before the next tag.
					String szStr=HttpPoster.readString(din);
					MyString myStr = new MyString(szStr);
					m_vecPacket.addElement(myStr);
				    m_vecPacket_new.addElement(new MyDataType(szStr));
					break;
					
				case TYPE_BUFDATA:
					// The length prefix is a signed two-byte short; Utils.shortConvertInt turns it
					// into the array size before allocation.
					int nLen = din.readShort();
					byte[] pBuf = new byte[Utils.shortConvertInt((short)nLen)];
					din.read(pBuf); 
					// The same array object goes into both lists, so changing its bytes through
					// one getter changes what the other getter returns.
					m_vecPacket.addElement(pBuf);
					m_vecPacket_new.addElement(pBuf);
					break;
                // Any other tag, including BOOL, VECTOR and DATAARRAY, consumes only the tag byte;
                // the next byte is then read as a new tag.
                default:
                	break;
				}
			}
		} catch (IOException e) {
		  e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when the position is at or past the end. A negative position throws from
	 * Vector.elementAt, and a position that holds another wrapper type throws ClassCastException.
	 * Example: after SHORT 7 then BYTE 3, position 1 gives 3 and position 0 throws.
	 */
	public byte getByteParamAt(int nPosition) {
		byte bData = 0;
		if ((m_vecPacket != null)&&(nPosition < m_vecPacket.size())) {
			bData = ((MyByte)m_vecPacket.elementAt(nPosition)).bData;
		}
		return bData;
	}
	
	/**
	 * Same bounds rule as getByteParamAt. Positions decoded from CMD tags also hold MyShort, so a
	 * command number is read here.
	 */
	public short getShortParamAt(int nPosition) {
		short sData = 0;
		if ((m_vecPacket != null)&&(nPosition < m_vecPacket.size())) {
			sData = ((MyShort)m_vecPacket.elementAt(nPosition)).sData;
		}
		return sData;
	}
	
	/**
	 * Also reads LONG-tagged values, since they were decoded as MyInteger.
	 */
	public int getIntParamAt(int nPosition) {
		int nData = 0;
		if ((m_vecPacket != null)&&(nPosition < m_vecPacket.size())) {
			nData = ((MyInteger)m_vecPacket.elementAt(nPosition)).nData;
		}
		return nData;
	}
	
	/**
	 * Removes only from m_vecPacket and shifts later elements down by one. m_vecPacket_new keeps
	 * its length, so afterwards the same position in the two lists no longer names the same value;
	 * an index out of range throws from Vector.
	 */
	public void removeElementAt(int index){
		m_vecPacket.removeElementAt(index);
	}
	
	/**
	 * Returns null, not an empty string, at or past the end; otherwise returns the MyString's
	 * getString value.
	 */
	public String getStringParamAt(int nPosition) {
		String szData = null;
		if ((m_vecPacket != null)&&(nPosition < m_vecPacket.size())) {
			szData = ((MyString)m_vecPacket.elementAt(nPosition)).getString();
		}
		return szData;
	}
	
	/**
	 * Returns the stored array itself, not a copy, or null at or past the end.
	 */
	public byte[] getBufParamAt(int nPosition) {
		byte[] pBuf = null;
		if ((m_vecPacket != null)&&(nPosition < m_vecPacket.size())) {
			pBuf = (byte[])m_vecPacket.elementAt(nPosition);
		}
		return pBuf;
	}
	
	
	/**
	 * Parallel to m_vecPacket: one MyDataType for each scalar or string, and the same byte[] for
	 * buffers. It is filled in the same order, so position n names the same value in both lists
	 * until removeElementAt is used.
	 */
	public Vector m_vecPacket_new = new Vector();
	/**
	 * Narrows getData() to a byte and keeps only the low eight bits, so a stored 300 comes back as
	 * 44. Because every scalar entry here is a MyDataType, the result does not depend on which
	 * scalar tag the value arrived with.
	 */
	public byte getByteParamAt_new(int nPosition) {
		byte bData = 0;
		if ((m_vecPacket_new != null)&&(nPosition < m_vecPacket_new.size())) {
			bData = (byte)((MyDataType)m_vecPacket_new.elementAt(nPosition)).getData();
		}
		return bData;
	}
	
	/**
	 * Narrows to 16 bits the same way, so a stored 70000 comes back as 4464.
	 */
	public short getShortParamAt_new(int nPosition) {
		short sData = 0;
		if ((m_vecPacket_new != null)&&(nPosition < m_vecPacket_new.size())) {
			sData = (short)((MyDataType)m_vecPacket_new.elementAt(nPosition)).getData();
		}
		return sData;
	}
	
	/**
	 * Returns getData() without narrowing, so values from INT and LONG tags come back in full.
	 */
	public int getIntParamAt_new(int nPosition) {
		int nData = 0;
		if ((m_vecPacket_new != null)&&(nPosition < m_vecPacket_new.size())) {
			nData = ((MyDataType)m_vecPacket_new.elementAt(nPosition)).getData();
		}
		return nData;
	}
	
	/**
	 * Uses MyDataType.toString instead of a typed accessor, so it gives text for whatever entry
	 * sits at the position, or null at or past the end.
	 */
	public String getStringParamAt_new(int nPosition) {
		String szData = null;
		if ((m_vecPacket_new != null)&&(nPosition < m_vecPacket_new.size())) {
			szData = ((MyDataType)m_vecPacket_new.elementAt(nPosition)).toString();
		}
		return szData;
	}
	
	/**
	 * Buffer entries are raw byte[] in this list too, so the cast succeeds only at positions that
	 * came from TYPE_BUFDATA.
	 */
	public byte[] getBufParamAt_new(int nPosition) {
		byte[] pBuf = null;
		if ((m_vecPacket_new != null)&&(nPosition < m_vecPacket_new.size())) {
			pBuf = (byte[])m_vecPacket_new.elementAt(nPosition);
		}
		return pBuf;
	}
	
	
	/**
	 * Returns the live list, not a copy. Changes made through it affect the non-_new getters but
	 * not m_vecPacket_new.
	 */
	public Vector getVector() {
		return m_vecPacket;
	}
	
	/**
	 * Empties both lists, which also realigns them after removeElementAt.
	 */
	public void clear() {
		m_vecPacket.removeAllElements();
		m_vecPacket_new.removeAllElements();
	}
	
	//新的声明数据的方法，第一个元素为消息号
	  public void createPacekt(MyDataType [] mydata){
		  // Uses mydata[0].getData() as the message number and writes elements 1 onward in order,
		  // so n elements give n-1 parameters. An empty array throws
		  // ArrayIndexOutOfBoundsException, and a one-element array sends the header alone.
		  // Example: in attackSend with type 2, data[0] is 1022 and the seven values after it
		  // follow.
		  int i = 0;
		  Packet pack = new Packet();
		int len = mydata.length;
		// This local cmd hides the field of the same name, and the field is left unchanged.
		int cmd = mydata[i ++].getData();
		pack.init(cmd);
		while(i < len){
			pack.writeMyData(mydata[i ++]);
		}
		// The packet goes out through CmdProcessor.engine.exec, while sendData uses
		// Engine.getInstance().exec_A.
		CmdProcessor.engine.exec(pack.toByteArray());
		
	  }
	  //创建数据包
	  public void createPacket(int msgtype, MyDataType[] data){
		  // Writes the header for msgtype, then each element of data in order. A null array sends
		  // the header alone.
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  if(data != null){
			  int len = (byte)data.length;
			  for(int i = 0; i < len; i++)
				  pack.writeMyData(data[i]);
		  }
		  CmdProcessor.engine.exec(pack.toByteArray());
		  
	  }
	  /**
	   * Writes data, then each int of buff wrapped in a MyDataType. buff is written only inside
	   * the non-null data branch, so when data is null its ints are dropped and only the header
	   * goes out. Example: two data entries and buff {4, 9} send four parameters in that order.
	   */
	  public void createPacket(int msgtype, MyDataType[] data, int[] buff){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  if(data != null){
			  int len = (byte)data.length;
			  for(int i = 0; i < len; i++)
				  pack.writeMyData(data[i]);
			  len = (buff != null) ? buff.length:0;
			  for(int i = 0; i < len; i++)
				  pack.writeMyData(new MyDataType(buff[i]));
		  }
		  CmdProcessor.engine.exec(pack.toByteArray());
		  
	  }
	  /**
	   * Every slot holds a fresh default MyDataType, so callers can fill slots without null
	   * checks. Size 0 gives an empty array, and a negative size throws
	   * NegativeArraySizeException.
	   */
	  public static MyDataType[] createMyDataType(int size){
		  MyDataType[] myData = new MyDataType[size];
		  for(int i = 0; i < size; i++)
			  myData[i] = new MyDataType();
		  return myData;
	  }
	  //1608号消息，先写入short 2
	  public void creatPacket(MyDataType[] data){
		  // Sends message 1608 with a fixed short 2 before the optional data. Unlike the two- and
		  // three-parameter createPacket overloads, it does not call
		  // MyGameCanvas.setConnectNowTime.
		  Packet pack = new Packet();
		  pack.init(1608);
		  pack.writeShort(2);
		  if(data != null){
			  int len = (byte)data.length;
			  for(int i = 0; i < len; i++)
				  pack.writeMyData(data[i]);
		  }
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * Header-only message with no parameters.
	   */
	  public void createPacket(int msgtype){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * For msgtype 1608 this overload then calls MyGameCanvas.setConnectNowTime(true, false).
	   * Only this overload and the three-parameter one do so.
	   */
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  CmdProcessor.engine.exec(pack.toByteArray());
		  // Runs after exec, so it happens only once the bytes have been handed over.
		  if(msgtype == 1608)
			  MyGameCanvas.setConnectNowTime(true, false);
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  CmdProcessor.engine.exec(pack.toByteArray());
		  if(msgtype == 1608)
			  MyGameCanvas.setConnectNowTime(true, false);
	  }
	  /**
	   * The four- to nine-parameter overloads write their arguments in order, and none of them
	   * reacts to 1608.
	   */
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4,
			  MyDataType param5){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  pack.writeMyData(param5);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4,
			  MyDataType param5, MyDataType param6){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  pack.writeMyData(param5);
		  pack.writeMyData(param6);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4,
			  MyDataType param5, MyDataType param6, MyDataType param7){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  pack.writeMyData(param5);
		  pack.writeMyData(param6);
		  pack.writeMyData(param7);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4,
			  MyDataType param5, MyDataType param6, MyDataType param7, MyDataType param8){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  pack.writeMyData(param5);
		  pack.writeMyData(param6);
		  pack.writeMyData(param7);
		  pack.writeMyData(param8);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  public void createPacket(int msgtype, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4,
			  MyDataType param5, MyDataType param6, MyDataType param7, MyDataType param8, MyDataType param9){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(param1);
		  pack.writeMyData(param2);
		  pack.writeMyData(param3);
		  pack.writeMyData(param4);
		  pack.writeMyData(param5);
		  pack.writeMyData(param6);
		  pack.writeMyData(param7);
		  pack.writeMyData(param8);
		  pack.writeMyData(param9);
		  if(msgtype == 1040)
			  param1.getData();
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * Writes ucAction and cont, then every int of val as a MyInteger. Nothing here compares cont
	   * with val.length, so the caller must keep them consistent.
	   */
	  public void creatPacket(int msgtype, MyDataType ucAction, MyDataType cont, int[] val){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(ucAction);
		  pack.writeMyData(cont);
		  if(val != null){
			  for(byte i = 0; i < val.length; i++)
				  pack.writeMyData(new MyInteger(val[i]));
		  }
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * val must not be null, since its length is read without a check. count is written as given
	   * and is not compared with val.length.
	   */
	  public void createPacket(int msgtype, MyDataType count, MyDataType[] val){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(count);
		  for(int i = 0; i < val.length; i++)
			  pack.writeMyData(val[i]);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * Same as the previous overload, with an action value written before count.
	   */
	  public void createPacket(int msgtype, MyDataType action, MyDataType count, MyDataType[] val){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(action);
		  pack.writeMyData(count);
		  for(int i = 0; i < val.length; i++)
			  pack.writeMyData(val[i]);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  /**
	   * Adds a third fixed value after count and before the array elements.
	   */
	  public void createPacket(int msgtype, MyDataType action, MyDataType count, MyDataType param5, MyDataType[] val){
		  Packet pack = new Packet();
		  pack.init(msgtype);
		  pack.writeMyData(action);
		  pack.writeMyData(count);
		  pack.writeMyData(param5);
		  for(int i = 0; i < val.length; i++)
			  pack.writeMyData(val[i]);
		  CmdProcessor.engine.exec(pack.toByteArray());
	  }
	  //试玩登录，消息号由登录配置决定
	  public boolean SendPlayerTryGame(){
		  // Goes ahead only when Business.resetNet() returns false, and then returns true;
		  // otherwise nothing is sent and false is returned.
		  boolean sent = false;
		  if(!Business.getBusiness().resetNet()){
			  // The network mode is read from stored settings before LoginServer runs, and is
			  // later written as a single byte.
			  int nConnetMode = Utils.getRms_NetSet();
			  // LoginServer(false, null) is called before the packet is built and sent.
			  Business.getBusiness().LoginServer(false, null);
			  Packet pack = new Packet();
			  // The message number follows Const.landingConfig: 1 gives 1080, 2 gives 1081, and
			  // any other value keeps 1068.
			  int packetId = 1068;
			  if(Const.landingConfig == 1)
				  packetId = 1080;
			  else if(Const.landingConfig == 2)
				  packetId = 1081;
			  pack.init(packetId);
			  // The fields go in this order: int 311, client string, connect-mode byte, FenBao id,
			  // user id. sendUpdate_A writes the client string before the int 311, so the two
			  // layouts differ.
			  pack.writeInt(311);
			  pack.writeString(Engine.getInstance().getClientStr());
			  pack.writeByte(nConnetMode);
			  pack.writeInt(Business.getBusiness().getFenBaoID());
			  pack.writeInt(Business.getBusiness().getBaoUserID());
			  sendData(pack);
			  sent = true;
		  }
		  return sent;
	  }
	  public void sendData(Packet pack){
		  // Passes the bytes to exec_A and then calls tcpAccountPoster.start(), so each packet
		  // sent this way is followed by a start call on that poster.
		  Engine.getInstance().exec_A(pack.toByteArray());
		  Engine.getInstance().tcpAccountPoster.start();
	  }
	  public void sendUpdate_A(){
		  // Sends message 1504 only when resetNet() returns false, with byte 0, the client string
		  // and int 311 in that order. Unlike SendPlayerTryGame, it does not call LoginServer
		  // first.
		  if(!Business.getBusiness().resetNet()){
			  Packet pack = new Packet();
			  pack.init(1504);
			  pack.writeByte(0);
			  pack.writeString(Engine.getInstance().getClientStr());
			  pack.writeInt(311);
			  sendData(pack);
		  }
	  }
	  //攻击消息，type为2时带技能id
	  public void attackSend(MapObject user, MapObject obj, int type, int skillId, int level){
		  // Builds the array with message 1022 in data[0], so createPacekt sends 1022 as the
		  // command; the target position comes from obj's m_ucmapX and m_ucmapY. Type 2 adds
		  // skillId as an eighth element; any other type sends seven elements and leaves skillId
		  // out.
		  int id1 = user.getID();
		  int id2 = obj.getID();
		  short tx = obj.m_ucmapX;
		  short ty = obj.m_ucmapY;
		  MyDataType[] data;
		  if(type == 2)
			  data = new MyDataType[8];
		  else
			  data = new MyDataType[7];
		  data[0] = new MyShort((short)1022);
		  data[1] = new MyShort((short)type);
		  data[2] = new MyInteger(0);
		  data[3] = new MyInteger(id1);
		  data[4] = new MyInteger(id2);
		  data[5] = new MyShort(tx);
		  data[6] = new MyShort(ty);
		  if(type == 2)
			  data[7] = new MyInteger(skillId);
		  getInstance().createPacekt(data);
		  // The current user's stopskill is reset after every attack send, whatever the type.
		  EntityManager.s_pUser.stopskill = 0;
	  }
	  public void script_Send(OnCustomScreen os, int index){
		  // Maps script indices to requests: 201 sends the update request, 10901 sends the
		  // try-game login, and any other index does nothing.
		  switch(index){
		  case 201:
			  sendUpdate_A();
			  break;
		  case 10901:
			  SendPlayerTryGame();
			  break;
		  default:
			  break;
		  }
	  }
	  public void requestMapObjData(byte action, int look, byte ucClientType, int nClientVersion){
		  // Message 1406 in createPacekt form: the first short is the command, followed by action,
		  // look, client type and version, each wrapped in MyDataType.
		  MyDataType[] data = {new MyShort((short)1406), new MyDataType(action), new MyDataType(look),
				  new MyDataType(ucClientType), new MyDataType(nClientVersion)};
		  getInstance().createPacekt(data);
	  }
	  public void requestjumpatcion(MapObject obj, int x, int y, int dir){
		  // Message 1010 carries an int 0, the object's id, x, y and dir as shorts, another int 0
		  // and a short 142, in that order.
		  createPacket(1010, new MyInteger(0), new MyInteger(obj.getID()), new MyShort(x), new MyShort(y),
				  new MyShort(dir), new MyInteger(0), new MyShort((short)142));
	  }

	  public final static byte _USERATTRIB_EQUIPCOMPOSESUIT_INFO = 71; //装备宝石套装数据结构，套装ID { byte 套装级别,和等级上限, byte 套装孔数数目, VECTOR{byte 宝石等级}}
	  public final static byte _USERATTRIB_HORSE_BACKPACK_SIZE = 69; //坐骑背包相关信息{byte 上坐骑数据数量, vector{int id坐骑, byte 是否打孔,byte 等级,byte 可能亲密孔数， byte 已经装备孔数, vector{byte 宝石等级}}}
	  /**
	   * _EUDEMONINFO_ID_INT and _EUDEMONINFO_INT_ID are both 0. Further down, several
	   * _EUDEMONINFO_ names share the values 2 to 9, so one number can stand for different fields.
	   */
	  public final static byte _EUDEMONINFO_ID_INT = 0;
	  public final static byte _EUDEMONINFO_INT_ID = 0;
	  public final static byte _EUDEMONINFO_INT_dwLookFace = 1;
	  
	  /**
	   * _NPCINFO_ values run from 0 through 19, each used once.
	   */
	  public final static byte _NPCINFO_ID_INT = 0;
	  public final static byte _NPCINFO_CELLX_SHORT = 1; //NPCX位置
	  public final static byte _NPCINFO_CELLY_SHORT = 2; //NPCY位置
	  public final static byte _NPCINFO_LOOK_INT = 3; // 外观
	  public final static byte _NPCINFO_TYPE_SHORT = 4; //NPC类型
	  public final static byte _NPCINFO_NAME_STRING = 5; //NPC名称
	  public final static byte _NPCINFO_DATA3_INT = 6; //机关data3int数据
	  public final static byte _NPCINFO_TASK0_INT = 7; //NPC上线显示的太阳月亮.地图上的光效.麦子
	  public final static byte _NPCINFO_LOWLOOK_INT = 8; // 外观
	  public final static byte _NPCINFO_ucQuestStatus = 9; //npc任务显示的控制标示  1 显示 0 不显示
	  public final static byte _NPCINFO_LIFE_INT = 10; //NPC血量
	  public final static byte _NPCINFO_MAXLIFE_INT = 11; //NPC总血量
	  public final static byte _NPCINFO_TOUCH_DIS = 12; //NPC触摸距离
	  public final static byte _NPCINFO_FACTION = 13; //桃园的清除用途
	  public final static byte _NPCINFO_LEVEL = 14; //NPC等级
	  public final static byte _NPCINFO_ROLE_VERSION = 15; //NPC影子与标志的版本
	  public final static byte _NPCINFO_EQUIPAMOUNT = 16; //NPC装备数量
	  public final static byte _NPCINFO_MANA = 17;
	  public final static byte _NPCINFO_MAXMANA = 18;
	  public final static byte _NPCINFO_MONSTERTYPE = 19; //显示妖兽认主的图标
	  /**
	   * The _FIGHT_EUD_ life and mana values are 0 to 3, while _FIGHT_EUD_INFO_SIZE is 5.
	   */
	  public final static byte _FIGHT_EUD_LIFE_INT = 0;
	  public final static byte _FIGHT_EUD_MAX_LIFE_INT = 1;
	  public final static byte _FIGHT_EUD_MANA_INT = 2;
	  public final static byte _FIGHT_EUD_MAX_MANA = 3;
	  public final static byte _FIGHT_EUD_INFO_SIZE = 5; //坐骑内容块个数
	  /**
	   * HP through KEEPEFFECT equal _EUDEMONATTRIB_OFFSET plus 0 to 4; for example, MAXMP is 20 +
	   * 3 = 23. These are literals, so changing the offset alone does not move them.
	   */
	  public final static byte _EUDEMONATTRIB_OFFSET = 20; //坐骑属性偏移
	  public final static byte _EUDEMONATTRIB_HP = 20; //坐骑HP
	  public final static byte _EUDEMONATTRIB_MAXHP = 21; //坐骑HP 上限
	  public final static byte _EUDEMONATTRIB_MP = 22; //坐骑MP
	  public final static byte _EUDEMONATTRIB_MAXMP = 23; //坐骑MP 上限
	  public final static byte _EUDEMONATTRIB_KEEPEFFECT = 24; //被持续伤害效果
	  public final static byte _EUDEMONINFO_LOOKFACE_INT = 1;
	  public final static byte _EUDEMONINFO_OWNER_ID_INT = 2;
	  public final static byte _EUDEMONINFO_NAME_STRING = 3; //坐骑名称
	  public final static byte _EUDEMONINFO_LEVEL_SHORT = 4; //坐骑等级
	  public final static byte _EUDEMONINFO_SHORT_usDefensePoint = 4; //坐骑防	point
	  public final static byte _EUDEMONINFO_SHORT_usStrengthPoint = 3; //坐骑力	point
	  public final static byte _EUDEMONINFO_SHORT_usStaminaPoint = 5; //坐骑体	point
	  public final static byte _EUDEMONINFO_SHORT_usIntellectPoint = 6; //坐骑(速)  point
	  public final static byte _EUDEMONINFO_SHORT_usAgilityPoint = 7; //坐骑(灵)  point
	  public final static byte _EUDEMONINFO_SHORT_usAddtionPoint = 8; //坐骑加点
	  public final static byte _EUDEMONINFO_SHORT_petEffectScore = 9; //宠物效果评分
	  public final static byte _EUDEMONINFO_ACTIVE_FLAG_BYTE = 7; //坐骑是否出战，当坐骑属性在玩家属性中时取此值
	  public final static byte _EUDEMONINFO_BYTE_ucRace = 2; // 坐骑种族
	  public final static byte _EUDEMONINFO_FIGHTER_FLAG_BYTE = 5; //坐骑是否出战，当坐骑属性里佣兵属性中时取此值
	  public final static byte _EUDEMONINFO_DRILL_LEV_SHORT = 6; 	//坐骑打孔等级
	  public final static byte _EUDEMONINFO_BRAND_NUMBER = 8; //烙印个数 short
	  public final static byte _EUDEMONINFO_EFFECTS = 9; //特效开关flag
	  public final static byte _EUDEMONINFO_EudemonType = 10; //坐骑属于哪个职业使用{坐骑首只，通用坐骑之战士坐骑，通用坐骑之道士坐骑，通用坐骑之刺客坐骑}
	  public final static byte _EUDEMONINFO_HorseID = 11; //坐骑id
	  public final static byte _EUDEMONINFO_JULI = 12; //双修奖励
	  public final static byte _EUDEMONINFO_VERSION = 13; //version号
	  /**
	   * _OTHERPLAYER_ values cover 0 to 27, each used once; TRIBEID (27) is listed out of order,
	   * and HAIR_SHORT (7) and HAIR_BYTE (13) are separate values.
	   */
	  public final static byte _OTHERPLAYER_ID_INT = 0;
	  public final static byte _OTHERPLAYER_LOOKFACE_INT = 1;
	  public final static byte _OTHERPLAYER_EFFECT_INT = 2;
	  public final static byte _OTHERPLAYER_WEAPONTYE_INT = 3;
	  public final static byte _OTHERPLAYER_LEVEL_SHORT = 4;
	  public final static byte _OTHERPLAYER_POSX_SHORT = 5;
	  public final static byte _OTHERPLAYER_POSY_SHORT = 6;
	  public final static byte _OTHERPLAYER_HAIR_SHORT = 7;
	  public final static byte _OTHERPLAYER_DIR_BYTE = 8;
	  public final static byte _OTHERPLAYER_PK_SHORT = 9;
	  public final static byte _OTHERPLAYER_NAME_STR = 10;
	  public final static byte _OTHERPLAYER_PRESTIGE = 11;
	  public final static byte _OTHERPLAYER_PROFESSION = 12;
	  public final static byte _OTHERPLAYER_TRIBEID = 27;//属于哪个流派{觉醒，格斗，反对者，高山，狼牙之心，狼牙之爪}
	  public final static byte _OTHERPLAYER_HAIR_BYTE = 13;
	  public final static byte _OTHERPLAYER_SYN_ID_INT = 15;
	  public final static byte _OTHERPLAYER_SYN_NAME_STR = 16;
	  public final static byte _OTHERPLAYER_SYN_RANK_BYTE = 14;
	  public final static byte _OTHERPLAYER_LOWLOOK_INT = 17;
	  public final static byte _OTHERPLAYER_Str_Title = 20;//称谓
	  public final static byte _OTHERPLAYER_AUTO_JOIN_BYTE = 19;
	  public final static byte _OTHERPLAYER_BYTE_GROUP_FLAG = 21;
	  public final static byte _OTHERPLAYER_ROLEVERSION = 26;//角色影子版本
	  public final static byte _OTHERPLAYER_STRENGTHLEVEL = 18;//强化等级
	  public final static byte _OTHERPLAYER_LIFE_SHORT = 22;//玩家血量
	  public final static byte _OTHERPLAYER_USMAXLIFE = 23;//玩家总血量
	  public final static byte _OTHERPLAYER_USMAXMANA = 25;//玩家总蓝量
	  public final static byte _OTHERPLAYER_USMANA = 24;//玩家蓝量
	  
	  /**
	   * _ATTRBASIC_ values jump from 3 to 8, leaving 4 to 7 unnamed.
	   */
	  public final static byte _ATTRBASIC_StrengthVal_Point = 0;
	  public final static byte _ATTRBASIC_Strength_Name = 1;
	  public final static byte _ATTRBASIC_Basic_Str = 2;
	  public final static byte _ATTRBASIC_Strength_Point = 3;
	  public final static byte _ATTRBASIC_Addpoint = 8;
	  public final static byte _ATTRBASIC_ExtraPoin = 9;
	  public final static byte _FRIEND_ACTION_BYTE = 0;
	  public final static byte _MSG_WALK_USERID_INT = 0;
	  public final static byte _MSG_WALK_POSX_SHORT = 1;
	  public final static byte _MSG_WALK_POSY_SHORT = 2;
	  public final static byte _MSG_WALK_AMOUNT_BYTE = 5;
	  /**
	   * _MSG_ARCHIT_COUNT and _MSG_ARCHIT_ID_INT are both 1, and _MSG_ARCHIT_DESC_STRING equals
	   * _MSG_ARCHIT_INDEX_COUNT at 4.
	   */
	  public final static byte _MSG_ARCHIT_COUNT = 1;
	  public final static byte _MSG_ARCHIT_ID_INT = 1;
	  public final static byte _MSG_ARCHIT_ISCREATE_BYTE = 2;
	  public final static byte _MSG_ARCHIT_ISMEETCREATE_BYTE = 3;
	  public final static byte _MSG_ARCHIT_NAME_STRING = 0;
	  public final static byte _MSG_ARCHIT_DESC_STRING = 4;
	  public final static byte _MSG_ARCHIT_INDEX_COUNT = 4;
	  public final static byte _MSG_ARCHIT_OFFSET = 2;
	  /**
	   * _MSG_TEAM_MEMBER_TYPE, _MSG_TEAM_INDEX_COUNT and _MSG_TEAM_WALK_COUNT are all 6.
	   */
	  public final static byte _MSG_TEAM_ID_INT = 0;
	  public final static byte _MSG_TEAM_NAME_STRING = 1;
	  public final static byte _MSG_TEAM_LEVEL_SHORT = 2;
	  public final static byte _MSG_TEAM_PAI_BYTE = 4; 	//BYTE
	  public final static byte _MSG_TEAM_MEMBER_TYPE = 6; 	//BYTE队员状态
	  public final static byte _MSG_TEAM_INDEX_COUNT = 6;
	  public final static byte _MSG_TEAM_WALK_COUNT = 6;
	  public final static byte _MSG_TEAM_OFFSET = 1;
	  /**
	   * Team member field names use 0 to 8, once each, while _MSG_TEAMMEMBERS_INDEX_COUNT is 10.
	   */
	  public final static byte _MSG_TEAMMEMBERS_ID_INT = 1;
	  public final static byte _MSG_TEAMMEMBERS_LEVEL_SHORT = 5;
	  public final static byte _MSG_TEAMMEMBERS_NAME_STRING = 0;
	  public final static byte _MSG_TEAMMEMBERS_MAXHP_INT = 2;
	  public final static byte _MSG_TEAMMEMBERS_HP_INT = 3;
	  public final static byte _MSG_TEAMMEMBERS_MAXMP_INT = 7;
	  public final static byte _MSG_TEAMMEMBERS_MP_INT = 6;
	  public final static byte _MSG_TEAMMEMBERS_PROFESSION_SHORT = 4;
	  public final static byte _MSG_TEAMMEMBERS_MEMBER_TYPE = 8;
	  public final static byte _MSG_TEAMMEMBERS_INDEX_COUNT = 10;
	  public final static byte _MSG_TEAMMEMBERS_OFFSET = 2;
	  /**
	   * _USERATTRIB_ and _USERINFO_ values share one numeric range; for example,
	   * _USERATTRIB_STRENGTHLEVEL at 39 sits between the _USERINFO_ values 38 and 40.
	   */
	  public final static byte _USERATTRIB_nServerID = 76;
	 public final static byte _USERATTRIB_nIdGame = 75;
	  public final static byte _USERATTRIB_USER_ID = 74;
	  public final static byte _USERATTRIB_SYSBTNCONFIG = 73;
	  public final static byte _USERATTRIB_EQUIPADDSUIT_INFO = 67;
	  public final static byte _USERATTRIB_EQUIPGEMSUIT_INFO = 72;
	  /**
	   * INVITE_SYN1 to 3 are 61 to 63, and BEINVITE_SYN1 to 3 are 64 to 66.
	   */
	  public final static byte _USERATTRIB_BEINVITE_SYN3 = 66;
	  public final static byte _USERATTRIB_BEINVITE_SYN2 = 65;
	  public final static byte _USERATTRIB_BEINVITE_SYN1 = 64;
	  public final static byte _USERATTRIB_EUD_BACKPACK_SIZE = 48;
	  public final static byte _USERATTRIB_INVITE_SYN3 = 63;
	  public final static byte _USERATTRIB_INVITE_SYN2 = 62;
	  public final static byte _USERATTRIB_INVITE_SYN1 = 61;
	  /**
	   * CHALLENGER1 to 5 are 51 to 55 and ANTICHALLENGER1 to 5 are 56 to 60, so the n-th one is 50
	   * + n or 55 + n respectively.
	   */
	  public final static byte _USERATTRIB_ANTICHALLENGER5 = 60;
	  public final static byte _USERATTRIB_ANTICHALLENGER4 = 59;
	  public final static byte _USERATTRIB_ANTICHALLENGER3 = 58;
	  public final static byte _USERATTRIB_ANTICHALLENGER2 = 57;
	  public final static byte _USERATTRIB_ANTICHALLENGER1 = 56;
	  public final static byte _USERATTRIB_CHALLENGER5 = 55;
	  public final static byte _USERATTRIB_CHALLENGER4 = 54;
	  public final static byte _USERATTRIB_CHALLENGER3 = 53;
	  public final static byte _USERATTRIB_CHALLENGER2 = 52;
	  public final static byte _USERATTRIB_CHALLENGER1 = 51;
	  public final static byte _USERATTRIB_NServer = 68;
	  public final static byte _USERATTRIB_TRIBE_ID = 70; //为了WEB所用的
	  public final static byte _USERATTRIB_STRENGTHLEVEL = 39;
	  public final static byte _USER_NSTRENGTHVAL = 50;
	  /**
	   * _USERINFO_ reuses several values: 41 for AUTO_JOIN and TRYGAME_FLAG, 14 for SP and
	   * nStrengthData, 13 for MAXMANA_INT and Speed_point, 12 for MANA_INT and Intellect_point,
	   * and 8 for PK_SHORT and usAddpoint.
	   */
	  public final static byte _USERINFO_EXPBALLUSETIMES_BYTE = 7;
	  public final static byte _USERINFO_BYTE_PKMODE = 49; //PK模式
	  public final static byte _USERINFO_RESERVE_INT = 40;
	  public final static byte _USERINFO_AUTO_JOIN_BYTE = 41;
	  public final static byte _USERINFO_Str_Title = 42;
	   public final static byte _dwIcon = 14;
	
	   public final static byte _USERINFO_Short_MaxLevel = 43;
	  
	  public final static byte _USERINFO_BYTE_MAXLINE = 47; //出售面板行数
	  public final static byte _USERINFO_BYTE_FAMILY = 46;
	  public final static byte _USERINFO_BYTE_STORAGE_LV = 45;
	  public final static byte _USERINFO_BYTE_GROUP_FLAG = 44; //flag bit0zero{devide team} bit1auto team join{BYTE}
	  public final static byte _USERINFO_TRYGAME_FLAG_BYTE = 41;
	  public final static byte _USERINFO_Defense_point = 10;
	  public final static byte _USERINFO_Intellect_point = 12;
	  public final static byte _USERINFO_WEAPON_INT = 34;
	  public final static byte _USERINFO_MAPX_INT = 35;
	  public final static byte _USERINFO_MAPY_INT = 36;
	  public final static byte _USERINFO_Str_SynName = 38;
	  public final static byte _USERINFO_ID_Syn = 37;
	  public final static byte _USERINFO_SYN_RANK_BYTE = 22;// byte cnrank
	  public final static byte _USERINFO_GOD_STATUS = 21;
	  public final static byte _USERINFO_MATE_STR = 20;
	  public final static byte _USERINFO_MAXEXP_INT = 19;
	  public final static byte _USERINFO_EXP_INT = 18;
	  public final static byte _USERINFO_EMONEY_INT = 17; //元宝
	  public final static byte _USERINFO_MONEYSAVED_INT = 16;
	  public final static byte _USERINFO_MONEY_INT = 15;
	  public final static byte _USERINFO_SP = 14;
	  public final static byte _USERINFO_nStrengthData = 14;
	  public final static byte _USERINFO_MAXMANA_INT = 13;
	  public final static byte _USERINFO_Speed_point = 13;
	  public final static byte _USERINFO_MANA_INT = 12;
	  public final static byte _USERINFO_Life_point = 11;
	  public final static byte _USERINFO_MAXLIFE_INT = 11;
	  public final static byte _USERINFO_LIFE_INT = 10;
	  public final static byte _USERINFO_Strength_point = 9;
	  public final static byte _USERINFO_KEEPEFFECT_INT = 33;
	 public final static byte _USERINFO_PK_SHORT = 8;
	 public final static byte _USERINFO_GRIDaMOUNT_SHORT = 9;
	 public final static byte _USERINFO_usAddpoint = 8;
	  
	 public final static byte _USERINFO_id = 1;
	 public final static byte _USERINFO_usintellect_point = 6;
	 public final static byte _USERINFO_usSpeed_point = 7;
	 public final static byte _USERINFO_HAIR_SHORT = 1;
	 public final static byte _USERINFO_usLife_point = 5;
	 public final static byte _USERINFO_LOOKFACE_INT = 3;
	 public final static byte _USERINFO_usStrength_point = 3;
	 public final static byte _USERINFO_ID_INT = 2;
	 public final static byte _USERINFO_usDefense_point = 4;
	 public final static byte _USERINFO_LEVEL_BYTE = 5;
	 public final static byte _USERINFO_PROFESSION_BYTE = 6;
	 public final static byte _USERINFO_NAME_STR = 4;
	 public final static byte _USERINFO_usTitle = 2;

	 /**
	  * Ally ids are 28 to 32 and enemy ids are 23 to 27, so the n-th ally is 27 + n and the n-th
	  * enemy is 22 + n.
	  */
	 public final static byte _USERINFO_ID_ALLYSYN_1_INT = 28;
	 public final static byte _USERINFO_ID_ALLYSYN_2_INT = 29;
	 public final static byte _USERINFO_ID_ALLYSYN_3_INT = 30;
	 public final static byte _USERINFO_ID_ALLYSYN_4_INT = 31;
	 public final static byte _USERINFO_ID_ALLYSYN_5_INT = 32;
	 public final static byte _USERINFO_ID_ENEMYSYN_1_INT = 23;
	 public final static byte _USERINFO_ID_ENEMYSYN_2_INT = 24;
	 public final static byte _USERINFO_ID_ENEMYSYN_3_INT = 25;
	 public final static byte _USERINFO_ID_ENEMYSYN_4_INT = 26;
	 public final static byte _USERINFO_ID_ENEMYSYN_5_INT = 27;

	 public final static byte _USERINFO_ucAction = 0;
	  
	 /**
	  * IS_CREATE_TRUE_COLOR is 0x0A, while IS_CREATE_FALSE_COLOR and IS_MEETCREATE_TRUE_COLOR are
	  * both 0x00. The IS_CREATE_ and IS_MEETCREATE_ flags use 0 for true and 1 for false.
	  */
	 public static final byte IS_CREATE_TRUE_COLOR = 0X0A; //NPC显示灯笼的颜色
	 public static final byte IS_CREATE_FALSE_COLOR = 0X00;
	 public static final byte IS_MEETCREATE_TRUE_COLOR = 0X00; //NPC显示冒烟的时候的颜色
	   public static final byte IS_CREATE_TRUE = 0X00;
	   public static final byte IS_CREATE_FALSE= 0x01;
	 public static final byte IS_MEETCREATE_TRUE = 0X00;
	 public static final byte IS_MEETCREATE_FALSE= 0x01;
	 public static final byte OTHERPLAYER_TEAMSTAUS_LEADER = 1;
	 public final static byte _MSG_CALENDAR_TASK_TOTALPAGES_BYTE = 2;
	 
	 
	 /**
	  * _MSG_CALENDAR_TASK_ID_INT equals _MSG_CALENDAR_TASK_OFFSET at 4, with time and description
	  * at 5 and 6.
	  */
	 public final static byte _MSG_CALENDAR_TASK_OFFSET = 4;
	 public final static byte _MSG_CALENDAR_TASK_TIME_STRING = 5;
	 public final static byte _MSG_CALENDAR_TASK_ID_INT = 4;
	 public final static byte _MSG_CALENDAR_TASK_HEADTIME_STRING = 1;
	 public final static byte _MSG_CALENDAR_TASK_DESC_STRING = 6;
	 public final static byte _MSG_CALENDAR_TASK_TASKCOUNT_BYTE = 3;
	 

	 //背包
	  public static final byte BAG_TYPE_NORMAL = 0x01; 	//一般背包
	  /**
	   * The bag types 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 and 0x40 are distinct single bits.
	   * BAG_TYPE_FATE (100) and BAG_TYPE_TMPFATE (101) are plain numbers that share bits with
	   * them; for example, 100 is 0x64, which is 0x40 | 0x20 | 0x04.
	   */
	  public static final byte BAG_TYPE_MATERIAL = 0x02; 	//材料背包
	  public static final byte BAG_TYPE_TEMPBAG = 0x08; 	//缓存背包
	  public static final byte BAG_TYPE_TASK = 0x04; 			//任务背包
	  public static final byte BAG_TYPE_FATEBAG = 0x20; 		//道具修改仙缘使用背包
	  public static final byte BAG_TYPE_FATE = 100; 		//仙缘状态背包
	  public static final byte BAG_TYPE_TMPFATE = 101; 		//仙缘临时背包
	  public static final byte BAG_TYPE_EQUIPCOMCOMPLEX = 0x10; //装备宝石升级背包
	  /**
	   * Index ranges are inclusive and 100 wide, so range k (0 normal, 1 material, 2 task, 3 temp,
	   * 4 fate) spans 100k to 100k + 99; index 250 falls in the task range 200 to 299.
	   */
	  public static final int BAG_TYPE_NORMAL_BEGIN = 0; //一般背包索引下限 
	  public static final int BAG_TYPE_NORMAL_END = 99; 	//一般背包索引上限 
	  public static final int BAG_TYPE_MATERIAL_BEGIN = 100; 	//材料背包索引下限 
	  public static final int BAG_TYPE_MATERIAL_END = 199; 	//材料背包索引上限 
	  public static final int BAG_TYPE_TASK_BEGIN = 200; 	//任务背包索引下限 
	  public static final int BAG_TYPE_TASK_END = 299; 		//任务背包索引上限 
	  public static final int BAG_TYPE_TEMPBAG_BEGIN = 300; 	//缓存背包索引下限 
	  public static final int BAG_TYPE_TEMPBAG_END = 399; 	//缓存背包索引上限 
	  public static final int BAG_TYPE_FATEBAG_BEGIN = 400; 	//仙缘包裹索引下限 
	  public static final int BAG_TYPE_FATEBAG_END = 499; 		//仙缘包裹索引上限 
	  /**
	   * The range 500 to 523 holds 24 slots, which at BAG_AMOUNT_PER_LINE of 8 fills exactly 3
	   * lines.
	   */
	  public static final int BAG_TYPE_FATETEMPBAG_BEGIN = 500; 	//仙缘临时包裹索引下限 
	  public static final int BAG_TYPE_FATETEMPBAG_END = 523; 		//仙缘临时包裹索引上限 
	  /**
	   * BAG_TYPE_DEVOUR has no index range among these constants.
	   */
	  public static final byte BAG_TYPE_DEVOUR = 0x40; 			//吞噬背包
	  
	 /**
	  * A 100-slot range at 8 per line needs 13 lines, the last holding 4 items (100 = 12 × 8 + 4).
	  */
	 public static final byte BAG_AMOUNT_PER_LINE = 8; 			//每行物品数量
	  
}
