/*
 * Handles the version-check reply for MainsActivity. When the reply code is 200 and the server
 * version is greater than the installed version code, it requests storage permissions and passes
 * the VersionBean on to VersionPermissionListener. Any other reply is ignored.
 */
package com.main.activity

import android.Manifest
import com.base.bean.VersionBean
import com.hjq.permissions.XXPermissions
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.SoftHelper

internal class RequestVersionListener(val activity: MainsActivity) : INetListenner<IBaseModel> {
    override fun onResult(model: IBaseModel?) {
        // The cast fails with an exception when model is null or is not an HttpResult.
        val result = model as HttpResult<*>
        if (result.errcode == 200) {
            val data = result.data as VersionBean
            val version = data.version

            // Newer version on the server: ask for storage access before updating
            if (version.toInt() > SoftHelper.getVersionCode(activity.mBaseActivity()).toInt()) {
                XXPermissions.with(activity.mBaseActivity())
                    .constantRequest()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(VersionPermissionListener(this, data))
            }

        }
    }
}
