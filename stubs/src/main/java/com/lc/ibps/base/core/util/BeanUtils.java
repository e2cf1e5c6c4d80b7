// Stands in for the platform's base core module (com.lc.ibps.base.core.util): empty checks and bean properties.
package com.lc.ibps.base.core.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.springframework.core.convert.support.DefaultConversionService;

import com.lc.ibps.base.core.exception.BaseException;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class BeanUtils {

	/** Null, a blank string, an empty collection, map, array or JSON object; any other object is not empty. */
	public static boolean isEmpty(Object o) {
		if (o == null || o instanceof JSONNull) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).trim().isEmpty();
		}
		if (o instanceof JSONObject) {
			return ((JSONObject) o).isNullObject() || ((JSONObject) o).isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		return false;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/** The property's value (a map's entry), or null when the bean has no such property. */
	public static Object getProperty(Object bean, String name) {
		if (bean instanceof Map) {
			return ((Map<?, ?>) bean).get(name);
		}
		PropertyDescriptor pd = descriptor(bean, name);
		if (pd == null || pd.getReadMethod() == null) {
			return null;
		}
		try {
			return pd.getReadMethod().invoke(bean);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/** Sets the property (a map's entry), converting a string to the property's type; an unknown property is ignored. */
	@SuppressWarnings("unchecked")
	public static void setProperty(Object bean, String name, Object value) {
		if (bean instanceof Map) {
			((Map<String, Object>) bean).put(name, value);
			return;
		}
		PropertyDescriptor pd = descriptor(bean, name);
		if (pd == null || pd.getWriteMethod() == null) {
			return;
		}
		Method setter = pd.getWriteMethod();
		Class<?> type = setter.getParameterTypes()[0];
		try {
			setter.invoke(bean, convert(value, type));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	private static PropertyDescriptor descriptor(Object bean, String name) {
		try {
			BeanInfo info = Introspector.getBeanInfo(bean.getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				if (pd.getName().equals(name)) {
					return pd;
				}
			}
			return null;
		} catch (IntrospectionException e) {
			throw new BaseException(e);
		}
	}

	private static Object convert(Object value, Class<?> type) throws ParseException {
		if (value instanceof String && Date.class.equals(type)) {
			String s = ((String) value).trim();
			if (s.isEmpty()) {
				return null;
			}
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
		}
		if (value instanceof String && ((String) value).trim().isEmpty() && !String.class.equals(type)) {
			value = null;
		}
		if (value == null && type.isPrimitive()) {
			return DefaultConversionService.getSharedInstance().convert(boolean.class.equals(type) ? "false" : "0", type);
		}
		return DefaultConversionService.getSharedInstance().convert(value, type);
	}
}
