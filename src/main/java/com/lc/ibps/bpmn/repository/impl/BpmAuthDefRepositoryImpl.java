/*
 * Repository for process authorisation definitions that, besides the usual po-to-domain wrapping,
 * resolves the owners a user acts as. findByUserIdFilter gathers the user's id, the ids of the
 * party entities found by the user's account and the ids of the user's groups, then passes them
 * with the rights type to one DAO statement; addIds turns each service's JSON reply into ids.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmAuthDef;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：流程授权定义 仓库实现
 * </pre>
 */
@Repository
public class BpmAuthDefRepositoryImpl extends AbstractRepository<String, BpmAuthDefPo, BpmAuthDef> implements BpmAuthDefRepository {

    @Resource
    private BpmAuthDefQueryDao bpmAuthDefQueryDao;

    @Override
    public BpmAuthDef newInstance() {
        return newInstance(new BpmAuthDefPo());
    }

    @Override
    public BpmAuthDef newInstance(BpmAuthDefPo po) {
        BpmAuthDef bean = AppUtil.getBean(BpmAuthDef.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmAuthDefPo> getQueryDao() {
        return bpmAuthDefQueryDao;
    }

    @Resource
    private IPartyUserService partyUserService;
    @Resource
    private IPartyEntityService partyEntityService;
    @Resource
    private IPartyGroupService partyGroupService;

    /**
     * The definitions authorised with this rights type to everyone, to the user, or to an org, position, role or
     * group the user belongs to.
     */
    @Override
    public List<BpmAuthDefPo> findByUserIdFilter(String userId, String rightsType) {
        List<String> ownerIds = new ArrayList<String>();
        ownerIds.add(userId);
        // The entity lookup needs the account, so it is skipped when no user has this id; the
        // group lookup below goes by id and runs either way.
        User user = partyUserService.getById(userId);
        if (user != null) {
            addIds(ownerIds, partyEntityService.findByUserAccountJson(user.getAccount()));
        }
        addIds(ownerIds, partyGroupService.findByUserIdJson(userId));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("rightsType", rightsType);
        // ownerIds may hold duplicates and always holds at least userId, so the statement never
        // gets an empty owner list.
        params.put("ownerIds", ownerIds);
        return bpmAuthDefQueryDao.findByKey("findByUserIdFilter", params);
    }

    @SuppressWarnings("rawtypes")
    private static void addIds(List<String> ids, String json) {
        // A reply that is not a JSON array adds nothing. Each element with a non-null id adds that
        // id as text: [{"id":7},{"name":"x"}] adds only "7".
        if (!JacksonUtil.isJsonArray(json)) {
            return;
        }
        for (Map party : JacksonUtil.getDTOList(json, Map.class)) {
            if (party.get("id") != null) {
                ids.add(String.valueOf(party.get("id")));
            }
        }
    }
}
