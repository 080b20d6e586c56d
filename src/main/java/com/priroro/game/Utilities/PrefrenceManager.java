/*
 * Application subclass that sets up multidex and push notifications before the app starts, then
 * keeps on/off settings in a private SharedPreferences file. The settings sit behind static
 * getters and setters. onCreate must run before any GET or PUT call, because those use the static
 * preferences and editor it assigns. Each PUT writes one boolean and commits synchronously. Each
 * GET returns true when its key was never written.
 */
package com.priroro.game.Utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

public class PrefrenceManager extends Application {
   private static Context instance;
  static SharedPreferences preferences;
   static SharedPreferences .Editor prefEditor;
    private static PrefrenceManager mInstance;

   public static Context getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can load before onCreate.
        MultiDex.install(this);

        // Three builder chains: a plain init, one that suppresses display of notifications while
        // the app is in focus, and one that registers NotificationReceiver for received
        // notifications.
        OneSignal.startInit(this).init();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .init();

        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceiver())
                .init();


    }

    public static String timeString;

    @Override
    public void onCreate() {
        super.onCreate();
        timeString="";
        preferences = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        mInstance = this;
        // Exposes this application as the Context returned by getInstance; it is null until
        // onCreate has run.
        instance = this;
    }

    public static  void  PUTMUSIC(boolean Music){
        prefEditor.putBoolean("Music",Music);
        // commit writes to storage before returning and runs on the calling thread.
        prefEditor.commit();
    }

    public  static boolean  GETMUSIC(){
        return preferences.getBoolean("Music", true);
    }

    public static  void  PUTSOUND(boolean Sound){
        prefEditor.putBoolean("Sound",Sound);
        prefEditor.commit();
    }

    public  static boolean  GETSOUND(){
        return preferences.getBoolean("Sound", true);
    }

 public static  void  PUTGAMERULES(boolean gamerules){
        prefEditor.putBoolean("gamerules",gamerules);
        prefEditor.commit();
    }

    public  static boolean  GETGAMERULES(){
        return preferences.getBoolean("gamerules", true);
    }

    public static  void  PUTVIBRETION(boolean vibration){
        prefEditor.putBoolean("vibration",vibration);
        prefEditor.commit();
    }

    public  static boolean  GETVIBRATION(){
        return preferences.getBoolean("vibration", true);
    }

 public static  void  PUTRATEUS(boolean rateus){
        prefEditor.putBoolean("rateus",rateus);
        prefEditor.commit();
    }

    public  static boolean  GETRATEUS(){
        return preferences.getBoolean("rateus", true);
    }


}
