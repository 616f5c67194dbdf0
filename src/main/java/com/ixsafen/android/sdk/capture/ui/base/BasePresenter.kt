/*
 * Presenter base keeping an optional view reference between attachView and detachView.
 */
package com.ixsafen.android.sdk.capture.ui.base

interface BaseView

abstract class BasePresenter<V : BaseView> {
    protected var view: V? = null
        private set

    fun attachView(view: V) { this.view = view }

    fun detachView() { view = null }
}
