/*
 * Wraps a string in its own buffer as a type-6 value, with getData always 0, and Packet writes it
 * through toString.
 */
package base.utils;

public class MyString extends MyDataType{
	private StringBuffer sb;
		
	public MyString(String s){
		sb = new StringBuffer(s);
	}
	
	/**
	 * Replaces the text with an empty buffer whose capacity is val; a negative val throws.
	 */
	public void setType(int val){
		sb = new StringBuffer(val);
	}
	
	/**
	 * Only refills an existing buffer; it never creates one.
	 */
	public void setString(String s){
		if(sb!=null){
			sb.delete(0, sb.length());
			sb.append(s);
		}
	}
	public String getString(){
		return sb!=null?sb.toString():null;
	}
	public void append(String s){
		if(sb!=null){
			sb.append(s);
		}
	}	
	public int getType(){
		return 6;
	}
	public int getData(){
		return 0;
	}
	
	public String toString(){
		return sb.toString();
	}
	
}
