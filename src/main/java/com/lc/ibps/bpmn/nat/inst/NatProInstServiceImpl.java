package com.lc.ibps.bpmn.nat.inst;

import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class NatProInstServiceImpl implements NatProInstService {

	@Override
	public Map<String, Object> getVariables(String bpmnInstId) {
		throw new UnsupportedOperationException();
	}
}
