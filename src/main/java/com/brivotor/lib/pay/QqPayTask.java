/*
 * Runs one posted QqPay payment by carrier code. Code 0 and any unlisted code, including -1, use
 * the MM entry with a MobilePayCallback. Codes 1 and 2 use smsPayEntry with a TelecomPayCallback
 * and the codes from ctFeeCodes or cuFeeCodes respectively. Every branch installs its callback
 * before the entry call, so owner's feeIndex and payCallback are already bound when results
 * arrive.
 */
package com.brivotor.lib.pay;

import android.util.Log;

class QqPayTask implements Runnable {
	final QqPay owner;

	private final int feeIndex;
	private final A5PayCallback callback;

	QqPayTask(QqPay owner, int feeIndex, A5PayCallback callback) {
		this.owner = owner;
		this.feeIndex = feeIndex;
		this.callback = callback;
	}

	public void run() {
    	Log.e("A5Lib", "type"+owner.operator);
		switch(owner.operator){
		case 0:
			owner.api.setCallBack(owner.new MobilePayCallback(feeIndex, callback));
			//移动MM 弱交互
			owner.api.setMobileGameBase(12);
			try {

				// The amount string is feeMoneys parsed as an int and divided by 100 with integer
				// division, e.g. "600" gives "6" and "650" also gives "6". cuFeeCodes must also
				// parse as an int. A parse failure is a NumberFormatException, which the
				// IllegalArgumentException handler catches, so it is only logged and the callback
				// is never called.
				owner.api.smsMobileMMPayEntry(QqPay.mmwFeeCodes[feeIndex], "pilizhanji", owner.offerId, owner.channelId, owner.gameId,
												owner.gameName, QqPay.ctFeeCodes[feeIndex], owner.feeNames[feeIndex], Integer.parseInt(QqPay.cuFeeCodes[feeIndex]),
												"" + Integer.parseInt(owner.feeMoneys[feeIndex]) / 100 );
			} catch (SecurityException e) {
					e.printStackTrace();
					Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
			} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Log.e("GLib:QqPay:", "LaunchMobileMMGameBase " + owner.operator);
			}
			break;
		case 1:
			Log.e("A5Lib", "OPERATOR_TELECOM" + feeIndex);
			owner.api.setCallBack(owner.new TelecomPayCallback(feeIndex, callback));
			owner.api.setTelecomGameBase(20);
			try{
				Log.e("A5Lib", "m_offer_id"+owner.offerId);
				// Any exception here, parse failures included, is only logged, so the caller's
				// callback gets no result.
				owner.api.smsPayEntry(owner.offerId, owner.channelId, owner.gameId,
						owner.gameName, QqPay.ctFeeCodes[feeIndex], owner.feeNames[feeIndex], Integer.parseInt(QqPay.cuFeeCodes[feeIndex]),
						"" + Integer.parseInt(owner.feeMoneys[feeIndex])/100);
				Log.e("A5Lib", "m_game_name"+owner.gameName);
			}catch(Exception e){
				Log.e("A5Lib", "smsAPI"+String.valueOf(owner.api));
			}
	
			break;
		case 2:
			Log.e("A5Lib", "OPERATOR_TELECOM" + feeIndex);
			owner.api.setCallBack(owner.new TelecomPayCallback(feeIndex, callback));
			owner.api.setUnicomGameBase(1);
			// Unlike the other branches this call has no handler, so a parse failure propagates
			// out of run on the handler's thread.
			owner.api.smsPayEntry(owner.offerId, owner.channelId, owner.gameId,
					owner.gameName, QqPay.cuFeeCodes[feeIndex], owner.feeNames[feeIndex], Integer.parseInt(QqPay.cuFeeCodes[feeIndex]),
					"" + Integer.parseInt(owner.feeMoneys[feeIndex])/100);
			break;
		default:
			owner.api.setCallBack(owner.new MobilePayCallback(feeIndex, callback));
			//移动MM 弱交互
			owner.api.setMobileGameBase(12);
			try {

				owner.api.smsMobileMMPayEntry(QqPay.mmwFeeCodes[feeIndex], "pilizhanji", owner.offerId, owner.channelId, owner.gameId,
												owner.gameName, QqPay.ctFeeCodes[feeIndex], owner.feeNames[feeIndex], Integer.parseInt(QqPay.cuFeeCodes[feeIndex]),
												"" + Integer.parseInt(owner.feeMoneys[feeIndex]) / 100 );
			} catch (SecurityException e) {
					e.printStackTrace();
					Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
			} catch (IllegalArgumentException e) {
					e.printStackTrace();
					Log.e("GLib:QqPay:", "LaunchMobileMMGameBase " + owner.operator);
			}
		}
	}
}
