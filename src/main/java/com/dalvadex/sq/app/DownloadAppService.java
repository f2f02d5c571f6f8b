/*
 * Downloads an update APK in the background, checks it against the running app's signing
 * certificates, and opens the system installer for it. The caller's ProgressDialog is sized and
 * driven by the task. doInBackground sets the dialog's max to the content length in KiB, publishes
 * the running KiB count after each buffer, and dismisses the dialog on every path. It returns the
 * file path only when the downloaded file exists, is readable and passes hasSameSigner; otherwise
 * it returns null and onPostExecute does nothing. For a non-null path, onPostExecute starts an
 * install intent and then kills the app's own process.
 */
package com.dalvadex.sq.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dalvadex.sq.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadAppService extends AsyncTask<String,Integer,String> {

    private Context context;
    ProgressDialog pd;
    private String ver;

    private static final String TAG = "UPD";

    /**
     * str becomes ver, which only shapes the saved file name: ver "2.1" gives sq2.1.apk. The
     * download URL comes from the http_update_apk_url string resource, not from this argument.
     */
    public DownloadAppService(String str,Context context,ProgressDialog pd){
        this.pd = pd;
        this.ver = str;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            File file = null;
            String sdCardExist = Environment.getExternalStorageState();
            // Without mounted external storage, file stays null, nothing is downloaded and the
            // method returns null.
            if(sdCardExist.equals(Environment.MEDIA_MOUNTED))
            {
                // From API 24 the APK goes into the public Downloads directory, and below that
                // into the external storage root; onPostExecute branches on the same SDK check to
                // decide how to hand the path to the installer.
                if(Build.VERSION.SDK_INT >= 24){
                    // 当前手机版本号>=android 7.0的话,作特殊处理
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sq" + ver + ".apk");
                }else{
                    // 当前手机版本号小于android7.0,作合理处理
                    file = new File(Environment.getExternalStorageDirectory(), "sq" + ver + ".apk");
                }
                // Removes an earlier copy with the same name before the download writes a new one.
                if (file.exists())
                {
                    file.delete();
                }
                Log.d(TAG, "有访问权限");

                URL url = new URL(context.getString(R.string.http_update_apk_url));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    conn.setConnectTimeout(5000);
                    // Integer division turns the byte length into whole KiB: 5,242,880 bytes gives
                    // a max of 5120, and an unknown length of -1 gives 0.
                    pd.setMax(conn.getContentLength()/1024);

                    InputStream inputStream = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(
                            inputStream);
                    FileOutputStream fiLOutputStream = null;
                    try {
                        fiLOutputStream = new FileOutputStream(file);

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        int total = 0;

                        // Progress is published in whole KiB, matching the max above: after 3,000
                        // bytes, total/1024 publishes 2.
                        while ( (len = bis.read(buffer))!=-1)
                        {
                            fiLOutputStream.write(buffer, 0, len);
                            total+=len;
                            publishProgress(total/1024);
                        }
                    } finally {
                        // The nested finally still closes the buffered input when closing the file
                        // stream throws.
                        try {
                            if (fiLOutputStream != null) {
                                fiLOutputStream.close();
                            }
                        } finally {
                            bis.close();
                        }
                    }
                } finally {
                    // Disconnects after the streams are closed, including when the download
                    // throws.
                    conn.disconnect();
                }
            }
            else
            {
                Log.d(TAG, "无访问权限");
                file = null;
            }

            // Only a file that exists and is readable gets the signer check; a file whose signers
            // differ from the installed app is deleted, and the method falls through to return
            // null.
            if(file != null && file.exists() && file.canRead()){
                if (hasSameSigner(file)) {
                    return file.getAbsolutePath(); //如果当前安装包存在，则直接提示安装
                }
                Log.d(TAG, "安装包签名不一致");
                file.delete();
            }

        } catch (Exception e) {
            // Any failure in the download or the check is logged and leads to returning null, so
            // onPostExecute starts no installer.
            Log.e(TAG, "下载更新", e);
            try {
                throw new Exception("DownloadAppService");
            } catch (Exception e1) {
            }
        } finally {
            // Runs on every path, so the dialog is gone before the result reaches onPostExecute.
            pd.dismiss();
        }
        return null;
    }

    /**
     * Returns true only when the archive parses, names this app's package, and has the same set of
     * signatures as the installed app. Comparing HashSets ignores order and repeats. Any exception
     * from parsing or lookup counts as a mismatch.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An archive without signatures, or one for another package, is rejected before the
            // installed package is looked up.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            Log.e(TAG, "校验安装包", e);
            return false;
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
            // values[0] is the KiB count published from the download loop.
            int value = values[0];
            pd.setProgress(value);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means no verified APK, so nothing is launched.
        if(result != null){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if(Build.VERSION.SDK_INT >= 24){ //android 7.0处理
                Uri data = FileProvider.getUriForFile(context, "com.dalvadex.sq.fileprovider",
                        new File(result));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(data,"application/vnd.android.package-archive");
                context.startActivity(intent);
                // The process is killed right after the installer activity is started, so the app
                // does not keep running under the installer.
                android.os.Process.killProcess(android.os.Process.myPid());
            }else{
                intent.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");
                // Only the pre-24 branch sets NEW_TASK, which startActivity needs when context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * 修改文件权限
     * @param filePath
     */
    public void setPermission(String filePath)
    {
        String command = "chmod 777 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try
        {
            runtime.exec(command);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
