/*
 * Bridges process definitions to the Activiti engine. It deploys BPMN text, resolves the
 * definition that a deployment created, overwrites a deployed resource in place and deletes
 * deployments. Drafts without a deployment ID are skipped by the rewrite and the delete.
 */
package com.lc.ibps.bpmn.nat.def;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.nat.def.DefTransform;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 流程定义的引擎服务（Activiti）
 */
@Service
public class NatProDefineServiceImpl implements NatProDefineService {

	@Resource
	private DefTransform defTransform;
	@Resource
	private RepositoryService repositoryService;
	@Resource
	private ProcessEngineConfigurationImpl processEngineConfiguration;
	@Resource
	private DataSource dataSource;

	@Override
	public String deploy(String category, String name, String bpmnXml) throws UnsupportedEncodingException {
		// The .bpmn20.xml suffix is what Activiti parses as a process resource, and it is also
		// what writeDefXml matches when rewriting.
		return repositoryService.createDeployment().category(category).name(name)
				.addInputStream(name + ".bpmn20.xml", new ByteArrayInputStream(bpmnXml.getBytes("UTF-8"))).deploy().getId();
	}

	@Override
	public String getProcessDefinitionIdByDeployId(String deployId) {
		// singleResult throws when several definitions match; with none it returns null and getId
		// then fails.
		return repositoryService.createProcessDefinitionQuery().deploymentId(deployId).singleResult().getId();
	}

	/**
	 * 改写部署的流程资源并清除引擎的定义缓存，草稿（没有部署ID）不处理。
	 */
	@Override
	public void writeDefXml(String deployId, String bpmnXml) {
		if (BeanUtils.isEmpty(deployId)) {
			return;
		}
		try {
			// Writes directly to the engine's byte array table. The LIKE pattern matches every
			// resource of the deployment whose name ends in .bpmn20.xml.
			new JdbcTemplate(dataSource).update("UPDATE ACT_GE_BYTEARRAY SET BYTES_ = ? WHERE DEPLOYMENT_ID_ = ? AND NAME_ LIKE '%.bpmn20.xml'",
					bpmnXml.getBytes("UTF-8"), deployId);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Both caches must be cleared so the engine re-reads the new bytes; the clear covers all
		// cached definitions, not only this deployment.
		processEngineConfiguration.getDeploymentManager().getProcessDefinitionCache().clear();
		processEngineConfiguration.getDeploymentManager().getBpmnModelCache().clear();
	}

	/**
	 * 草稿（没有部署ID）不处理。
	 */
	@Override
	public void deleteDeployment(String deployId) {
		if (BeanUtils.isEmpty(deployId)) {
			return;
		}
		// With cascade set to true, Activiti also removes the deployment's process instances,
		// history and jobs.
		repositoryService.deleteDeployment(deployId, true);
	}

	@Override
	public DefTransform getDefTransform() {
		return defTransform;
	}
}
