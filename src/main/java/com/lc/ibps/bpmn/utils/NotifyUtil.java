/*
 * Builds and dispatches workflow notification messages. On the task path, the six-argument notify
 * fills a NotifyTaskModel with template variables and a single employee receiver. It then hands
 * off to the general notify, which renders the default template for a code with Freemarker and
 * puts one DefaultMsgVo per message type on the JMS queue. On the process path, buildNotifyPo
 * renders a template into a BpmOperNotifyPo. procNotify then finds the notify plugin on the node
 * or the process, resolves receivers for each end-event notify item, records them and sends the
 * content already stored on that PO. getTitle, getText and getHtml each render one part of a
 * default template and return null when no template exists.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.common.msg.constants.MsgType;
import com.lc.ibps.api.common.template.model.TemplateVo;
import com.lc.ibps.api.common.template.service.TemplateService;
import com.lc.ibps.base.core.engine.freemarker.FreemarkerEngine;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.constant.ActionType;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.constant.TemplateType;
import com.lc.ibps.bpmn.api.constant.TemplateVar;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.NotifyTaskModel;
import com.lc.ibps.bpmn.api.event.TaskNotifyEvent;
import com.lc.ibps.bpmn.api.identity.IUserPluginQueryHelper;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperNotifyRecerPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.plugin.execution.procnotify.context.ProcNotifyPluginContext;
import com.lc.ibps.bpmn.plugin.execution.procnotify.def.ProcNotifyPluginDefine;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyItem;
import com.lc.ibps.bpmn.plugin.task.tasknotify.def.model.NotifyVo;
import com.lc.ibps.components.jms.IJmsProducer;
import com.lc.ibps.components.jms.model.DefaultMsgVo;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 描述：消息通知的帮助类
 * </pre>
 */
public class NotifyUtil {

    /**
     * Shared by all static methods; rendering and sender-lookup failures are logged here rather
     * than rethrown.
     */
    protected static Logger logger = LoggerFactory.getLogger(NotifyUtil.class);

    /**
     * 发布消息通知
     *
     * @param model
     */
    public static void publishNotifyEvent(NotifyTaskModel model) {
        // REVOKE actions return without publishing; every other action type is published as a
        // TaskNotifyEvent through AppUtil for event listeners to handle.
        if (model.getActionType() == ActionType.REVOKE) {//撤回不处理消息通知

            return;
        }
        AppUtil.publishEvent(new TaskNotifyEvent(model));
    }

    /**
     * 任务消息通知
     *
     * @param task         任务实体
     * @param cause        处理意见 流程标题等变量参数
     * @param receiverId   接收人
     * @param messageTypes 消息类型 站内信 短信 微信 邮件
     * @param templateCode 通知模板
     * @param currentUser  当前用户
     */
    public static void notify(BpmTaskPo task, String cause, String receiverId, String messageTypes, String templateCode, String currentUser) {
        NotifyTaskModel model = new NotifyTaskModel();
        String baseUrl = AppUtil.getProperty(TemplateVar.BASE_URL.getKey());
        //微信端地址
        String wechatBaseUrl = AppUtil.getProperty(TemplateVar.WECHAT_BASE_URL.getKey());
        // INST_SUBJECT is filled with the task subject because no instance is passed in. These
        // keys become the Freemarker data model that the general notify renders.
        model.addVars(TemplateVar.BASE_URL.getKey(), baseUrl)
                .addVars(TemplateVar.TASK_SUBJECT.getKey(), task.getSubject())
                .addVars(TemplateVar.INST_SUBJECT.getKey(), task.getSubject())
                .addVars(TemplateVar.TASK_ID.getKey(), task.getId())
                .addVars(TemplateVar.NODE_NAME.getKey(), task.getName())
                .addVars(TemplateVar.CAUSE.getKey(), cause)
                .addVars(TemplateVar.NODE_NAME.getKey(), task.getName())
                .addVars(TemplateVar.RECEIVERID.getKey(), receiverId)
                .addVars(TemplateVar.CURRENT_USER.getKey(), currentUser)
                .addVars(TemplateVar.WECHAT_BASE_URL.getKey(), wechatBaseUrl);

        // The receiver is a one-element list of {id, type="employee"}. The same list is stored on
        // the model and passed as receivers, so collectUserIds later reads its "id" entry.
        List<Map<String, String>> identitys = new ArrayList<Map<String, String>>();
        Map<String, String> identity = new HashMap<String, String>();
        identity.put("id", receiverId);
        identity.put("type", "employee");
        identitys.add(identity);
        model.setIdentitys(identitys);

        NotifyUtil.notify(messageTypes, templateCode, model, identitys);
    }

    /**
     * 任务通知
     *
     * @param model        任务通知事件
     * @param receivers    接收者
     * @param messageTypes 消息类型：站内信，短信发送、微信发送、邮件
     * @param templateCode 模版类型
     */
    public static void notify(String messageTypes, String templateCode, NotifyTaskModel model, List<? extends Map<String, ?>> receivers) {

        // A null or empty receiver list returns before any template lookup or bean access, so
        // nothing is rendered or queued.
        if (BeanUtils.isEmpty(receivers)) {

            // 如果没有接收者直接退出服务
            return;
        }

        try {
            // The model's own map is used unchanged as the data model for all four rendered parts.
            Map<String, Object> vars = model.getVars();
            TemplateService templateService = AppUtil.getBean(TemplateService.class);
            TemplateVo templateVo = templateService.getDefaultTemplate(templateCode);
            // A template code with no default template ends the call quietly, with no message sent
            // and nothing logged.
            if (BeanUtils.isEmpty(templateVo) || BeanUtils.isEmpty(receivers)) {
                // 接收消息对象为空直接退出服务
                return;
            }

            IJmsProducer jmsProducer = AppUtil.getBean(IJmsProducer.class);
            // Without a producer bean there is no queue to write to, so the method returns after
            // the template lookup.
            if (jmsProducer == null) {

                return;
            }

            // The sender is taken from the CURRENT_USER var, either a String id or a User whose
            // userId is used. When that var is absent it falls back to "curUser". If both are
            // absent, toString throws, the exception is logged, sender stays null and the messages
            // are still queued.
            String sender = null;
            try {
                Object currentUserVar = vars.get(TemplateVar.CURRENT_USER.getKey());
                if (currentUserVar != null) {
                    if(currentUserVar instanceof String) {
                        sender = (String) currentUserVar;
                    } else {
                        sender =((User) currentUserVar).getUserId();
                    }
                } else {
                    sender = vars.get("curUser").toString();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            // All four parts are rendered before any message is built, so a template error in any
            // part stops every message type for this call.
            FreemarkerEngine freemarkerEngine = AppUtil.getBean(FreemarkerEngine.class);
            String htmlTemplate = templateVo.getHtml();
            String plainTemplate = templateVo.getPlain();
            String wechatTemplate = "";
            // A missing WeChat template becomes an empty string, so rendering it yields empty text
            // and the WeChat message is sent with the HTML content.
            if(StringUtil.isNotEmpty(templateVo.getWechat())){
                wechatTemplate = templateVo.getWechat();
            }
            String subjectTemplate = templateVo.getSubject();

            // 邮件内容
            String content = freemarkerEngine.parseByStringTemplate(htmlTemplate, vars);
            // 短信内容
            String contentSMS = freemarkerEngine.parseByStringTemplate(plainTemplate, vars);
            // 微信内容
            String contentWECHAT = freemarkerEngine.parseByStringTemplate(wechatTemplate, vars);
            // 标题
            String title = freemarkerEngine.parseByStringTemplate(subjectTemplate, vars);

            // The split does not trim, so "sms, email" gives " email", which matches no special
            // case and is sent with the HTML content. The exception from a null messageTypes is
            // not caught by the handlers below.
            String[] messageTypeArray = messageTypes.split(",");
            List<String> userIds = new ArrayList<String>();
            // Every message in the loop shares the same userIds list, title and sender.
            collectUserIds(userIds, receivers);

            // SMS gets the plain-text content. WeChat gets the WeChat content only when it
            // rendered non-empty, otherwise the HTML. Every other type gets the HTML. For example,
            // "sms,wechat" with no WeChat template queues two messages, one plain and one HTML.
            for (String messageType : messageTypeArray) {
                String body = content;
                if (MsgType.SMS.key().equals(messageType)) {
                    body = contentSMS;
                }
                if (MsgType.WECHAT.getKey().equals(messageType) && StringUtil.isNotEmpty(contentWECHAT)) {
                    body = contentWECHAT;
                }
                // 消息入MQ 由MQ发送消息
                DefaultMsgVo msg = new DefaultMsgVo(title, body, sender, userIds, messageType);
                jmsProducer.sendToQueue(msg);
            }

        } catch (TemplateException e) {
            // Only TemplateException and IOException are caught; other runtime exceptions from
            // lookup, rendering or sending reach the caller.
            logger.error(e.getMessage(), e);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 获取标题
     *
     * @param templateCode
     * @param vars
     * @return
     * @throws TemplateException
     * @throws IOException
     */
    public static String getTitle(String templateCode, Map<String, Object> vars) throws TemplateException, IOException {
        // Renders only the subject of the default template for this code. A missing template gives
        // null, and rendering exceptions go to the caller.
        TemplateService templateService = AppUtil.getBean(TemplateService.class);
        TemplateVo templateVo = templateService.getDefaultTemplate(templateCode);
        if (BeanUtils.isEmpty(templateVo)) {
            return null;
        }

        String subjectTemplate = templateVo.getSubject();

        FreemarkerEngine freemarkerEngine = AppUtil.getBean(FreemarkerEngine.class);

        return freemarkerEngine.parseByStringTemplate(subjectTemplate, vars);
    }

    /**
     * 获取文本内容
     *
     * @param templateCode
     * @param vars
     * @return
     * @throws TemplateException
     * @throws IOException
     */
    public static String getText(String templateCode, Map<String, Object> vars) throws TemplateException, IOException {
        // Same lookup as getTitle, but renders the plain-text body that SMS uses.
        TemplateService templateService = AppUtil.getBean(TemplateService.class);
        TemplateVo templateVo = templateService.getDefaultTemplate(templateCode);
        if (BeanUtils.isEmpty(templateVo)) {
            return null;
        }

        String textTemplate = templateVo.getPlain();
        FreemarkerEngine freemarkerEngine = AppUtil.getBean(FreemarkerEngine.class);

        return freemarkerEngine.parseByStringTemplate(textTemplate, vars);
    }

    /**
     * 获取html内容
     *
     * @param templateCode
     * @param vars
     * @return
     * @throws TemplateException
     * @throws IOException
     */
    public static String getHtml(String templateCode, Map<String, Object> vars) throws TemplateException, IOException {
        // Same lookup as getTitle, but renders the HTML body that non-SMS types use.
        TemplateService templateService = AppUtil.getBean(TemplateService.class);
        TemplateVo templateVo = templateService.getDefaultTemplate(templateCode);
        if (BeanUtils.isEmpty(templateVo)) {
            return null;
        }

        String htmlTemplate = templateVo.getHtml();
        FreemarkerEngine freemarkerEngine = AppUtil.getBean(FreemarkerEngine.class);

        return freemarkerEngine.parseByStringTemplate(htmlTemplate, vars);
    }

    /**
     * Appends each receiver's "id" in list order and keeps duplicates. A receiver without "id"
     * adds null, and a non-String id fails the cast.
     */
    private static void collectUserIds(List<String> userIds, List<? extends Map<String, ?>> receivers) {
        if(BeanUtils.isEmpty(receivers)){
            return;
        }
        for (int i = 0, len = receivers.size(); i < len; i++) {
            Map<String, ?> receiver = receivers.get(i);
            userIds.add((String) receiver.get("id"));
        }
    }

    /**
     * 流程当前环节流转结束，触发该环节所属流程定义中定义的流程节点消息通知插件（inst流程实例对象，procNotifyPluginContext中加载了相关插件上下文信息）
     * @param cmd 命令实体
     * @param vars 变量
     * @param inst 流程实例
     * @param operNotify 通知记录
     */
    public static void procNotify(TaskFinishCmd cmd, Map<String, Object> vars, BpmInstPo inst, BpmOperNotifyPo operNotify) {
        // An empty node id on the notify record selects the process-level plugin from the extend
        // define; otherwise the plugin configured on that node is used. Either way, an
        // unconfigured plugin ends the call with the record's receiver list left untouched.
        String defId = inst.getProcDefId();
        IBpmDefineReader defineReader = AppUtil.getBean(IBpmDefineReader.class);
        ProcNotifyPluginContext procNotifyPluginContext = null;
        if(StringUtil.isEmpty(operNotify.getNodeId())) {
        	// 获取流程级别的插件信息
            BpmProcExtendDefine procExtDefine = (BpmProcExtendDefine) defineReader.getBpmProcDefine(defId).getBpmProcExtendDefine();
            //获取流程级别该插件
            IBpmPluginContext procNotifyContext = procExtDefine.getBpmPluginContext(ProcNotifyPluginContext.class);
            // 未配置该插件直接退出
            if(BeanUtils.isEmpty(procNotifyContext)) {
                return;
            }
            //转换插件对象
            procNotifyPluginContext = (ProcNotifyPluginContext) procNotifyContext;
        } else {
            //获取节点上配置的通知插件上下文对象
            IBpmPluginContext procNotifyContext = defineReader.getNode(defId, operNotify.getNodeId()).getPluginContext(ProcNotifyPluginContext.class);
            // 未配置该插件直接退出
            if(BeanUtils.isEmpty(procNotifyContext)) {
                return;
            }
            //转换插件对象
            procNotifyPluginContext = (ProcNotifyPluginContext) procNotifyContext;
        }
        // Receivers are built and replaced only when the plugin context carries a plugin define.
        if(BeanUtils.isNotEmpty(procNotifyPluginContext) && BeanUtils.isNotEmpty(procNotifyPluginContext.getBpmPluginDefine())){

            // 使用插件对象操作数据 发送通知
            ProcNotifyPluginDefine define = (ProcNotifyPluginDefine) procNotifyPluginContext.getBpmPluginDefine();
            // 用户选择插件
            IBpmUserCalcPlugin userCalcPlugin = AppUtil.getBean(procNotifyPluginContext.getUserQueryPluginClass());
            //获取流程实例ID
            String bpmnInstId = inst.getBpmnInstId();
            NatProInstService natProInstService = AppUtil.getBean(NatProInstService.class);
            //获取当前流程实例绑定的变量
            Map<String, Object> variables = natProInstService.getVariables(bpmnInstId);
            List<BpmOperNotifyRecerPo> bpmOperNotifyRecerPos = new ArrayList<BpmOperNotifyRecerPo>();
            //结束环节通知
            NotifyVo notifyVo = define.getNotifyVoMap().get(EventType.END_EVENT);
            //按插件中配置的消息通知项循环处理
            if(BeanUtils.isNotEmpty(notifyVo) && BeanUtils.isNotEmpty(notifyVo.getNotifyItemList())){
                List<NotifyItem> notifyItems = notifyVo.getNotifyItemList();
                if(BeanUtils.isNotEmpty(notifyItems)) {
                    // For each item, users are resolved, recorded and messaged in that order. A
                    // user matched by two items gets two receiver records and two sets of
                    // messages.
                    for (NotifyItem item : notifyItems) {
                        //动态取用户
                        List<Map<String,String>> users =  AppUtil.getBean(IUserPluginQueryHelper.class).queryUser(userCalcPlugin, item.getUserAssignRules(), variables);
                        addReceiverRecords(bpmOperNotifyRecerPos, users);
                        sendNotifyMessages(item.getMessageTypes(), users, operNotify);
                    }
                }
            }

            // The receiver list is replaced even when it is empty, for example when no END_EVENT
            // items exist.
            operNotify.setBpmOperNotifyRecerPoList(bpmOperNotifyRecerPos);
        }
    }

    /**
     * Sends content that buildNotifyPo already rendered, so no template is read here. The notifier
     * stored on the record is the sender.
     */
    private static void sendNotifyMessages(String messageTypes, List<Map<String, String>> users, BpmOperNotifyPo operNotify) {

        IJmsProducer jmsProducer = AppUtil.getBean(IJmsProducer.class);
        if(jmsProducer == null){

            return;
        }
        String[] messageTypeArray = messageTypes.split(",");
        List<String> userIds = new ArrayList<String>();
        collectUserIds(userIds, users);
        for(String messageType : messageTypeArray){
            //消息内容，短信发送纯文本
            String content = MsgType.SMS.key().equals(messageType) ? operNotify.getNotifyContent() : operNotify.getNotifyHtmlContent();
            // 消息入MQ 由MQ发送消息
            DefaultMsgVo msg = new DefaultMsgVo(operNotify.getNotifyTitle(), content, operNotify.getNotifier(), userIds, messageType);
            jmsProducer.sendToQueue(msg);
        }
    }

    /**
     * Each resolved user becomes one receiver record marked unread ("N") with their id. An empty
     * or null user list adds nothing.
     */
    private static void addReceiverRecords(List<BpmOperNotifyRecerPo> receivers, List<Map<String, String>> users) {
        if(BeanUtils.isEmpty(users)){
            return;
        }
        for (Map<String, String> user : users) {
            BpmOperNotifyRecerPo notifyRecer = new BpmOperNotifyRecerPo();
            notifyRecer.setIsRead("N");
            notifyRecer.setReceiverId(user.get("id"));
            receivers.add(notifyRecer);
        }
    }

    /**
     * 构建操作通知PO对象
     * @param inst 流程实例对象
     * @param notifier 发件人
     * @param vars 参数
     * @param cmd 命令
     * @param templateType 模板类型（邮件、短信、微信等对应的模板类型）
     * @return
     */
    public static BpmOperNotifyPo buildNotifyPo(BpmInstPo inst, String notifier, Map<String, Object> vars, TaskFinishCmd cmd, TemplateType templateType) {
        // Writes INST_SUBJECT, CAUSE, INST_ID and BASE_URL into the caller's vars map, so that map
        // is changed for the caller too. All three parts are then rendered from the template whose
        // code is templateType's key.
        String bpmnInstId = inst.getBpmnInstId();
        String processDefId = inst.getProcDefId();
        // 当前环节：命令所完成任务的节点
        IBpmTask finished = (IBpmTask) cmd.getTransitVars("bpmTask_");
        String nodeId = finished == null ? null : finished.getNodeId();
        // 流程定义id
        String processRunId = inst.getBpmnDefId();
        //抄送人
        String receiver = inst.getCreateBy();
        //类型
        String type = "cc";
        String notifyTitle = inst.getSubject();
        String notifyContent = null;
        String notifyHtmlContent = null;
        // 流程实例主题
        vars.put(TemplateVar.INST_SUBJECT.getKey(), inst.getSubject());
        // 处理意见
        vars.put(TemplateVar.CAUSE.getKey(), cmd.getApprovalOpinion());
        // 流程实例id
        vars.put(TemplateVar.INST_ID.getKey(), inst.getId());
        vars.put(TemplateVar.BASE_URL.getKey(), AppUtil.getProperty(TemplateVar.BASE_URL.getKey()));// 访问地址
        // If getTitle throws, the title keeps the instance subject and both contents stay null. If
        // a later call throws, the parts already rendered are kept. A missing template makes all
        // three null rather than falling back.
        try {
            notifyTitle = getTitle(templateType.getKey(), vars);
            notifyContent = getText(templateType.getKey(), vars);
            notifyHtmlContent = getHtml(templateType.getKey(), vars);
        } catch (TemplateException | IOException e) {
            logger.error(e.getMessage(), e);
        }
        return new BpmOperNotifyPo(processRunId, bpmnInstId, processDefId, nodeId, notifier, receiver, notifyTitle, type, notifyContent, notifyHtmlContent);
    }
}
