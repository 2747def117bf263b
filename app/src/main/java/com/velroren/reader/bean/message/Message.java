/*
 * Protected fields with no accessors, so only subclasses and classes in this package can reach
 * them.
 */
package com.velroren.reader.bean.message;

/** A chat message's common fields. */
public class Message {

    protected long id;
    protected long conversationId;
    protected String uuid;
    protected long sendTime;
    protected int msgType;
    protected int status;
    protected int direct;
    protected String content;
    protected long userId;
    protected String nickname;
}
