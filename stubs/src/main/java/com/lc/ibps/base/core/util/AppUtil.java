// Stands in for the platform's base core module (com.lc.ibps.base.core.util): static access to the Spring context.
package com.lc.ibps.base.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.NoUniqueBeanDefinitionException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;

/**
 * Also a BeanFactoryPostProcessor: such beans are made before all others, so the context is here
 * when other singletons use this class while they start.
 */
@Component
public class AppUtil implements ApplicationContextAware, BeanFactoryPostProcessor {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		// nothing to change: see the class comment
	}

	/** The bean of this type, or null when there is none. */
	public static <T> T getBean(Class<T> type) {
		if (context == null) {
			return null;
		}
		try {
			return context.getBean(type);
		} catch (NoUniqueBeanDefinitionException e) {
			throw e;
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	/** The bean of this name, or null when there is none. */
	public static Object getBean(String name) {
		if (context == null) {
			return null;
		}
		try {
			return context.getBean(name);
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	/** The property from the context's environment (system properties before the context starts), else conf/bpmn.properties. */
	public static String getProperty(String key) {
		String value = context == null ? System.getProperty(key) : context.getEnvironment().getProperty(key);
		if (value == null) {
			Properties props = new Properties();
			try (InputStream in = AppUtil.class.getResourceAsStream("/conf/bpmn.properties")) {
				if (in != null) {
					props.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			value = props.getProperty(key);
		}
		return value;
	}

	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : value;
	}

	public static void publishEvent(ApplicationEvent event) {
		context.publishEvent(event);
	}
}
