/*
 * Keeps a lazily created singleton that maps event names to ordered lists of receivers. regNotify
 * appends a receiver to the list for a name, post hands a Message to each receiver in registration
 * order, and unRegNotify takes a receiver out. The noti_map field is the only state, and it is
 * shared by all callers of sharedNotificationCenter.
 */
package com.raldador.tools;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationCenter {
	private static NotificationCenter g_instance = null;
	private HashMap<String, ArrayList<NotifyInterface>> noti_map = new HashMap<String, ArrayList<NotifyInterface>>();

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static NotificationCenter sharedNotificationCenter() {
		if (g_instance == null) {
			g_instance = new NotificationCenter();
		}
		return g_instance;
	}

	/**
	 * 通知消费者事件等级事件
	 * 
	 * @param notifyIndex
	 *            注册的监听名称
	 * @param msg
	 *            传递的参数
	 */
	public void post(String notifyIndex, Message msg) {
		ArrayList<NotifyInterface> arr = (ArrayList<NotifyInterface>) noti_map
				.get(notifyIndex);
		// An unknown name, or one whose last receiver was removed, makes the post a no-op.
		if (arr != null) {
			Iterator<NotifyInterface> it = arr.iterator();
			NotifyInterface obj;
			// Receivers must not register or unregister under this same name inside onNotify,
			// because changing the list during iteration makes the iterator throw
			// ConcurrentModificationException.
			while (it.hasNext()) {
				obj = (NotifyInterface) it.next();
				// 某个接收者返回true时停止继续分发
				if (obj.onNotify(notifyIndex, msg))
					break;
			}
		}
	}

	public void post(String notifyIndex) {
		// Each call builds a new empty Message, so receivers get no payload.
		Message m = new Message();
		post(notifyIndex, m);
	}

	/**
	 * 注册通知
	 * 
	 * @param index
	 *            事件名
	 * @param receiver
	 *            事件回调
	 * @return 是否新注册成功
	 */
	public boolean regNotify(String index, NotifyInterface receiver) {
		boolean bRet = false;
		// A null receiver is ignored and the method returns false.
		if (receiver != null) {
			ArrayList<NotifyInterface> arr = (ArrayList<NotifyInterface>) noti_map
					.get(index);
			if (arr == null) {
				arr = new ArrayList<NotifyInterface>();
				arr.add(receiver);
				noti_map.put(index, arr);
				bRet = true;
			} else if (!arr.contains(receiver)) {
				arr.add(receiver);
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * 取消注册 通知
	 * 
	 * @param index
	 *            事件名
	 * @param receiver
	 *            事件回调要处理的事件函数
	 * @return 是否移除成功
	 */
	@SuppressWarnings("unchecked")
	public boolean unRegNotify(String index, NotifyInterface receiver) {
		boolean bRet = false;
		ArrayList arr = (ArrayList) noti_map.get(index);
		if (arr != null) {
			bRet = arr.remove(receiver);
			// The name stays mapped to null rather than being removed, so post skips it and
			// regNotify later builds a new list.
			if (arr.isEmpty())
				noti_map.put(index, null);
		}
		return bRet;
	}
}
