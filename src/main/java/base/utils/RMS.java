/*
 * Stores and loads game data in MIDP record stores through static helpers that each open a named
 * store, read or write, then close it again. Payloads are built with DataOutputStream as
 * length-prefixed blocks: a byte array is an int length followed by its bytes, a list of arrays is
 * an int count followed by such blocks, and strings use writeUTF. Map data lives in a five-record
 * store per map id, role parts live one record per part in stores named by a prefix plus id, and
 * UI menu data lives in single-record stores whose names start with "ui". Most failures are caught
 * and printed, and several write paths delete the whole store after a failed write.
 */
package base.utils;

import base.tool.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * RMS类
 **/

public class RMS {

	public static String name;

	/**
	 * Name suffixes for destroyRms; each entry stands for three stores, named "png", "dat" and
	 * "img" followed by the entry.
	 */
	public static Vector rmsName = new Vector(5);


	/**
	 * Handles shared by every caller: recordstore is used by the private saveRecord and both
	 * getRecord methods, while rs and re are used by the public saveRecord, so each call
	 * overwrites what the previous call left here.
	 */
	private static RecordStore recordstore = null;
	private static RecordStore rs = null;
	private static RecordEnumeration re = null;

	/**
	 * deleteMapData matches the literal "p" rather than reading this field, so changing the value
	 * here does not change what that method deletes.
	 */
	public static  String RMS_MAP_NAME = "p";
	//
	public static  String RMS_ROLE_GROUP = "g";
	/**
	 * Prefix for the per-id stores written by the saveRoleEntire methods; the group prefix on the
	 * previous line serves the saveRoleGroup methods the same way, e.g. id 7 gives "g7" and "e7".
	 */
	public static  String RMS_ROLE_ENTIRE = "e";
	//
	public static byte TYPE_VERSION  = 1;
	/**
	 * Record ids inside a map store: on a new store setMapDataRMS adds the five records in this
	 * order, and since a new MIDP store numbers records from 1, version lands at 1 and IMGO at 5.
	 */
	public static byte TYPE_MAP      = 2;
	public static byte TYPE_REF      = 3;
	public static byte TYPE_PNG      = 4;
	public static byte TYPE_IMGO     = 5;

	//
	public static byte ROLE_GROUP_PNG     = 1;
	/**
	 * Record ids passed to saveRecord(name, id, data) for a group store; if the id is absent the
	 * data is appended under the next id the store assigns, so these ids line up only when parts
	 * are first saved in ascending order.
	 */
	public static byte ROLE_GROUP_POS     = 2;
	public static byte ROLE_GROUP_DAT     = 3;
	public static byte ROLE_GROUP_IMGID   = 4;   
	public static byte ROLE_GROUP_VER     = 5;  
	//
	public static byte ROLE_ENTIRE_PNG    = 1;
	/**
	 * Record ids for an entire-role store, with the same append rule as the group ids above.
	 */
	public static byte ROLE_ENTIRE_DAT    = 2;
	public static byte ROLE_ENTIRE_IMGO   = 3;
	public static byte ROLE_ENTIRE_VER    = 4;

	/**
	 * 删除rmsName中记录的rms文件<br>
	 * gc为true时，名称长度大于7的只从列表移除，不删除文件
	 * */
	public static void destroyRms(boolean gc)
	{
		String s_Png = "png";
		String s_Dat = "dat";
		String s_Images = "img";
		String rn;
		// The size is taken before the loop because every pass removes the head element; each pass
		// reads element 0 and removeElement drops that first match. Example with ["1","abcdefgh"]
		// and gc true: stores png1, dat1 and img1 are deleted, then "abcdefgh" (8 characters) is
		// only dropped from the list.
		int count = rmsName.size();
		for(int i=0; i<count; i++)
		{
			rn = (String)rmsName.elementAt(0);
			if(gc && rn.length()>7)
			{
				rmsName.removeElement(rn);
				continue;
			}
			destroy(s_Png+rn);
			destroy(s_Dat+rn);
			destroy(s_Images+rn);
			rmsName.removeElement(rn);
		}
		// The one-second pause happens only on a full clear; an interrupt is printed and the
		// method still returns normally.
		if(!gc)
		{
			try{
				Thread.sleep(1000);
			}catch(InterruptedException ex){
				System.out.println(ex.getMessage());
	        }
		}
		
	}
	
	/**
	 * Opening with create set to true first means a missing store is created and then deleted, so
	 * deleteRecordStore never reports it as not found; the store is closed first because MIDP
	 * refuses to delete a store this application still has open.
	 */
	private static void destroy(String rsName)
	{
		try{
			RecordStore rs = RecordStore.openRecordStore(rsName,true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(rsName);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the bytes of record 1, or null when the store is missing, has no record 1, or any
	 * step fails. The ids are scanned first so that an absent record 1 yields null instead of an
	 * exception from getRecord. A successful read is followed by a 100 ms pause.
	 */
	public static byte[] loadDataRms(String rsName){
		byte[] bs  = null;
		
		byte[] dtat = null;
		int nRendID = 0;
		RecordEnumeration re = null;
		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore(rsName,false);
			re = rs.enumerateRecords(null, null, false); 
			nRendID = 0;
			boolean bExist = false;
			while(re.hasNextElement()){ 
				nRendID = re.nextRecordId(); 
				if(nRendID == 1){
					bExist = true;
					break;
				}
			} 	
			if(bExist){
				dtat = rs.getRecord(nRendID);   		
			}
			rs.closeRecordStore();
		}catch (Exception e) {
			if(rs != null){
				try{
					rs.closeRecordStore();
				}catch (Exception ex){}
			}
			System.out.println(e.getMessage()); 
			return bs;
		}
		try{
			Thread.sleep(100);
		}catch(InterruptedException ex){
			
        }
		
		bs = dtat;
		return bs;
	}
	
	/**
	 * Writes rsData as record 1, creating the store if needed; a null rsData still creates the
	 * store but writes nothing. When the store holds records but none with id 1, addRecord stores
	 * the data under the next id, where loadDataRms will not look. Errors are printed here, so
	 * callers never see the declared exception.
	 */
	public static void saveDataRms(String rsName,byte[] rsData) throws Exception{
		int nRendID;
		
		try{
			RecordStore rs = RecordStore.openRecordStore(rsName,true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false); 
			nRendID = 0;
			boolean bExist = false;
			while(re.hasNextElement()){ 
				nRendID = re.nextRecordId(); 
				if(nRendID == 1){
					bExist = true;
					break;
				}
			} 	
			if(rsData == null){
				rs.closeRecordStore();
				return;
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(rsData);
			byte[] b = bos.toByteArray();
			
			if(bExist){
				rs.setRecord(1, b, 0, b.length);
			}else{
				rs.addRecord(b, 0, b.length);
			}
			bos.close();
			dos.close();
			rs.closeRecordStore();
		}catch (Exception e){
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Reads the writeUTF string at recordId and returns null when the store or record is missing
	 * or decoding fails.
	 */
	public static String loadRms(String rsName,int recordId){
		RecordStore rs;
		String s = null;
		int nRendID;
		RecordEnumeration re;
		try
		{
			rs = RecordStore.openRecordStore(rsName,false);
			re = rs.enumerateRecords(null, null, false);
			nRendID = recordId;
			boolean bExist = false;
			while(re.hasNextElement()){ 
				nRendID = re.nextRecordId(); 
				if(nRendID == recordId){
					bExist = true;
					break;
				}
			} 	
			if(bExist){
				byte[] b = rs.getRecord(nRendID); 
				ByteArrayInputStream bis = new ByteArrayInputStream(b);
				DataInputStream dis = new DataInputStream(bis);
				String s1 = dis.readUTF();
				dis.close();
				bis.close();
				s = s1;
			}		
			rs.closeRecordStore();
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return s;
	}
	
	/**
	 * Counterpart of loadRms: writes rsData with writeUTF into recordId, or appends it when that
	 * id is absent. Unlike saveDataRms, any failure propagates to the caller.
	 */
	public static void saveRms(String rsName, int recordId, String rsData) throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore(rsName,true);
		RecordEnumeration re = rs.enumerateRecords(null, null, false); 
		int nRendID = 0;
		boolean bExist = false;
		while(re.hasNextElement()){ 
			nRendID = re.nextRecordId(); 
			if(nRendID == recordId){
				bExist = true;
				break;
			}
		} 	
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeUTF(rsData);
		byte[] b = bos.toByteArray();
		if(bExist){
			rs.setRecord(recordId, b, 0, b.length);
		}else{
			rs.addRecord(b, 0, b.length);
		}
		bos.close();
		dos.close();
		rs.closeRecordStore();
	}
	
	public static void deleteData(String name){
		try{
			RecordStore rs = RecordStore.openRecordStore(name,true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(name);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every store whose name starts with "ui", as saveUIData names them. A name shorter
	 * than two characters makes substring throw, and the empty catch then ends the loop, so later
	 * stores are not checked.
	 */
	public static void deleteUIData()
	{
		try{
			String[] records = RecordStore.listRecordStores();
			if(records==null)
				return;
			for(int i=0; i<records.length; i++){
				if(records[i].substring(0,2).equals("ui")){
					RecordStore.deleteRecordStore(records[i]);
				}
			}
		}catch (Exception e) {
		}
	}
		
	/**
	 * Deletes every store whose name starts with "p"; a missing list, meaning no stores at all,
	 * returns at once.
	 */
	public static void deleteMapData()
	{
		try{
			String[] records = RecordStore.listRecordStores();
			if(records==null)
				return;
			for(int i=0; i<records.length; i++)
			{
				if(records[i].substring(0,1).equals("p"))
				{					
					RecordStore.deleteRecordStore(records[i]);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the version into four bytes at offset 0 and wraps each buffer in a length-prefixed
	 * block. A null buffer becomes a block whose length is 0, which setMapDataRMS takes to mean
	 * "keep the record already stored".
	 */
	public static void saveMapDataRMS(int id, int ver,byte[] mBuf,byte[] rBuf, byte[][] pBuf, byte[] iBuf)
	{
		byte[] vBuf = new byte[4];
		byte[] m = null;
		byte[] r = null;
		byte[] p = null;
		byte[] i = null;
		try
		{
			Utils.writeInt(vBuf, 0, ver);
			m = getArrayData(mBuf);
			r = getArrayData(rBuf);
			p = getPngData(pBuf);
			i = getArrayData(iBuf);
			setMapDataRMS(id,vBuf,m,r,p,i);
		}catch (RecordStoreException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an int length followed by the bytes, e.g. {7,8} becomes 0,0,0,2,7,8. A null input
	 * yields the four bytes of length 0, and null is returned only if writing fails.
	 */
	private static byte[] getArrayData(byte[] dataBuf)
	{
		byte[] data = null;
		byte[] tempBuf = new byte[0];
		byte[] b;
		ByteArrayOutputStream bos;
		DataOutputStream dos;
		
		if(dataBuf != null)
		{
			tempBuf = dataBuf;
		}
		
		try
		{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(tempBuf.length);
			dos.write(tempBuf);
			b = bos.toByteArray();
			
			bos.close();
			dos.close();
			data = b;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Writes the outer count, then each inner array as its length and bytes. Example: {{1},{2,3}}
	 * gives 4+4+1+4+2 = 15 bytes. A null inner array throws inside the try, and the method then
	 * returns null.
	 */
	public static byte[] getPngData(byte[][] dataBuf)
	{
		byte[][] tempBuf = new byte[0][0];
		ByteArrayOutputStream bos;
		DataOutputStream dos;
		byte[] b ;
		
		try
		{
			if(dataBuf != null)
			{
				tempBuf = dataBuf;
			}
			
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(tempBuf.length);
			for(int i = 0;i < tempBuf.length;i++)
			{
				dos.writeInt(tempBuf[i].length);
				dos.write(tempBuf[i]);
			}
			b = bos.toByteArray();
			bos.close();
			dos.close();
			return b;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Overwrites recordID when it exists, otherwise appends. Null data returns false without
	 * opening the store. On any failure the whole named store is deleted, so every part held in it
	 * is lost, and false is returned.
	 */
	public static boolean saveRecord(String name, int recordID, byte[] data)
	{
		if(data == null)
			return false;
		try{
			rs = RecordStore.openRecordStore(name,true);
			re = rs.enumerateRecords(null, null, false); 
			int nRendID = 0;
			boolean bExist = false;
			while(re.hasNextElement()){ 
				nRendID = re.nextRecordId(); 
				if(nRendID == recordID){
					bExist = true;
					break;
				}
			} 
			if(bExist){
				rs.setRecord(recordID, data, 0, data.length);
			}else{
				rs.addRecord(data, 0, data.length);
			}
						
			rs.closeRecordStore();
			rs = null;
			return true;
		}
		catch (Exception e){
			e.printStackTrace();
			deleteData(name);
		}
		return false;
	}
	
	/**
	 * Keeps the payload as record 1: it is added when the store is empty and overwritten
	 * otherwise. If the store holds records but not id 1, setRecord fails and the store is
	 * destroyed. The finally block closes the store and clears the shared handle.
	 */
	private static boolean saveRecord(String name, byte[] data)
	{
		boolean saved = true;
		try{
			recordstore=RecordStore.openRecordStore(name,true);
			if(recordstore.getNumRecords() == 0){
				recordstore.addRecord(data, 0, data.length);
			}else{
				recordstore.setRecord(1, data, 0, data.length);
			}
		}
		catch (Exception e){
			e.printStackTrace();
			destroy(name);
			saved = false;
		}
		finally{
			try{
				recordstore.closeRecordStore();
				recordstore = null;
			}
			catch (RecordStoreException rex){
				rex.printStackTrace();
			}
		}
		return saved;
	}
	
	/**
	 * Returns record 1 or null; every failure while opening or reading is swallowed.
	 */
	public static byte[] getRecord(String name)
	{
		byte[] b = null;
		try{
			recordstore = RecordStore.openRecordStore(name, false);
			if(recordstore == null)
				return null;
			b = recordstore.getRecord(1);
		}
		catch (Exception e) {}
		finally{
			try{
				if(recordstore != null)
					recordstore.closeRecordStore();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		return b;
	}
	
	/**
	 * Same as the single-argument version, but reads the given recordID.
	 */
	public static byte[] getRecord(String name, int recordID)
	{
		byte[] b = null;
		try{
			recordstore = RecordStore.openRecordStore(name, false);
			if(recordstore == null)
				return null;
			b = recordstore.getRecord(recordID);
		}
		catch (Exception e) {}
		finally{
			try{
				if(recordstore != null)
					recordstore.closeRecordStore();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		return b;
	}
	
	/**
	 * Serializes the count and then each int, i.e. 4 + 4n bytes, and stores the result as record
	 * 1. Null arguments or any failure return false.
	 */
	public static boolean saveImgIDRms(String name, int[] data)
	{
		if(data == null || name == null)
			return false;
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(data.length);
			for(int i = 0; i < data.length; i++){
				dos.writeInt(data[i]);
			}
			byte[] b = bos.toByteArray();
			bos.close();
			dos.close();
			if(saveRecord(name, b))
				return true;
		}
		catch (Exception e){
			// nop
		}
		return false;
	}
	
	/**
	 * Store name is Utils.sys_modeltype + "MA" + id. A new store gets all five records appended in
	 * TYPE order. An existing store always gets a new version, but each other record is replaced
	 * only when the leading int of its block, read by Utils.readInt, is non-zero. Any failure
	 * deletes the whole store.
	 */
	private static void setMapDataRMS(int id,byte[] vBuf,byte[] mBuf,byte[] rBuf, byte[] pBuf, byte[] iBuf) throws RecordStoreException
	{
		String name = Utils.sys_modeltype+"MA"+id;
		try
		{
			RecordStore patchStore = RecordStore.openRecordStore(name, true);
			if(patchStore.getNumRecords() == 0)
			{
				patchStore.addRecord(vBuf, 0, vBuf.length);
				patchStore.addRecord(mBuf, 0, mBuf.length);
				patchStore.addRecord(rBuf, 0, rBuf.length);
				patchStore.addRecord(pBuf, 0, pBuf.length);
				patchStore.addRecord(iBuf, 0, iBuf.length);
			}
			else
			{
				patchStore.setRecord(TYPE_VERSION, vBuf, 0, vBuf.length);
				if(Utils.readInt(mBuf, 0) != 0)
				{
					patchStore.setRecord(TYPE_MAP,mBuf,0,mBuf.length);
				}
				if(Utils.readInt(rBuf, 0) != 0)
				{
					patchStore.setRecord(TYPE_REF,rBuf,0,rBuf.length);
				}
				if(Utils.readInt(pBuf, 0) != 0)
				{
					patchStore.setRecord(TYPE_PNG,pBuf,0,pBuf.length);
				}
				if(Utils.readInt(iBuf, 0) != 0)
				{
					patchStore.setRecord(TYPE_IMGO,iBuf,0,iBuf.length);
				}
			}
			patchStore.closeRecordStore();
		}
		catch( Exception e )
		{
			deleteData(name);
			e.printStackTrace();
		}
	}
	
	/**
	 * recordID is one of the TYPE constants. A missing store or record raises a
	 * RecordStoreException subtype, and in that case the store is deleted and null is returned.
	 */
	public static byte[] getMapDataRMS(int id, int recordID)
	{
		byte []patch = null;
		String name = Utils.sys_modeltype+"MA"+id;
		
		try
		{
		RecordStore patchStore = RecordStore.openRecordStore(name, false);

		
		patch = patchStore.getRecord(recordID);
		
		patchStore.closeRecordStore();
		}catch(javax.microedition.rms.RecordStoreException e)
		{
			deleteData(name);
		}
		
		
		return patch;
	}	
	
	/**
	 * Record 1 layout: int version, byte type, dat block, PNG count with one length-prefixed block
	 * per image, then an IMGO block, where a null imgoBuf writes just a length of 0. Returns false
	 * on null dat or PNG input, or on any failure.
	 */
	public static boolean saveRoleData(String name,int version,byte type,byte[] datBuf,byte[][] pngBuf,byte[] imgoBuf)
	{
		boolean isSave = false;
		if(datBuf	 == null || pngBuf == null )
			return false;
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(version);
			dos.writeByte(type);
			dos.writeInt(datBuf.length);
			dos.write(datBuf);
			
			dos.writeInt(pngBuf.length);
			for(int i = 0;i< pngBuf.length;i++)
			{
				dos.writeInt(pngBuf[i].length);
				dos.write(pngBuf[i]);
			}
			if(imgoBuf != null)
			{
				dos.writeInt(imgoBuf.length);
				dos.write(imgoBuf);
			}
			else
			{
				dos.writeInt(0);
			}
			
			byte[] buf = bos.toByteArray();
			bos.close();
			dos.close();
			if(saveRecord(name,buf))
				isSave = true;
			return isSave;
		}
		catch (Exception e) {}
		return isSave;
	}
	
	/**
	 * Same header, dat block and PNG list as the other overload, followed by a length-prefixed
	 * position block and an int count with each image id.
	 */
	public static boolean saveRoleData(String name,int version,byte type,byte[] datBuf,byte[][] pngBuf,byte[] posBuf, int[] imgID)
	{
		boolean isSave = false;
		if(datBuf	 == null || pngBuf == null || posBuf==null || imgID == null)
			return false;
		try{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(version);
			dos.writeByte(type);
			dos.writeInt(datBuf.length);
			dos.write(datBuf);
			
			dos.writeInt(pngBuf.length);
			for(int i = 0;i< pngBuf.length;i++)
			{
				dos.writeInt(pngBuf[i].length);
				dos.write(pngBuf[i]);
			}
			
			dos.writeInt(posBuf.length);
			dos.write(posBuf);
			
			dos.writeInt(imgID.length);
			for(int i = 0;i< imgID.length;i++)
			{
				dos.writeInt(imgID[i]);
			}
			
			byte[] buf = bos.toByteArray();
			bos.close();
			dos.close();
			if(saveRecord(name,buf))
				isSave = true;
			return isSave;
		}
		catch (Exception e) {}
		return isSave;
	}
	
	
	/**
	 * Writes the version as four big-endian bytes into ROLE_GROUP_VER of store "g" plus id. The
	 * local rmsName shadows the static list.
	 */
	public static boolean saveRoleGroupVer(int id,int ver) 
	{
		boolean isSave = false;
		
		try{
			String rmsName = RMS_ROLE_GROUP+id;
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			
			dos.writeInt(ver);	
			byte[] data = bos.toByteArray();
			bos.close();
			dos.close();			
			
			if(saveRecord(rmsName, ROLE_GROUP_VER, data))
			{
				isSave = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	
	
	/**
	 * A null dataBuf returns false without touching the store. getArrayData returns null only if
	 * its own writing fails.
	 */
	public static boolean saveRoleGroupDat(int id,byte[] dataBuf) 
	{
		boolean isSave = false;
		try{
			if(dataBuf!=null)
			{
				String rmsName = RMS_ROLE_GROUP+id;
				byte[] data = getArrayData(dataBuf);
				if(data==null)
					return false;
				else
				{
					if(saveRecord(rmsName, ROLE_GROUP_DAT, data))
					{
						isSave = true;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Uses the same count-then-blocks layout as getPngData, written inline.
	 */
	public static boolean saveRoleGroupPng(int id,byte[][] dataBuf) 
	{
		boolean isSave = false;
		try{
			if(dataBuf!=null)
			{
				String rmsName = RMS_ROLE_GROUP+id;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);				
				dos.writeInt(dataBuf.length);					
				for(int i=0;i<dataBuf.length;i++)
				{	
					dos.writeInt(dataBuf[i].length);	
					dos.write(dataBuf[i]);
				}				
				byte[] data = bos.toByteArray();
				bos.close();
				dos.close();			
				
				if(saveRecord(rmsName, ROLE_GROUP_PNG, data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Stores the position bytes as one length-prefixed block under ROLE_GROUP_POS.
	 */
	public static boolean saveRoleGroupPos(int id,byte[] dataBuf) 
	{
		boolean isSave = false;
		try{
			if(dataBuf!=null)
			{
				String rmsName = RMS_ROLE_GROUP+id;
				byte[] data = getArrayData(dataBuf);
				if(data==null)
					return false;
				if(saveRecord(rmsName, ROLE_GROUP_POS,data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Stores the same count-then-ints layout as saveImgIDRms, but under ROLE_GROUP_IMGID of the
	 * group store.
	 */
	public static boolean saveRoleGroupImagesID(int id,int[] imgID) 
	{
		boolean isSave = false;
		try{
			if(imgID!=null)
			{
				String rmsName = RMS_ROLE_GROUP+id;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				
				dos.writeInt(imgID.length);	
				for(int i=0;i<imgID.length;i++)
				{	
					dos.writeInt(imgID[i]);	
				}
				
				byte[] data = bos.toByteArray();
				bos.close();
				dos.close();			
				if(saveRecord(rmsName, ROLE_GROUP_IMGID, data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Writes the version as four bytes into ROLE_ENTIRE_VER of store "e" plus id.
	 */
	public static boolean saveRoleEntireVer(int id,int ver) 
	{
		boolean isSave = false;
		try{
			String rmsName = RMS_ROLE_ENTIRE+id;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);			
			dos.writeInt(ver);	
			byte[] data = bos.toByteArray();
			bos.close();
			dos.close();			
			
			if(saveRecord(rmsName, ROLE_ENTIRE_VER, data))
			{
				isSave = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	
	/**
	 * A null dataBuf returns false; otherwise the data is stored as one length-prefixed block.
	 */
	public static boolean saveRoleEntireDat(int id,byte[] dataBuf) 
	{
		boolean isSave = false;
		try{
			if(dataBuf!=null)
			{
				String rmsName = RMS_ROLE_ENTIRE+id;
				byte[] data = getArrayData(dataBuf);
				if(data==null)
					return false;
				if(saveRecord(rmsName, ROLE_ENTIRE_DAT,data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Unlike the group PNG save, this stores a single length-prefixed image rather than a counted
	 * list.
	 */
	public static boolean saveRoleEntirePng(int id,byte[] dataBuf) 
	{
		boolean isSave = false;
		try{
			if(dataBuf!=null)
			{
				String rmsName = RMS_ROLE_ENTIRE+id;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);				
				dos.writeInt(dataBuf.length);					
				dos.write(dataBuf);
				byte[] data = bos.toByteArray();
				bos.close();
				dos.close();			
				if(saveRecord(rmsName, ROLE_ENTIRE_PNG, data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * A null imgoBuf returns false; otherwise the data is stored as one length-prefixed block
	 * under ROLE_ENTIRE_IMGO.
	 */
	public static boolean saveRoleEntireImgo(int id,byte[] imgoBuf) 
	{
		boolean isSave = false;
		try{
			if(imgoBuf!=null)
			{
				String rmsName = RMS_ROLE_ENTIRE+id;
				byte[] data = getArrayData(imgoBuf);
				if(data==null)
					return false;
				if(saveRecord(rmsName, ROLE_ENTIRE_IMGO,data))
				{
					isSave = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSave;
	}
	
	/**
	 * Reads record 1 in the layout saveUIData writes: int version, string count, that many UTF
	 * strings, then a length-prefixed byte block. Returns {Integer version, String[], byte[]}, or
	 * null on any failure. The streams and the store are closed in every case.
	 */
	public static Object[] loadMenuData(String rsname)
	{
		Object[] obj = null;
		ByteArrayInputStream bis = null;
		RecordStore recordstore = null;
		DataInputStream dis = null;
		try
		{
			recordstore = RecordStore.openRecordStore(rsname, false);
			if(recordstore != null){
				bis = new ByteArrayInputStream(recordstore.getRecord(1));
				dis = new DataInputStream(bis);
				Integer ver = new Integer(dis.readInt());
				int len  = dis.readInt();
				String as[] = new String[len];
				for(int i = 0; i < len; i++)
	                as[i] = dis.readUTF();

				byte adata[] = new byte[dis.readInt()];
				dis.read(adata);
				obj = new Object[] {
					ver, as, adata
				};
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally{
			try
			{
				if(bis != null)
					bis.close();
				if(dis != null)
					dis.close();
				if(recordstore != null)
					recordstore.closeRecordStore();
			}
			catch(Exception exception3)
			{
				exception3.printStackTrace();
			}
		}
		return obj;
	}
	
	/**
	 * Builds the store name as "ui" plus index, e.g. index 3 gives "ui3", which deleteUIData and
	 * loadMenuData rely on. A null strings or data array throws inside the try, and the method
	 * then returns false.
	 */
	public static boolean saveUIData(int index, int ver, String strings[], byte data[])
	{
		boolean flag = false;
		StringBuffer stringbuffer = new StringBuffer();
		ByteArrayOutputStream bos;
		DataOutputStream dos;
		stringbuffer.append("ui");
		stringbuffer.append(index);
		try
		{
			 bos = new ByteArrayOutputStream();
			 dos = new DataOutputStream(bos);
			 dos.writeInt(ver);
			 dos.writeInt(strings.length);
			 for(int i = 0; i < strings.length; i++)
				 dos.writeUTF(strings[i]);

			 dos.writeInt(data.length);
			 dos.write(data);
			 byte[] b = bos.toByteArray();
			 bos.close();
			 dos.close();
			 if(saveRecord(stringbuffer.toString(), b))
				 flag = true;
		}
		catch(Exception e)
		{
		}
		return flag;
	}
	
}
