/*
 * A form that also names a pre-handler and a post-handler string.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.model.form.IForm;

/**
 * 带前后置处理器的表单。
 */
public interface IExtForm extends IForm {

	String getPrevHandler();

	String getPostHandler();
}
