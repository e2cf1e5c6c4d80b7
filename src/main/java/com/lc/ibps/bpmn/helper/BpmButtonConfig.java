/*
 * Builds the task buttons available for a node type from the registered action handler
 * definitions. A definition is included when its support type matches the node kind: start for
 * START, usertask or both for USERTASK, signtask or both for SIGNTASK. Definitions marked all are
 * included for every type. The button for the revoke action is then removed, and getButtonMap
 * indexes the result by alias.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;
import com.lc.ibps.bpmn.api.plugin.task.TaskActionHandlerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpmButtonConfig {
	public static List<Button> getButtons(NodeType type, boolean isDescribe) {
		List<Button> buttons = new ArrayList<Button>();
		TaskActionHandlerConfig taskActionHandlerConfig = (TaskActionHandlerConfig)AppUtil.getBean("taskActionHandlerConfig");
		List<ITaskActionHandlerDefine> list = taskActionHandlerConfig.getAllActionHandlerDefList();
		
		ITaskActionHandlerDefine revokeActionHandlerDefine = null;
		for (ITaskActionHandlerDefine define : list) {
			if("revoke".equals(define.getActionType().getKey())){
				// If several definitions have the revoke key, the last one seen is the one whose
				// button is removed.
				revokeActionHandlerDefine = define;
			}
			if (NodeType.START.equals(type)) {
				if ("start".equals(define.getSupportType())) {
					buttons.add(createButton(define, isDescribe));
				}
			} else if (NodeType.USERTASK.equals(type)) {
				if(define.getSupportType().equals("usertask") || define.getSupportType().equals("both")){
					buttons.add(createButton(define, isDescribe));
				}
			}else if(NodeType.SIGNTASK.equals(type)){
				if(define.getSupportType().equals("signtask") || define.getSupportType().equals("both")){
					buttons.add(createButton(define, isDescribe));
				}				
			}

			// This check is separate from the type branches, so an all definition is added
			// whatever node type is requested.
			if (define.getSupportType().equals("all")) {
				buttons.add(createButton(define, isDescribe));
			}
		}
		
		// List.remove(Object) relies on Button equality and removes only the first matching
		// button.
		buttons.remove(createButton(revokeActionHandlerDefine, isDescribe));
		
		return buttons;
	}

	private static Button createButton(ITaskActionHandlerDefine define, Boolean isDescribe) {
		// Description is passed first and name second; the description is repeated as the third
		// argument only when isDescribe is true.
		return new Button(define.getDescription(), define.getName(), isDescribe ? define.getDescription() : null,define.isSupportScript());
	}

	public static List<Button> getButtons(NodeType type) {
		return getButtons(type, false);
	}

	/**
	 * 获取可用按钮
	 * 
	 * @param type
	 * @return
	 */
	public static Map<String, Button> getButtonMap(NodeType type) {
		Map<String, Button> buttonMap = new HashMap<String, Button>();
		List<Button> buttons = getButtons(type);
		for (Button button : buttons) {
			// Buttons sharing an alias overwrite each other, so the later one in list order is
			// kept.
			buttonMap.put(button.getAlias(), button);
		}
		return buttonMap;
	}

}
