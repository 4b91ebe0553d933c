/*
 * Supplies the app language key and a language-content JSON object read from a file whose path
 * comes from the uni context's extra bundle. The content is withheld whenever the persisted debug
 * flag is on. getConstants bundles both values, while getLangKey and getLangContent deliver them
 * through success or error callbacks.
 */
package com.calverex.smart.plugin.tunilocalizationmanager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangContentResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangKeyResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LocalConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TUNILocalizationManager extends ThingBaseUniPlugin implements ITUNILocalizationManagerSpec {

    public TUNILocalizationManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public LocalConstants getConstants() {
        LocalConstants constants = new LocalConstants();
        // Without a context, langKey is left unset instead of failing.
        if (null != getContext() && null != getContext().getApplicationContext()) {
            constants.langKey = ThingUtil.getLang(getContext().getApplicationContext());
        }
        // With the debug flag on, the language file is not read at all here.
        if (!isDebugOpen()) {
            constants.langContent = getLangObject();
        }
        return constants;
    }

    @Override
    public void getLangKey(ITUNIChannelCallback<ThingPluginResult<LangKeyResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (getContext() == null) {
            // Only a missing context is reported as an error; the key lookup itself has no failure
            // path here.
            TUNIResultUtil.error(error, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        LangKeyResult result = new LangKeyResult();
        result.langKey = ThingUtil.getLang(getContext().getApplicationContext());
        TUNIResultUtil.success(success, result);
    }

    @Override
    public void getLangContent(ITUNIChannelCallback<ThingPluginResult<LangContentResult>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Unlike getConstants, this reads the file even in debug mode and then discards the
        // result.
        Object langObj = getLangObject();
        LangContentResult result = new LangContentResult();
        if (!isDebugOpen()) {
            result.langContent = langObj;
        }
        TUNIResultUtil.success(success, result);
    }

    private Object getLangObject() {
        if (null != getUniContext() && null != getUniContext().getExtraBundle()) {
            String path = getUniContext().getExtraBundle().getString("langFilePath");
            JSONObject langJson = JSONObject.parseObject(readTxtFile(path));
            // A top-level langContent entry is unwrapped; otherwise the whole parsed object is
            // returned.
            if (null != langJson && langJson.containsKey("langContent")) {
                return langJson.getJSONObject("langContent");
            }
            return langJson;
        }
        // Without a bundle, callers get a fresh empty Object rather than null.
        return new Object();
    }

    private boolean isDebugOpen() {
        // Persisted boolean flag, false when it was never stored.
        return StorageHelper.getBooleanValue("debug_key_is_open", false);
    }

    /**
     * Reads the file with the platform default charset and adds a newline after every line, the
     * last one included. Read errors are swallowed, and whatever text was read before the error is
     * returned.
     */
    public String readTxtFile(String path) {
        StringBuilder builder = new StringBuilder();
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {

            //输入流码转成Unicode格式
            InputStreamReader inReader = new InputStreamReader(in);
            //高效读取
            BufferedReader bw = new BufferedReader(inReader);
            String line = null;
            while ((line = bw.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            in.close();
        } catch (Exception ignored) {
        }
        return builder.toString();
    }
}
