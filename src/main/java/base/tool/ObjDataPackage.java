/*
 * Wraps an lIntegerMap keyed by int id and passes each call through to it. The no-argument
 * constructor replaces the map built by the field initializer, and contains looks up the object's
 * id field. append leaves the object of an existing id unchanged.
 */
package base.tool;

import work.ui.ScreenBase;

public class ObjDataPackage {
	private lIntegerMap objdatabase = new lIntegerMap();
	public ObjDataPackage(){
		objdatabase = new lIntegerMap();
	}
	
	public ObjDataPackage(int size){
		objdatabase = new lIntegerMap(size);
	}
	public lIntegerMap getObjdatabase() {
		return objdatabase;
	}
	public void setObjdatabase(lIntegerMap objdatabase) {
		this.objdatabase = objdatabase;
	}
	
	public void append(int id, Object obj) {
		objdatabase.append(id,obj);
	}
	
	public Object get(int id){
		return objdatabase.getObject(id);
	}
	
	public void clear(){
		objdatabase.clear();
	}
	
	public int getCount(){
		return objdatabase.getCount();
	}
	
	public Object getAt(int index){
		return objdatabase.getObjectAt(index);
	}
	
	public void removeObject(int id){
		objdatabase.removeObject(id);
	}
	
	public boolean contains(ScreenBase obj) {
		return get(obj.id) != null;
	}
}
