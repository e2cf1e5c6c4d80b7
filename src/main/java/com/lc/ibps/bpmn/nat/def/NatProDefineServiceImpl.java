package com.lc.ibps.bpmn.nat.def;

import com.lc.ibps.bpmn.api.nat.def.DefTransform;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import java.io.UnsupportedEncodingException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class NatProDefineServiceImpl implements NatProDefineService {

	@Resource
	private DefTransform defTransform;

	@Override
	public String deploy(String category, String name, String bpmnXml) throws UnsupportedEncodingException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getProcessDefinitionIdByDeployId(String deployId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeDefXml(String deployId, String bpmnXml) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DefTransform getDefTransform() {
		return defTransform;
	}
}
