/*
 * Maps each node status key to the hex RGB colour used in the flow diagram. Each call builds a new
 * HashMap, and a status not listed here gets null from get.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.bpmn.api.constant.NodeStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程图节点状态颜色
 */
public class FlowStatusColorUtil {

	/**
	 * 节点状态 key -> 颜色
	 */
	public static Map<String, String> getStatusColorMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(NodeStatus.PENDING.getKey(), "#FF0000");
		map.put(NodeStatus.AGREE.getKey(), "#00FF00");
		map.put(NodeStatus.OPPOSE.getKey(), "#0000FF");
		map.put(NodeStatus.ABANDON.getKey(), "#FFA500");
		// All three reject kinds share one colour, as do agree and sign pass, and oppose and sign
		// no pass.
		map.put(NodeStatus.REJECT.getKey(), "#A52A2A");
		map.put(NodeStatus.REJECT_TO_PREVIOUS.getKey(), "#A52A2A");
		map.put(NodeStatus.REJECT_TO_START.getKey(), "#A52A2A");
		map.put(NodeStatus.SIGN_PASS.getKey(), "#00FF00");
		map.put(NodeStatus.SIGN_NO_PASS.getKey(), "#0000FF");
		map.put(NodeStatus.MANUAL_END.getKey(), "#808080");
		return map;
	}
}
