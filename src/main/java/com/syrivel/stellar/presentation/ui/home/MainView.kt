/*
 * Screen operations MainActivity implements on top of AppStartView: scene navigation, message
 * handling, the billing dialog and the keep-screen-on flag.
 */
package com.syrivel.stellar.presentation.ui.home

import app.fixture.model.Scene
import app.startup.AppStartView

interface MainView : AppStartView
{
   fun showMessage(sceneId: String)
   fun showBillingDialog()
   fun setKeepScreenOn(preventDeviceSleep: Boolean)

   fun showScene(scene: Scene)
   fun setActive(active: Boolean)
   fun setVisible(active: Boolean)
}
