/*
 * Gathers static helpers for activities: immersive hiding of the navigation bar, extracting a
 * zipped asset into the cache folder, and a pass-through for data strings.
 */
package com.pelvaza.egmeat;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipInputStream;

public class MyTool
{
    //隐藏底部导航栏
    public static void hideBottomUIMenu(Activity ac)
    {
        ac.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Unzips the first entry of the asset sName + sZipExt into the cache folder as sName + sExt
     * and returns that file's absolute path.
     */
    public static String unZip(Context cn, String sName, String sExt, String sZipExt)
    {
        File f = new File(cn.getCacheDir(), sName + sExt);
        try (ZipInputStream in = new ZipInputStream(cn.getAssets().open(sName + sZipExt));
             FileOutputStream out = new FileOutputStream(f))
        {
            // Only the first entry is read. getNextEntry positions the stream at its start, and
            // any later entries are ignored.
            in.getNextEntry();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the entry, which ends the copy. Each call overwrites
            // any cached file of the same name, and any I/O error is rethrown unchecked.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        } catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
        return f.getAbsolutePath();
    }

    //本项目的数据是明文，原样返回
    public static String decodeData(String s)
    {
        return s;
    }
}
