package com.gym.zxingdemo.zxing.util;

import android.util.Base64;

import com.example.administrator.bangya.utils.DES;
import com.example.api.APIddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls of the scanner; run them off the main thread. Each returns "" on failure.
 */
public class RequsetManagerGet {

    private static RequsetManagerGet instance;

    public static synchronized RequsetManagerGet getInstance() {
        if (instance == null) {
            instance = new RequsetManagerGet();
        }
        return instance;
    }

    /**
     * A pass phrase for the next request: md5 of a fresh random number from the server followed by
     * the password.
     */
    public String getPass(String password) {
        String body = get(APIddress.PASSPHRASE);
        // The reply is "APIResult;<rand>;"
        String[] parts = body.split(";");
        if (parts.length < 2 || parts[1].isEmpty() || parts[1].equals("100"))
            return "";
        return DES.md5(parts[1] + password);
    }

    /**
     * The tickets linked to a scanned code, as the server's "APIResult;code;{...}" reply (GBK, as
     * ZxingWorkorderTwo reads the same search).
     */
    public String getWork(String vendorID, String passPhrase, String userName, String code) {
        String url = APIddress.APIBASEURL + APIddress.ERWEIMAWORK
                + "UserName=" + URLEncoder.encode(userName)
                + "&PassPhrase=" + passPhrase
                + "&VendorID=" + vendorID
                + "&page=1&pageSize=10"
                + "&qcodeInfo=" + URLEncoder.encode(Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
        return get(url, "GBK");
    }

    private String get(String address) {
        return get(address, "UTF-8");
    }

    private String get(String address, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            in.close();
            return out.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
