/*
 * Shows the packet log held by the injected DradaNixServer in a list, with buttons to reload it,
 * share it as plain text, or clear it. Each action reads getPacketLog() afresh and passes it to
 * LogAdapter, so the screen reflects changes only after setLogs runs again.
 */
package com.syrivel.stellar.presentation.ui.debug

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.di.LogActivityInjector
import dradanix.net.DradaNixServer
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import javax.inject.Inject

class LogActivity: AppCompatActivity()
{
   @Inject
   lateinit var dradaNixServer: DradaNixServer

   private val logAdapter = LogAdapter()

   override fun onCreate(savedInstanceState: Bundle?)
   {
      super.onCreate(savedInstanceState)

      LogActivityInjector.builder()
         .appComponent(Application.component)
         .build().inject(this)

      setContentView(R.layout.activity_log)

      val list = findViewById<RecyclerView>(ResourceIds.RV_LOG)
      list.adapter = logAdapter

      val btnRefresh = findViewById<Button>(ResourceIds.B_REFRESH)
      btnRefresh.setOnClickListener { refreshLog() }

      val btnShare = findViewById<Button>(ResourceIds.B_SHARE)
      btnShare.setOnClickListener { shareLogs() }

      val btnClear = findViewById<Button>(ResourceIds.B_CLEAR)
      btnClear.setOnClickListener { clearLogs() }

      logAdapter.setLogs(dradaNixServer.getPacketLog())
   }

   private fun clearLogs()
   {
      // Clears the server's log itself, not just the view, then redraws from it.
      dradaNixServer.getPacketLog().clear()
      refreshLog()
   }

   private fun refreshLog()
   {
      logAdapter.setLogs(dradaNixServer.getPacketLog())
      val list = findViewById<RecyclerView>(ResourceIds.RV_LOG)
      // Scrolls to the last entry so the end of the log is in view after a reload.
      list.scrollToPosition(dradaNixServer.getPacketLog().size - 1)
   }

   private fun shareLogs()
   {
      val builder = StringBuilder()
      // Entries are joined in list order by their toString() into one text body for the share
      // chooser.
      dradaNixServer.getPacketLog().forEach { builder.append(it.toString()) }

      val shareIntent = Intent()
      shareIntent.action = Intent.ACTION_SEND
      shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
      shareIntent.type = "text/plain"
      startActivity(Intent.createChooser(shareIntent, null))
   }
}
