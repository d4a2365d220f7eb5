package it.localweb.utils;

import android.content.Context;
import android.content.Intent;

public class BoadcastReciverUtils{

    public static void updateMyActivity(Context context, String lastmsg) {
        Intent intent = new Intent("new_chat");
        //put whatever data you want to send, if any
        intent.putExtra("message", lastmsg);
        //send broadcast
        context.sendBroadcast(intent);
    }
};
