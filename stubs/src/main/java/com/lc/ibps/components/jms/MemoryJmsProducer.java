// Stands in for the platform's message component (com.lc.ibps.components.jms): the queue, in memory.
package com.lc.ibps.components.jms;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import com.lc.ibps.components.jms.model.DefaultMsgVo;

/** Keeps each message sent, in order, for whoever reads them (a test, the example). */
@Component
public class MemoryJmsProducer implements IJmsProducer {

	private final List<DefaultMsgVo> messages = new ArrayList<DefaultMsgVo>();

	@Override
	public synchronized void sendToQueue(DefaultMsgVo msg) {
		messages.add(msg);
	}

	/** The messages sent so far, oldest first. */
	public synchronized List<DefaultMsgVo> getMessages() {
		return new ArrayList<DefaultMsgVo>(messages);
	}

	public synchronized void clear() {
		messages.clear();
	}
}
