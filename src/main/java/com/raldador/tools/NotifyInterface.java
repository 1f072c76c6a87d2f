/*
 * Receiver of NotificationCenter posts; returning true stops delivery to later receivers.
 */
package com.raldador.tools;

import android.os.Message;

public interface NotifyInterface {
	boolean onNotify(String notifyIndex, Message msg);
}
