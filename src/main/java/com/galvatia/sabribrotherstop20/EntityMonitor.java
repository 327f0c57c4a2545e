package com.galvatia.sabribrotherstop20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EntityMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent finishByAppFromNotificationIntent = new Intent(context,
                SplashAct.class);
        finishByAppFromNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(finishByAppFromNotificationIntent);
        SplashAct splashAct = new SplashAct();
        splashAct.setBaseAct(context);
        splashAct.setPlayerAct(context);
        splashAct.setSongListFragment(context);
        splashAct.setFavouriteListFragment(context);
        splashAct.setAboutUsFragment(context);
        splashAct.setAppConstants(context);

    }
}
