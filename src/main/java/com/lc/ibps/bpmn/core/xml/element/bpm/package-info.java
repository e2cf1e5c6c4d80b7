/**
 * Puts every bound class in this package into the bpm namespace, with child elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.bpmhome.cn/bpm", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lc.ibps.bpmn.core.xml.element.bpm;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
