/*
 * Keeps the login token and the user info as extensions on App in two layers: an in-memory field
 * and spUtils storage under AppConfig keys. Reads fill the field from storage only while it is
 * empty. Writes go to storage, and saveUserInfo clears the field so the next userInfo read parses
 * the stored JSON again.
 */
package ixnobex.stopcar.ww.support

import ixnobex.stopcar.App
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.entry.UserInfo
import com.blankj.utilcode.util.EmptyUtils
import com.example.x.util.JsonUtils

var App.token: String
    /**
     * token为两层缓存，一层是本地的缓存，一层是用户调用该工具类的缓存
     */
    get() {
        if (EmptyUtils.isEmpty(cachedToken)) {
            val localToken = spUtils.getString(AppConfig.getTokenKey())
            if (EmptyUtils.isNotEmpty(localToken)) {
                cachedToken = localToken
            }
        }

        return cachedToken
    }
    /**
     * 更新至本地
     */
    set(savetoken) {
        spUtils.put(AppConfig.getTokenKey(), savetoken)
        cachedToken = savetoken
    }

/**
 * 用户信息为两层缓存，一层是本地的缓存，一层是用户调用该工具类的缓存
 */
val App.userInfo: UserInfo?
        get() {
            if (EmptyUtils.isEmpty(cachedUserInfo)) {
                val localuserInfo = spUtils.getString(AppConfig.getUserInfoKey())
                if (EmptyUtils.isNotEmpty(localuserInfo)) {
                    cachedUserInfo = JsonUtils.fromJson(localuserInfo, UserInfo::class.java)
                }
            }

            return cachedUserInfo
        }


fun App.saveUserInfo(info: UserInfo?) {
    // A null user is stored as an empty string, which the getter skips, so userInfo then returns
    // null.
    if (EmptyUtils.isEmpty(info)) {
        spUtils.put(AppConfig.getUserInfoKey(), "")
    } else {
        spUtils.put(AppConfig.getUserInfoKey(), JsonUtils.toJson(info!!))
    }

    cachedUserInfo = null
}
