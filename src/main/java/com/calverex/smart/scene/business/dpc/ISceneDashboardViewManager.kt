package com.calverex.smart.scene.business.dpc

/**
 * The scene dashboard's view manager that the scene home service provides; the tree calls none of
 * its members.
 */
interface ISceneDashboardViewManager
