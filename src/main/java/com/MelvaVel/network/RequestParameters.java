/*
 * Builds a query string from key/value pairs in the order they are added. Each setParams call
 * stores a one-entry map, and processRequestParameters joins their string forms with "?" first and
 * "&" after. Values are not URL-encoded here, and a null value throws from value.toString().
 */
package com.MelvaVel.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestParameters {
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    HashMap<String, String> map;

    public void setParams(String key, Object value) {
        map = new HashMap<String, String>();
        map.put(key, TextUtils.isEmpty(value.toString()) ? "":value.toString());
        list.add(map);
    }

    private String processRequestParameters() {
        String parameters = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    parameters += "?" + list.get(i);
                } else {
                    parameters += "&" + list.get(i);
                }
            }
        }
        // A one-entry HashMap prints as "{RequestId=7}", so removing the braces leaves
        // "RequestId=7"; any brace inside a key or value is removed too.
        return parameters.replace("{", "").replace("}", "");
    }

    public String getParams() {
        return processRequestParameters();
    }

    public String getParamsWithURL(String url) {
        return url.concat(processRequestParameters());
    }
}
