/*
 * Binds a list of LogEntry objects to RecyclerView rows, one TextView per row showing the entry's
 * toString(). The whole list is swapped at once through setLogs.
 */
package com.syrivel.stellar.presentation.ui.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import dradanix.net.LogEntry
import com.syrivel.stellar.R

class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>()
{
   private var logs: List<LogEntry> = listOf()

   override fun onBindViewHolder(holderDialog: LogViewHolder, position: Int)
   {
      // The view is looked up on every bind because LogViewHolder keeps no cached reference to it.
      val textView = holderDialog.itemView.findViewById(ResourceIds.TV_LOG_TEXT) as TextView
      textView.text = logs[position].toString()
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder
   {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.item_log, parent, false)
      return LogViewHolder(view)
   }

   fun setLogs( logs: List<LogEntry>)
   {
      this.logs = logs
      // Redraws every row, since no finer-grained change is reported.
      this.notifyDataSetChanged()
   }

   override fun getItemCount() = logs.size

   class LogViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
