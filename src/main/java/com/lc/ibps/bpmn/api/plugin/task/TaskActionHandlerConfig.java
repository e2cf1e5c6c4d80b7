/*
 * Spring component that loads task action definitions once, at construction, from a UTF-8
 * classpath file and serves them by action name. Each line becomes a TaskActionHandlerDefine
 * stored in a LinkedHashMap, so listing follows file order. A repeated alias keeps its first
 * position but takes the later line's values. Handlers are resolved on demand: each
 * getTaskActionHandler call looks up the define's bean name through AppUtil.
 */
package com.lc.ibps.bpmn.api.plugin.task;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.plugin.define.ITaskActionHandlerDefine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 任务动作配置，读自 conf/task-action.properties（每行一个动作，按行序）：
 * 别名=描述,动作类型key,支持节点,支持脚本[,处理器bean]。
 */
@Component("taskActionHandlerConfig")
public class TaskActionHandlerConfig {
	private final Map<String, TaskActionHandlerDefine> defines = new LinkedHashMap<String, TaskActionHandlerDefine>();

	public TaskActionHandlerConfig() throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/conf/task-action.properties"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				// Skips blank lines and lines that start with #. A # preceded by spaces is not
				// treated as a comment.
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String name = line.substring(0, line.indexOf('=')).trim();
				// For example, "foo=Desc,k,usertask,true,fooHandler" gives the name foo and the
				// values [Desc, k, usertask, true, fooHandler]. A line with fewer than four values
				// fails with an index exception.
				String[] values = line.substring(line.indexOf('=') + 1).trim().split(",");
				ActionType actionType = null;
				// Linear match on the ActionType keys. An unknown key leaves actionType null
				// instead of failing.
				for (ActionType type : ActionType.values()) {
					if (type.getKey().equals(values[1])) {
						actionType = type;
					}
				}
				// Boolean.parseBoolean reads anything but "true" (any case) as false. The fifth
				// value is optional and becomes a null handler when absent.
				defines.put(name, new TaskActionHandlerDefine(name, values[0], actionType, values[2],
						Boolean.parseBoolean(values[3]), values.length > 4 ? values[4] : null));
			}
		}
	}

	public List<ITaskActionHandlerDefine> getAllActionHandlerDefList() {
		// Returns a copy, so callers cannot change the registry.
		return new ArrayList<ITaskActionHandlerDefine>(defines.values());
	}

	public ITaskActionHandlerDefine getTaskActionHandlerDef(String actionName) {
		return defines.get(actionName);
	}

	public ITaskActionHandler getTaskActionHandler(String actionName) {
		// An unknown action name makes the define lookup return null, so this call throws
		// NullPointerException.
		return (ITaskActionHandler) AppUtil.getBean(defines.get(actionName).getHandler());
	}
}
