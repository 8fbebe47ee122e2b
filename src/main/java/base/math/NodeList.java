package base.math;

import java.util.Vector;

// 点的列表
public class NodeList extends Vector {
}
