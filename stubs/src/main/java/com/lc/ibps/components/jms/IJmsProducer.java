// Stands in for the platform's message component (com.lc.ibps.components.jms): puts messages on the queue.
package com.lc.ibps.components.jms;

import com.lc.ibps.components.jms.model.DefaultMsgVo;

public interface IJmsProducer {

	void sendToQueue(DefaultMsgVo msg);
}
