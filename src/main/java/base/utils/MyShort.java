/*
 * Wraps a short as a type-3 value; int inputs are cast to 16 bits, so 70000 is stored as 4464.
 */
package base.utils;

public class MyShort extends MyDataType
{
    
    public short sData = 0;
    
    public MyShort(int s)
    {
        sData = (short)s;        
    }    
    public MyShort(short s)
    {
        sData = s;        
    } 
   
    
    /**
     * The cast keeps only the low 16 bits, for example 40000 becomes -25536.
     */
    public void setType(int val){
        sData = (short)val;
    }
    
     
    
    public int getType()
    {
        return 3;
    }
         
    
    public int getData()
    {
        return sData;
    }
       
    
    
    public String toString()
    {
        return String.valueOf(sData);
    }
    
}
