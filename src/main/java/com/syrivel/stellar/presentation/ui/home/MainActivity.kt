/*
 * Hosts the home screen. It requests portrait on phones and landscape on tablets, and injects
 * MainPresenter and creates BillingManager only when the running configuration already matches
 * that request. Navigation swaps fragments in home_container_content through showFragment, each on
 * the back stack, while the MainView callbacks show projects, scenes, release notes and the
 * billing dialog. A Wi-Fi multicast lock is held between onStart and onStop. Because setup can be
 * skipped, presenter and billingManager may be unset, so teardown and the billing paths guard for
 * that.
 */
package com.syrivel.stellar.presentation.ui.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import app.di.HomeModule
import app.di.DaggerMainActivityComponent
import app.fixture.model.Scene
import app.ui.billing.BillingDialogFragment
import f.b.a.g.a.releasenotes.ReleaseNotesPage
import app.inject.compare.SceneFragment
import app.inject.rating.ScenesFragment
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.billing.BillingConfig
import com.syrivel.stellar.presentation.ui.common.billing.BillingManager
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.projects.ProjectsFragment
import javax.inject.Inject

open class MainActivity : AppCompatActivity(), MainView, MessageDialogView, BillingConfig
{
   init
   {
      // Static switch, set at construction before onCreate inflates any layout, so vector
      // drawables can load from resources.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
   }

   @Inject
   lateinit var presenter: MainPresenter

   // Held so removeCurrentFragment can take the dialog down; cleared again when the dialog is
   // dismissed.
   private var billingDialog: DialogFragment? = null

   private var billingManager: BillingManager? = null

   private lateinit var multicastLock: WifiManager.MulticastLock

   // Despite the name, removes only the billing dialog, and only while it is attached to the
   // fragment manager.
   private fun removeCurrentFragment()
   {
      val billing = billingDialog

      if (billing != null && billing.isAdded)
      {
         val manager = supportFragmentManager
         val transaction = manager.beginTransaction()
         transaction.remove(billing).commit()
      }
   }

   // True only when the requested orientation is landscape or portrait and the current
   // configuration matches it. For example, a tablet requesting landscape while still showing
   // portrait gets false.
   private fun isOrientationLocked(): Boolean
   {
      val requestedOrientation = requestedOrientation

      if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
         resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
         return true
      }

      if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
         resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
      {
         return true
      }

      return false
   }

   private fun showFragment(newFragment: Fragment, fragmentTag: String)
   {
      val transaction = supportFragmentManager.beginTransaction()
      // Each screen goes on the back stack under its tag, so back returns to the previous screen.
      transaction.addToBackStack(fragmentTag)
      transaction.replace(R.id.home_container_content, newFragment, fragmentTag)
      transaction.commit()
   }

   private fun applyTheme(themeId: Int)
   {
      setTheme(themeId)
   }

   override fun onCreate(savedInstanceState: Bundle?)
   {
      super.onCreate(savedInstanceState)

      val isTablet = resources.getBoolean(R.bool.isTablet)

      requestedOrientation = when
      {
         !isTablet -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
         else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      }

      applyTheme(R.style.AppThemeDark_NoActionBar)

      setContentView(R.layout.activity_main)

      // Set up only once the activity runs in its requested orientation
      if (isOrientationLocked())
      {
         // When this block is skipped, presenter stays uninitialized and billingManager stays
         // null. onDestroy and the billing callbacks account for that.
         DaggerMainActivityComponent.builder().apply {

            applicationComponent(Application.component)
            homeModule(HomeModule(this@MainActivity, 127))
            build().inject(this@MainActivity)
         }

         // Needs the injected presenter, so it can be created only inside this branch.
         billingManager = BillingManager(this, presenter.getUpdateListener())
      }
   }

   override fun onDestroy()
   {
      super.onDestroy()

      removeCurrentFragment()

      billingManager?.let {
         it.destroy()
         billingManager = null
      }

      // Guards the lateinit presenter, which is never set when setup was skipped in onCreate.
      if (::presenter.isInitialized)
      {
         presenter.detach()
      }
   }

   override fun dismiss()
   {
      // Calls the base back handling directly, bypassing this class's SceneFragment and back-stack
      // checks.
      super.onBackPressed()
   }

   override fun onResume()
   {
      super.onResume()

      billingManager?.apply {
         // Purchases are queried again only when the manager's responseCode is 0.
         if (responseCode == 0)
            queryPurchases2()
      }
   }

   override fun onStart() {
      super.onStart()

      val wm = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
      // A new lock is made on each start; onStop releases the one made by the latest onStart.
      multicastLock = wm.createMulticastLock("lock")
      multicastLock.acquire()
   }

   override fun onStop() {
      super.onStop()

      multicastLock.release()
   }

   override fun setKeepScreenOn(preventDeviceSleep: Boolean)
   {
      if (preventDeviceSleep)
         window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      else
         window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
   {
      super.onActivityResult(requestCode, resultCode, data)
   }

   override fun onBackPressed()
   {
      val fragment = supportFragmentManager.findFragmentById(R.id.home_container_content)

      // A SceneFragment may consume the back press itself; if its onBackPressed returns true,
      // handling stops here.
      if (fragment is SceneFragment && fragment.onBackPressed())
      {
         return
      }

      // With one entry left, the activity pops it and finishes, and super.onBackPressed still runs
      // afterwards.
      if (supportFragmentManager.backStackEntryCount == 1)
      {
         supportFragmentManager.popBackStack()
         finish()
      }

      super.onBackPressed()
   }

   fun handleBackPressed(): Boolean
   {
      onBackPressed()
      // Always reports the press as handled.
      return true
   }

   override fun showReleaseNote(title: String, content: String)
   {
      val transaction = supportFragmentManager.beginTransaction()
      // Added without a container or back-stack entry, under the "release_notes" tag.
      transaction.add(ReleaseNotesPage.newInstance(title, content),"release_notes")
      transaction.commit()
   }

   override fun navigateToMain()
   {
      val projectsFragment = ProjectsFragment.newInstance()

      val logoImage = findViewById<ImageView>(ResourceIds.IV_HEADER)
      // Header, app name and progress bar are hidden before the projects list is shown.
      logoImage.setDisplayed(false)
      findViewById<TextView>(ResourceIds.TV_APP_NAME).setDisplayed(false)
      findViewById<ProgressBar>(ResourceIds.PB_LOADING).setDisplayed(false)

      showFragment(projectsFragment, "fragment.projects")
   }

   override fun showMessage(sceneId: String)
   {
      presenter.navigateToScene(sceneId)
   }

   override fun showBillingDialog()
   {
      // On dismissal, purchases are queried again and the reference is dropped, so
      // removeCurrentFragment no longer sees the dialog.
      val dialog = BillingDialogFragment.newInstance(DialogInterface.OnDismissListener {
         billingManager?.queryPurchases2()
         billingDialog = null
      })

      billingDialog = dialog
      dialog.show(supportFragmentManager, "billing")
   }

   override val productId: String
      get() = presenter.getMonthlyPrice()

   override val publicKey: String
      get() = presenter.getYearlyPrice()

   // Throws if billingManager is null, which is the case when setup was skipped or after
   // onDestroy.
   override val manager: BillingManager
      get() = billingManager!!

   override fun showTitle(projectId: String)
   {
      val scenes = ScenesFragment.newInstance(projectId)
      showFragment(scenes, "fragment.scenes")
   }

   override fun showScene(scene: Scene)
   {
      val scene = SceneFragment.createInstance(scene.id)
      showFragment(scene, "fragment.scene")
   }

   // Both ignore their argument and only remove the billing dialog.
   override fun setActive(active: Boolean) = removeCurrentFragment()

   override fun setVisible(active: Boolean) = removeCurrentFragment()
}
