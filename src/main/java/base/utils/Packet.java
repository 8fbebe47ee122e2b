/*
 * Builds a binary message in memory: init clears the buffer and writes a two-byte command code,
 * then each write call appends a one-byte type tag followed by the big-endian value. The tags
 * match the MyDataType codes, so writeMyData can dispatch on getType. toByteArray returns the
 * bytes written so far. readString decodes only a length-prefixed string body, so the caller must
 * consume the tag first. Write errors are printed and otherwise ignored.
 */
package base.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet{
	private ByteArrayOutputStream bos;
	private DataOutputStream dos;
	
	public Packet(){
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
	}

	/**
	 * Call this first for each message; reset discards earlier bytes so one Packet can be reused.
	 */
	public void init(int cmdCode){
		try{
			bos.reset();
			dos.writeShort(cmdCode);
		}
		catch(IOException ex){System.out.println(ex.getMessage());}
	}
	 public void writeString(String str){
	 	try{
		 	// The length is the UTF-8 byte count, not the character count, so "é" writes length 2,
		 	// and only its low 16 bits are written.
		 	byte[] ch = str.getBytes("UTF-8");
		 	dos.writeByte(6);
			dos.writeShort(ch.length);
			int nAmount = ch.length;
			 dos.write(ch,0,nAmount);
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}	 	
	 }
	public String readString(DataInputStream dais)
	{
		 String s;
		 try {
			// Reads the unsigned two-byte length that writeString wrote; any read error prints a
			// trace and returns null.
			int charLen=dais.readUnsignedShort();
			byte[] ch=new byte[charLen];
			dais.readFully(ch,0,charLen);
			s = new String(ch, "UTF-8"); 
		} catch (IOException e) {
			e.printStackTrace();
			s=null;
		}
		return s;
	}	 
	 public void writeByte(int b){
	 	try{
	 		dos.writeByte(2);
	 		dos.writeByte(b);
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}
	 }
	 public void writeShort(int s){
	 	try{
	 		dos.writeByte(3);
	 		dos.writeShort(s);
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}
	 }
	 public void writeInt(int i){
	 	try{
	 		dos.writeByte(4);
	 		dos.writeInt(i);
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}
	 }
	 public void writeLong(long l){
	 	try{
	 		dos.writeByte(5);
	 		dos.writeLong(l);
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}
	 }
	 public void writeMyData(MyDataType data){		
	 	switch(data.getType()){
	 	case 2: writeByte(data.getData()); break;
	 	case 3: writeShort(data.getData()); break;
	 	// Codes 4 and 5 are both written as four-byte ints from getData; code 8 and unknown codes
	 	// write nothing.
	 	case 4:
	 	case 5: 
	 			writeInt(data.getData());
	 			break;	 	
	 	case 6: writeString(data.toString());  break;
	 	default: break;
	 	}
	 }
	 
	
	 public byte[] toByteArray(){
		 return bos.toByteArray();
	 }
	 /**
	  * Both streams are nulled, so any write or toByteArray after close throws
	  * NullPointerException.
	  */
	 public void close(){
	 	try{
			 if(bos!=null){
				 bos.close(); bos = null;
			 }
			 if(dos!=null){
				 dos.close(); dos = null;
			 }
	 	}
	 	catch(IOException ex){System.out.println(ex.getMessage());}	 	
	 }
	 
}
