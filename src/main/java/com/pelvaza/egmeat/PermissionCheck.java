/*
 * Reports whether the app holds the INTERNET permission and has a connected active network,
 * optionally showing a toast when it does not.
 */
package com.pelvaza.egmeat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

//检查网络权限与连接
public class PermissionCheck
{
    private Activity ac;
    private boolean bShow; //检查不通过时是否提示

    public PermissionCheck(Activity cn, boolean show)
    {
        ac = cn;
        bShow = show;
    }

    public boolean checkPNet()
    {
        boolean bOk = false;
        if (ac.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)
        {
            NetworkInfo ni = ((ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            bOk = (ni != null) && ni.isConnected();
        }
        // The toast appears only when the check fails and only if the constructor's show flag was
        // true. The result is returned either way.
        if (!bOk && bShow)
            Toast.makeText(ac, "网络未连接，请检查网络权限与设置", Toast.LENGTH_SHORT).show();
        return bOk;
    }
}
