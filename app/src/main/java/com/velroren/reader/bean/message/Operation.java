package com.velroren.reader.bean.message;

/**
 * Sending contract for a message; retransmission is the second path for a message that was sent
 * before.
 */
public interface Operation {

    /**
     * This method is used to send
     */
    void send();

    /**
     * This method is used for retransmission
     */
    void retransmission();

}
