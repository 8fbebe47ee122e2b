/*
 * Wraps a signed byte as a type-2 value; int inputs are narrowed to eight bits, so 200 is stored
 * as -56.
 */
package base.utils;

public class MyByte extends MyDataType
{
    
    public byte bData = 0;
    
    
    public MyByte( byte b )
    {
        bData = b;
    }
    
    
    public MyByte(int b){
        bData = (byte)b;
    }
    
    public void setType(int val){
    	// Values above 127 are moved down by 256 first, so 255 becomes -1, the same byte the plain
    	// cast would give.
    	if( val > 127 ) val -= 256;
        bData = (byte)val;
    }
    
    
    public int getType()
    {
        return 2;
    }
    
        
    public int getData()
    {
        return bData;
    }
    
    
    public byte getDataByte()
    {
        return bData;
    }
    
    
    public String toString()
    {
        return String.valueOf(bData);
    }
    
}
