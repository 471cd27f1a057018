/*
 * Pulls the sender and body out of each incoming SMS broadcast and passes them to the callback
 * given at construction.
 */
package cn.fendedex.assistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import cn.fendedex.assistant.util.log.Logger;

public class SmsReceiver extends BroadcastReceiver {

    private static final String CLASS_NAME = SmsReceiver.class.getSimpleName();

    private ISmsReceiveCallback callback;

    public SmsReceiver(ISmsReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收由SMS传过来的数据
        String action = intent.getAction();
        if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {

            // 判断是否有短信发送
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // "pdus" holds one raw PDU per message part. A long SMS split into parts yields
                // several entries.
                Object[] pdus = (Object[]) bundle.get("pdus"); // 获得所有短信

                SmsMessage[] messages = new SmsMessage[pdus.length];

                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    messages[i] = SmsMessage.createFromPdu(pdu);
                }

                // 获得发送短信的电话号码、短信内容
                for (SmsMessage message : messages) {
                    String address = message.getDisplayOriginatingAddress();
                    String body = message.getMessageBody();

                    Logger.debug(CLASS_NAME, "onReceive", "短信来自：" + address);

                    // The callback from the constructor must be non-null for any SMS to be
                    // reported.
                    callback.call(address, body);
                }
            }
        }
    }
}
