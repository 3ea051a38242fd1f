// Stand-in for TakePhoto (org.devio.takephoto), which no registry here serves: only what this app calls.
package org.devio.takephoto.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

interface InvokeListener {
    fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType
}

object PermissionManager {
    private const val REQUEST_CODE = 2000

    /**
     * The library's enum has more values than these three, such as NOT_NEED.
     */
    enum class TPermissionType { GRANTED, DENIED, WAIT }

    /**
     * Picking needs the reading permission: WAIT after asking for it, GRANTED once it is held.
     */
    @JvmStatic
    fun checkPermission(contextWrap: TContextWrap, method: Method): TPermissionType {
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        // In this stub only onPickMultiple waits for a permission, and every other method counts
        // as GRANTED; the library also holds its camera methods until the camera permission is
        // granted.
        if (method.name != "onPickMultiple" || ContextCompat.checkSelfPermission(contextWrap.activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED
        }
        ActivityCompat.requestPermissions(contextWrap.activity, arrayOf(permission), REQUEST_CODE)
        return TPermissionType.WAIT
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): TPermissionType {
        if (requestCode != REQUEST_CODE) return TPermissionType.WAIT
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        return if (granted) TPermissionType.GRANTED else TPermissionType.DENIED
    }

    /**
     * Resumes the held call when granted, ends it in takeFail when denied.
     */
    @JvmStatic
    fun handlePermissionsResult(activity: Activity, type: TPermissionType, invokeParam: InvokeParam, listener: TakePhoto.TakeResultListener) {
        if (type == TPermissionType.GRANTED) invokeParam.method.invoke(invokeParam.proxy, *(invokeParam.args ?: emptyArray()))
        else if (type == TPermissionType.DENIED) listener.takeFail(TResult(null), "没有读取图片的权限")
    }
}

/**
 * Asks the InvokeListener before each call and holds the call unless the answer is GRANTED.
 */
class TakePhotoInvocationHandler private constructor(private val listener: InvokeListener) : InvocationHandler {
    private var delegate: Any? = null

    fun bind(delegate: Any): Any {
        this.delegate = delegate
        return Proxy.newProxyInstance(delegate.javaClass.classLoader, delegate.javaClass.interfaces, this)
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        if (listener.invoke(InvokeParam(proxy, method, args)) != PermissionManager.TPermissionType.GRANTED) return null
        return method.invoke(delegate, *(args ?: emptyArray()))
    }

    companion object {
        @JvmStatic
        fun of(listener: InvokeListener) = TakePhotoInvocationHandler(listener)
    }
}
