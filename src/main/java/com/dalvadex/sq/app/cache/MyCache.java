package com.dalvadex.sq.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A key/value cache with expiry, one file per key in the app's cache folder. Each file holds the
 * expiry time and the value. An expiry in seconds of 0 or less keeps the value until removed.
 */
public class MyCache {

    private static MyCache instance;
    private final File dir;

    private MyCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized MyCache get(Context context) {
        if (instance == null) {
            instance = new MyCache(new File(context.getCacheDir(), "MyCache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int expSeconds) {
        write(key, value, expSeconds);
    }

    public void put(String key, JSONObject value, int expSeconds) {
        write(key, value.toString(), expSeconds);
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, out);
        write(key, out.toByteArray(), -1);
    }

    public void put(String key, Serializable value, int expSeconds) {
        write(key, value, expSeconds);
    }

    public String getAsString(String key) {
        Object v = getAsObject(key);
        return v instanceof String ? (String) v : null;
    }

    public JSONObject getAsJSONObject(String key) {
        try {
            String s = getAsString(key);
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        Object v = getAsObject(key);
        return v instanceof byte[] ? BitmapFactory.decodeByteArray((byte[]) v, 0, ((byte[]) v).length) : null;
    }

    /** The value stored under key, or null when there is none or it has expired. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            long deadline = in.readLong();
            if (deadline > 0 && System.currentTimeMillis() > deadline) {
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            f.delete();
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void write(String key, Object value, int expSeconds) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expSeconds > 0 ? System.currentTimeMillis() + expSeconds * 1000L : 0);
            out.writeObject(value);
        } catch (Exception e) {
            file(key).delete();
        }
    }

    private File file(String key) {
        return new File(dir, Uri.encode(key));
    }
}
