/*
 * Integer codes for android.os.Message.what, posted to the launcher's handler to ask for dialogs,
 * ads, sounds and rating prompts. The values are distinct, running 1 to 14.
 */
package com.priroro.game.Utilities;

public class MSG {

    public static int SHOW_INTERSTIALADS = 1;
    public static int SHOW_BANNERADS = 2;
    public static int SHOW_SETTINGDIALOG = 3;
    public static int SHOW_PLAYERSELECTIONDIALOG = 4;
    public static int SHOW_ACHIEMENTDIALOG = 5;
    public static int SHOW_ExitDialog= 6;
    public static int SHOW_WINNERDialog = 7;
    public static int Music_ButtonClick = 8;
    public static int CALL_RATEUS = 9;
    public static int Sound_CardDistribute = 10;
    public static int Sound_OnlyCard = 11;
    public static int Sound_UerTurn = 12;
    public static int GAMERULES = 13;
    public static int CallRateUsDialog = 14;


}
