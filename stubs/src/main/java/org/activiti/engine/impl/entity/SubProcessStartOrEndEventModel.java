// Stands in for the platform's Activiti engine build (org.activiti.engine.impl.entity): a sub-process start or end event.
package org.activiti.engine.impl.entity;

public class SubProcessStartOrEndEventModel {

	/** The node type key of the gateway: SubStartGateway, SubEndGateway, SubMultiStartGateway. */
	private String noteType;
	private String nodeId;

	public String getNoteType() {
		return noteType;
	}

	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
