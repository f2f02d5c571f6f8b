/*
 * Holds three process-wide static values, two flags and a counter.
 */
package com.dalvadex.sq.act.chat.dredp;

public class OpenDoorUtils {

    public static boolean showOpenDoorTip;
    public static boolean fromPicAct;

    public static int openBlueToolCnt;


}
