package com.calverex.smart.ipc.panel.api.base.basemvp

/** A camera panel presenter over its model M and its view V. */
interface IBasePresenter<M, V>
