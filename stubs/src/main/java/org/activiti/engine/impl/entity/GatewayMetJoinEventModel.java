// Stands in for the platform's Activiti engine build (org.activiti.engine.impl.entity): a join gateway complete.
package org.activiti.engine.impl.entity;

import org.activiti.engine.impl.pvm.process.ActivityImpl;

public class GatewayMetJoinEventModel {

	/** "ParallelMultiInstanceEnd" for the end of a parallel multi-instance (sign) node. */
	public String flag;
	/** The node type key of the gateway. */
	public String noteType;
	public ActivityImpl activity;
}
