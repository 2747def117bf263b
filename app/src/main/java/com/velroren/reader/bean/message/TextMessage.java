/*
 * Message subtype that adds no state of its own and only overrides toString.
 */
package com.velroren.reader.bean.message;

public class TextMessage extends Message {

    @Override
    public String toString() {
        // Reads fields inherited from Message directly, so those fields must be visible to this
        // subclass; string fields are quoted, numeric ones are not.
        return "TextMessage{" +
                "id=" + id +
                ", conversationId=" + conversationId +
                ", uuid='" + uuid + '\'' +
                ", sendTime=" + sendTime +
                ", msgType=" + msgType +
                ", status=" + status +
                ", direct=" + direct +
                ", content='" + content + '\'' +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
