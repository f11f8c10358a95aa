package com.gardato.mcblocker.blocking;

import android.os.Build;
import android.provider.Settings;

import com.gardato.mcblocker.BlockerApp;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's HTTP calls, on HttpURLConnection. The NetResult methods never return null: on any
 * failure (a "null?..." URL included) success is false and message is null.
 */
public class HttpHelper
{
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Android release, API level, maker and model, e.g. "Android 15 (35); Google Pixel". Callers
     * URL-encode it.
     */
    public static String getBuildInfo()
    {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "); "
                + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Lowercase MD5 hex of ANDROID_ID and the Build fields (not the IMEI), so it can be sent
     * without encoding.
     */
    public static String getHashedDeviceInfo()
    {
        String androidId = Settings.Secure.getString(BlockerApp.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String info = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE
                + "|" + Build.BOARD;
        return Utils.md5Hex(info.getBytes());
    }

    /**
     * GET; message is the UTF-8 body.
     */
    public static NetResult fetchUrl(String url)
    {
        return request(url, null);
    }

    /**
     * Form POST of the fields contact and text.
     */
    public static NetResult postFeedback(String url, String contact, String text)
    {
        return request(url, new String[] { "contact", contact, "text", text });
    }

    /**
     * Form POST of the fields number and reason.
     */
    public static NetResult postReport(String url, String number, String reason)
    {
        return request(url, new String[] { "number", number, "reason", reason });
    }

    /**
     * Form POST of the fields type, present_times, click_times, install_times and date.
     */
    public static NetResult postAdStats(String url, String type, int presentTimes, int clickTimes,
            int installTimes, String date)
    {
        return request(url, new String[] { "type", type, "present_times", String.valueOf(presentTimes),
                "click_times", String.valueOf(clickTimes), "install_times", String.valueOf(installTimes),
                "date", date });
    }

    /**
     * POSTs content as the one text part "content" of a multipart/form-data body. Runs inside the
     * uncaught-exception handler, so it throws nothing.
     */
    public static void postMultipartContent(String url, String content)
    {
        HttpURLConnection conn = null;
        try
        {
            String boundary = "----mcblocker" + System.currentTimeMillis();
            StringBuilder body = new StringBuilder();
            body.append("--").append(boundary).append("\r\n");
            body.append("Content-Disposition: form-data; name=\"content\"\r\n");
            body.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            body.append(content == null ? "" : content).append("\r\n");
            body.append("--").append(boundary).append("--\r\n");

            conn = open(url);
            send(conn, "multipart/form-data; boundary=" + boundary, body.toString().getBytes("UTF-8"));
            conn.getResponseCode();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs url into dirPath/fileName. Returns the saved file, or null on any failure.
     */
    public static File downloadFile(String url, String dirPath, String fileName)
    {
        File file = null;
        HttpURLConnection conn = null;
        try
        {
            conn = open(url);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                file = FileUtils.saveStream(dirPath, fileName, conn.getInputStream());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            file = null;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return file;
    }

    /**
     * GET when fields is null, else a form POST of them: fields holds name, value pairs, and a null
     * value is sent empty.
     */
    private static NetResult request(String url, String[] fields)
    {
        NetResult result = new NetResult();
        HttpURLConnection conn = null;
        try
        {
            conn = open(url);
            if (fields != null)
            {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2)
                {
                    if (i > 0)
                    {
                        form.append('&');
                    }
                    form.append(fields[i]).append('=');
                    form.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
                }
                send(conn, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
            }
            readReply(conn, result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result.success = false;
            result.message = null;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return result;
    }

    private static HttpURLConnection open(String url) throws IOException
    {
        // A null URL, or one built from it ("null?..."), throws MalformedURLException here.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private static void send(HttpURLConnection conn, String contentType, byte[] body) throws IOException
    {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try
        {
            out.write(body);
            out.flush();
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Sets statusCode; a 2xx reply sets message to the body and success to true. Other codes throw
     * from getInputStream.
     */
    private static void readReply(HttpURLConnection conn, NetResult result) throws IOException
    {
        result.statusCode = conn.getResponseCode();
        InputStream in = conn.getInputStream();
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, count);
            }
            result.message = new String(bytes.toByteArray(), "UTF-8");
            result.success = true;
        }
        finally
        {
            in.close();
        }
    }
}
