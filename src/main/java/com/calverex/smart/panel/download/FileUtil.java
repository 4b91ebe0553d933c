/*
 * Reads a whole UTF-8 text file into one string and checks whether its parsed JSON holds an object
 * under a given language key; I18NLoadManager uses this to test a downloaded translation file.
 */
package com.calverex.smart.panel.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * readLine drops line terminators and none are added back, so a file holding "a", newline, "b"
     * reads as "ab". On an IOException, such as a missing file, it prints the stack trace and
     * returns what was read so far, or "" if opening failed.
     */
    public static String readStringFromFile(final String path) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            // The finally block closes the reader again; closing an already closed BufferedReader
            // has no effect.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content.toString();
    }

    /**
     * Returns true only when both arguments are non-empty, the file text parses to a JSON object,
     * and that object has the lang key with non-empty JSON text. A parse error caught as
     * JSONException yields false.
     */
    public static boolean isLangJsonRegionExists(final String filePath, final String lang) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(lang)) {
            String fileStr = readStringFromFile(filePath);
            if (!TextUtils.isEmpty(fileStr)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(fileStr);
                    if (jsonObject != null && jsonObject.containsKey(lang)) {
                        String langJsonStr = jsonObject.getJSONObject(lang).toJSONString();
                        return !TextUtils.isEmpty(langJsonStr);
                    }
                } catch (JSONException e) {

                }
            }
        }
        return false;
    }
}
