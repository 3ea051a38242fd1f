/*
 * Adds photo capture and picking from the TakePhoto library, with its permission checks routed
 * through this activity. A lazily built TakePhoto proxy wraps TakePhotoImpl so that its calls are
 * checked through invoke. invoke asks PermissionManager and keeps the call parameters while a
 * permission request is pending. onRequestPermissionsResult then hands those parameters back to
 * PermissionManager together with the permission outcome. Lifecycle events, activity results and
 * state saving are forwarded to the proxy, and the result callbacks are empty hooks.
 */
package com.jalsafen.base

import android.content.Intent
import android.os.Bundle
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.model.TakePhotoOptions
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

abstract class TakePhotoActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Set only when a permission check answers WAIT, so a later permission result knows which call
     * to resume.
     */
    private var invokeParam: InvokeParam? = null
    // Wrapped so that calls go through the permission check first
    private val takePhoto by lazy {
        TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
    }

    /**
     * Defaults are 2000×2000, ratio 1 and count 0; the private setters leave configureTakePhoto as
     * the only way to change them.
     */
    protected var maxWidth: Int = 2000 
        private set
    protected var maxHeight: Int = 2000 
        private set
    protected var compressRatio: Float = 1f 
        private set
    protected var pickCount: Int = 0 
        private set

    /**
     * Stores the limits for subclasses to read, enables image correction, and starts a multi-image
     * pick of pickCount images; only pickCount is passed to the library here.
     */
    fun configureTakePhoto(maxWidth: Int, maxHeight: Int, compressRatio: Float, pickCount: Int) {
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
        this.compressRatio = compressRatio
        this.pickCount = pickCount
        val options = TakePhotoOptions.Builder().setCorrectImage(true).create()
        takePhoto.setTakePhotoOptions(options)
        takePhoto.onPickMultiple(pickCount)
    }


    override fun takeSuccess(result: TResult?) {
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        // WAIT means a permission request is outstanding, so the parameters are kept for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The library sees the result before the superclass does.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base layout is already set when the proxy restores its
        // state.
        takePhoto.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Does nothing unless a call was previously parked by invoke.
        invokeParam?.let { PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), it, this) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The proxy writes its state into the bundle before the superclass saves.
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
