/*
 * Wraps one PushModel so a push update can be passed around as a single event object.
 */
package com.zaltetec.reader.event;

import com.zaltetec.reader.push.PushModel;

/**
 *push更新事件
 */
public class PushEvent {

    /**
     * Public and mutable, so any receiver of the event can read or replace the model directly.
     */
    public PushModel pushModel;

    public PushEvent(PushModel pushModel) {
        this.pushModel = pushModel;
    }

}
