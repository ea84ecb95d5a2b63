/*
 * Immutable pair of an event type and an untyped payload, posted through the event bus. Receivers
 * cast data according to the event type.
 */
package vip.jxpfw.www.bean.local;

import vip.jxpfw.www.event.EventType;

public class EventObj {
    private EventType event;
    private Object data;

    public EventObj(EventType event, Object data) {
        this.event = event;
        this.data = data;
    }

    public EventType getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
