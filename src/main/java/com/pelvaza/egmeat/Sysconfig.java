/*
 * A single static switch that is not final, so it can be changed at run time.
 */
package com.pelvaza.egmeat;

public class Sysconfig
{
    public static boolean bCanShowAD = true; //是否显示广告
}
