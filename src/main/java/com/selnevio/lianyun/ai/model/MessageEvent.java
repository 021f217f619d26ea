/*
 * Pairs an event type string with an untyped argument object. Both fields are public and mutable.
 */
package com.selnevio.lianyun.ai.model;

public class MessageEvent {
    public String type;
    public Object arguments;

    public MessageEvent(String type, Object arguments) {
        this.type = type;
        this.arguments = arguments;
    }
}
