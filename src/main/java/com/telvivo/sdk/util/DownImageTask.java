/*
 * Saves an image to external storage in the background, then reports the outcome in a toast. A
 * data URI is Base64-decoded and re-encoded as PNG, while an http address is streamed straight to
 * a file. The constructors set the mode, the file extension and the payload before execute runs.
 * doInBackground writes a time-named file under gxb/images, asks the media scanner to index it,
 * and returns a status message that onPostExecute shows.
 */
package com.telvivo.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.telvivo.tools.StringUtils;
import com.telvivo.tools.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;

public class DownImageTask extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = "DownImageTask";
    private Integer downType = 1;   //1 base64编码，2http方式
    private String imgType = ".png"; //图片文件格式
    private String downUrl;
    private Context context;

    /**
     * Takes the mode from the caller instead of inferring it, and keeps the default .png
     * extension.
     */
    public DownImageTask(String downUrl, Integer downType,Context context) {
        this.context = context;
        this.downType = downType;
        try {
            this.downUrl = URLDecoder.decode(downUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Infers the mode from the decoded address; blank input leaves downUrl null and the mode at 1.
     */
    public DownImageTask(String downUrl, Context context) {
        this.context = context;
        Log.d(LOG_TAG, downUrl);
        try {
            String downUrl1 = URLDecoder.decode(downUrl, "utf-8");
            if (StringUtils.isNotBlank(downUrl1)) {
                if (downUrl1.startsWith("data:image")) {
                    this.downType = 1;
                    // For "data:image/jpeg;base64,<data>" the header part becomes ".jpeg" and the
                    // text after the comma is kept as the payload.
                    String[] splits = downUrl1.split(",");
                    this.imgType = "." + splits[0].replace("data:image/", "").replace(";base64", "");
                    this.downUrl = splits[1];
                } else if (downUrl1.startsWith("http")) {
                    this.downType = 2;
                    // ".../a.jpg?w=1" gives ".jpg". The extension is taken from the last dot in the
                    // last path segment; without one it stays ".png".
                    String name = String.valueOf(Uri.parse(downUrl1).getLastPathSegment());
                    if (name.contains(".")) this.imgType = name.substring(name.lastIndexOf("."));
                    this.downUrl = downUrl1;
                } else {
                    this.downUrl = downUrl1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String msg;
        try {
            //取sdcard 图片目录
            String filePath = Environment.getExternalStorageDirectory().toString();
            Log.d(LOG_TAG, "file path : " + filePath);
            File imgDir = new File(filePath, "/gxb/images");
            if (!imgDir.exists()) imgDir.mkdirs();
            // The name is the current time in milliseconds plus the extension, so saves made in
            // different milliseconds get distinct files.
            File imgFile = new File(imgDir, new Date().getTime() + this.imgType);
            if (1 == downType) {
                this.downloadFromBase64(downUrl, imgFile);
            } else if (2 == downType) {
                this.downloadFromHttp(downUrl, imgFile);
            } else {
                // Reachable only through the first constructor with a type other than 1 or 2.
                throw new Exception("图片地址错误");
            }
            msg = "图片已保存";
            //通知相册更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imgFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            // Failures become a message rather than an exception, so onPostExecute always has text
            // to show.
            msg = "保存失败！" + e.getLocalizedMessage();
            e.printStackTrace();
        }
        return msg;
    }


    private void downloadFromHttp(String urlPath, File imgFile) throws IOException {
        FileOutputStream outStream = null;
        InputStream inStream = null;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                inStream = conn.getInputStream();

            //保存输入流中的图片在文件目录中
            byte[] data = new byte[4096];
            outStream = new FileOutputStream(imgFile);// 声明一个文件输出流的data传递
            int len = 0;
            while ((len = inStream.read(data)) != -1) {
                outStream.write(data, 0, len);// 输入流写到文件输出流中
            }
            outStream.close();
        } finally {
            if (null != inStream) {
                inStream.close();
            }
            if (null != outStream) {
                outStream.close();
            }
        }
    }

    private void downloadFromBase64(String base64Url, File imgFile) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgFile);
            // The decoded bitmap is written as PNG whatever extension imgType holds.
            byte[] decodedString = Base64.decode(base64Url.trim(), Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//100 表示压缩率为0
            fos.flush();
        } finally {
            if (null != fos) {
                fos.close();
            }
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        ToastUtils.showShort(context, msg);
    }
}
