/*
 * Wraps a boolean as a type-8 value so it fits the shared value-type interface, with getData
 * reporting it as 1 or 0.
 */
package base.utils;

public class MyBoolean extends MyDataType
{
    
    public boolean bData = false;    
    
    public MyBoolean( boolean b )
    {
        bData = b;
    }
    
    
    
    public void setType(int val)
    {
        // Only 0 and 1 change the stored value; any other code leaves it as it was.
        if( val == 0 ) 
            bData = false;
        else if( val == 1 )
            bData = true;
    }
    
    
    
    public int getType()
    {
        return 8;
    }
    
    
    
    public boolean getBoolData()
    {
        return bData;
    }
    
    
    
    public int getData()
    {
        return ( bData?1:0 );
    }   
    
}
