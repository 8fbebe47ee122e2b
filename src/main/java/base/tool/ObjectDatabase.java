package base.tool;

import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectDatabase {
	
	// 从某一开始读取Map,自己定义一个Enumeration的对象
	protected Enumeration m_Enum;

	protected Enumeration m_Key_Enum;

	protected Hashtable m_Map;

	/**
	 * 构造方法
	 */
	public ObjectDatabase() {
		m_Map = new Hashtable(5);
	}

	/**
	 * 加入一个实体对象
	 * 
	 * @param entity :所加入的实体
	 */
	public void add(int id, Object entity) {
		// Ids are boxed, so equal ids share one entry, and a second add replaces the first.
		m_Map.put(new Integer(id), entity);
	}

	/**
	 * 拿到一个实体对象
	 * 
	 * @param id :pool id
	 * @return 实体对象
	 */
	public Object get(int id) {
		Object obj = (Object) m_Map.get(new Integer(id));
		return obj;
	}

	/**
	 * 按id获取实体对象
	 */
	public Object getAt(int id) {
		Object obj = (Object) m_Map.get(new Integer(id));
		return obj;
	}
	
	/**
	 * 删除一个实体对象
	 * 
	 * @param id :pool id
	 */
	public void del(int id) {
		m_Map.remove(new Integer(id));
	}

	/**
	 * 返回实体对象池的容量
	 * 
	 * @return 实体的容量
	 */
	public int getCount() {
		int amount = m_Map.size();
		// Side effect: refreshes m_Enum and m_Key_Enum to the map's current contents.
		m_Enum = m_Map.elements();
		m_Key_Enum = m_Map.keys();
		return amount;
	}

	public void clear() {
		m_Map.clear();
	}
}
