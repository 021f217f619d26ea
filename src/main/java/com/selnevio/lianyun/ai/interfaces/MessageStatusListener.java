/*
 * Callbacks that report when printing a message starts, progresses and completes, and that start
 * or cancel editing a MessageItem.
 */
package com.selnevio.lianyun.ai.interfaces;

import com.selnevio.lianyun.ai.model.MessageItem;

public interface MessageStatusListener {
    void onPrintProgress();
    void onPrintComplete();
    void onPrintStart();
    void onEditMessage(MessageItem message);
    void cancelEdit();
}
